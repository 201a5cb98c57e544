/*
 * JUnit tests that drive the plugin through RiskScoreDetailExample and pin its dates,
 * verification, pickers, org filter, links and hidden columns. They also test the date and org
 * utilities directly. Every page's constructor resets the static org data, so the tests do not
 * depend on their run order.
 */
package kd.taxc.tctrc.report.riskscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.Model;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.list.ListShowParameter;
import kd.taxc.tctrc.common.util.DateUtils;
import kd.taxc.tctrc.common.util.OrgUtils;

public class RiskScoreDetailRptPluginTest {

    /**
     * JUnit makes a new instance per test, so every test starts from a freshly opened page.
     */
    private final RiskScoreDetailExample page = new RiskScoreDetailExample(new HashMap<>());
    private final Model model = page.view.getModel();

    /**
     * Builds midnight in the default zone, the same zone that DateUtils' Calendar uses, so the
     * dates compare equal.
     */
    private static Date day(int year, int month, int dayOfMonth) {
        return Date.from(LocalDate.of(year, month, dayOfMonth).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Checks for the month before today, e.g. a run in March 2026 expects 2026-02-01 to
     * 2026-02-28.
     */
    private void assertPreviousMonth() {
        LocalDate previous = LocalDate.now().minusMonths(1);
        assertEquals(day(previous.getYear(), previous.getMonthValue(), 1), model.getValue("startdate"));
        assertEquals(day(previous.getYear(), previous.getMonthValue(), previous.lengthOfMonth()), model.getValue("enddate"));
    }

    @Test
    public void opensOnThePreviousMonth() {
        assertPreviousMonth();
    }

    @Test
    public void jumpSearchRunsAtOnceWithTheIdsOnlyOnce() {
        Map<String, Object> jump = new HashMap<>();
        jump.put("ids", Arrays.asList(101L, 102L));
        jump.put("enddate", day(2026, 3, 15));
        RiskScoreDetailExample jumped = new RiskScoreDetailExample(jump);
        Model jumpedModel = jumped.view.getModel();
        // A jump sets only the end date; the start becomes the first of that month.
        assertEquals(day(2026, 3, 1), jumpedModel.getValue("startdate"));
        assertEquals(day(2026, 3, 15), jumpedModel.getValue("enddate"));
        // The ids join only the search run during construction; the next search carries just the
        // orgs.
        assertEquals("orgs=[1, 2, 3, 4], ids=[101, 102]", RiskScoreDetailExample.items(jumped.askedQuery));
        assertEquals("orgs=[1, 2, 3, 4]", RiskScoreDetailExample.items(jumped.search(null)));
        // With the end date gone, verification refuses the query and search gives null.
        jumpedModel.setValue("enddate", null);
        assertNull(jumped.search(null));

        // The override clears the end date before every search, including the one the filter runs
        // during construction, yet the test expects that jump search to pass and still carry the
        // ids.
        RiskScoreDetailExample emptyDate = new RiskScoreDetailExample(jump) {
            @Override
            ReportQueryParam search(Object orgs) {
                view.getModel().setValue("enddate", null);
                return super.search(orgs);
            }
        };
        assertEquals("orgs=[1, 2, 3, 4], ids=[101, 102]", RiskScoreDetailExample.items(emptyDate.askedQuery));
    }

    @Test
    public void resetPutsThePreviousMonthBack() {
        model.setValue("startdate", day(2020, 5, 5));
        model.setValue("enddate", null);
        page.plugin.afterDoOperation(new AfterDoOperationEventArgs("reset"));
        assertPreviousMonth();
    }

    @Test
    public void emptyRangeFailsVerifyWithATip() {
        Object startdate = model.getValue("startdate");
        assertTrue(page.plugin.verifyQuery(new ReportQueryParam()));
        model.setValue("startdate", null);
        assertFalse(page.plugin.verifyQuery(new ReportQueryParam()));
        assertEquals("查询区间不能为空。", page.view.getTip());
        // The start is put back so the last check fails only on the whitespace-only end date.
        model.setValue("startdate", startdate);
        model.setValue("enddate", " ");
        assertFalse(page.plugin.verifyQuery(new ReportQueryParam()));
    }

    @Test
    public void labelPickerIsLimitedToRegulatedAreas() {
        ListShowParameter picker = page.selectF7("lables");
        // These strings follow QFilter.toString: property, compare and value joined by spaces.
        assertEquals("[number = regulated_areas]", picker.getTreeFilterParameter().getQFilters().toString());
        assertEquals("[group.number = regulated_areas]", picker.getListFilterParameter().getQFilters().toString());
    }

    @Test
    public void orgPickerOffersThePermittedOrgs() {
        // Org 5 is absent because it is not in the permitted list.
        assertEquals("id in [1, 2, 3, 4]", page.selectF7("orgs").getListFilterParameter().getFilter().toString());
    }

    @Test
    public void orgFilterWidensToChildrenCutToPermitted() {
        // No pick gives all permitted orgs; picking 2 widens to 2, 4 and 5, and the cut to
        // permitted orgs drops 5.
        assertEquals("orgs=[1, 2, 3, 4]", RiskScoreDetailExample.items(page.search(null)));
        DynamicObjectCollection selected = new DynamicObjectCollection();
        selected.add(RiskScoreDetailExample.org(2));
        assertEquals("orgs=[2, 4]", RiskScoreDetailExample.items(page.search(selected)));
    }

    @Test
    public void riskLinksOpenTheRiskResults() {
        DynamicObject row = new DynamicObject();
        row.set("org", RiskScoreDetailExample.org(2));
        row.set("totalids", "11,12");
        row.set("riskids2", "21");
        ListShowParameter shown = page.clickLink(row, "risktotal");
        assertEquals("tctrc_risk_run_result", shown.getBillFormId());
        assertEquals(ShowType.MainNewTabPage, shown.getOpenStyle().getShowType());
        // The org id arrives as a string, and totalids "11,12" splits into two ids.
        assertEquals("2", shown.getCustomParams().get("orgid"));
        assertEquals(Arrays.asList("11", "12"), shown.getCustomParams().get("risklist"));
        assertEquals(Arrays.asList("21"), page.clickLink(row, "risklevel2").getCustomParams().get("risklist"));
        // A blank row falls back to "all" for the org and ["0"] for the list.
        Map<String, Object> blank = page.clickLink(new DynamicObject(), "risklevel1").getCustomParams();
        assertEquals("all", blank.get("orgid"));
        assertEquals(Arrays.asList("0"), blank.get("risklist"));
    }

    @Test
    public void dimensionShowsItsColumnsAndHidesRiskLevels() {
        // risklevel1, the only column captioned with the risk level text, is hidden under every
        // dimension and risktotal under none; 2 hides area instead of area1, and 3 hides industry
        // instead of industry1.
        assertEquals(Arrays.asList("area1", "industry1", "risklevel1"), page.hiddenColumns("1"));
        assertEquals(Arrays.asList("area", "industry1", "risklevel1"), page.hiddenColumns("2"));
        assertEquals(Arrays.asList("area1", "industry", "risklevel1"), page.hiddenColumns("3"));
    }

    @Test
    public void monthBoundsCrossTheYearEnd() {
        // 31 January 2026 at 01:00 minus one month is 31 December 2025 at 01:00; the extra hour
        // checks that both bounds reset the time to 00:00.
        Date december = DateUtils.addMonth(new Date(day(2026, 1, 31).getTime() + 3600_000), -1);
        assertEquals(day(2025, 12, 1), DateUtils.getFirstDateOfMonth(december));
        assertEquals(day(2025, 12, 31), DateUtils.getLastDateOfMonth(december));
    }

    @Test
    public void orgWalkReachesEveryLevelOnce() {
        // Org 2 is both a start and a child of 1, yet appears once; the visit order is [2, 1, 4,
        // 5, 3], hence the sort.
        List<Long> ids = OrgUtils.getChildrenIds(Arrays.asList(2L, 1L));
        ids.sort(null);
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L), ids);
    }
}
