/*
 * Drives RiskScoreDetailRptPlugin in the host's order. The constructor resets the static OrgData
 * and fills the view with controls. It then gives the plugin the view, lets it register its
 * listeners and sets its default query. Each helper builds one host event, passes it to the plugin
 * or to the listeners the plugin left on a control, and reads back what was written. askedQuery is
 * the only state filled from inside the plugin, through the ReportFilter callback.
 */
package kd.taxc.tctrc.report.riskscore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.report.AbstractReportColumn;
import kd.bos.entity.report.FilterItemInfo;
import kd.bos.entity.report.ReportColumn;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.Property;
import kd.bos.list.ListShowParameter;
import kd.bos.org.OrgData;
import kd.bos.report.ReportList;
import kd.bos.report.events.CreateColumnEvent;
import kd.bos.report.filter.ReportFilter;

/**
 * Stands in for the host's part: opens the report page on the stand-ins of stubs/, fires the events
 * that the plug-in handles and prints what came back.
 */
public class RiskScoreDetailExample {

    /**
     * Owns the model, page cache and controls shared by the plugin and the helpers below.
     */
    final FormView view;
    /**
     * Has no view until the constructor calls setView, so no event may reach it before then.
     */
    final RiskScoreDetailRptPlugin plugin = new RiskScoreDetailRptPlugin();
    /** The query of the search that the plug-in last asked for through ReportFilter.search(). */
    ReportQueryParam askedQuery;

    /** Opens the report page as the host does. Org 1 holds 2 and 3, org 2 holds 4 and 5 that the user may not see. */
    public RiskScoreDetailExample(Map<String, Object> customParams) {
        // OrgData is static and shared by all instances and tests, so each construction puts the
        // same tree back and refills the permitted list to exactly [1, 2, 3, 4], leaving org 5
        // out.
        OrgData.CHILDREN.put(1L, Arrays.asList(2L, 3L));
        OrgData.CHILDREN.put(2L, Arrays.asList(4L, 5L));
        OrgData.TAX_PERM_ORGS.clear();
        OrgData.TAX_PERM_ORGS.addAll(Arrays.asList(1L, 2L, 3L, 4L));
        FormShowParameter formShowParameter = new FormShowParameter();
        formShowParameter.setCustomParams(customParams);
        view = new FormView(formShowParameter);
        // Controls go in before registerListener so that listeners attached then sit on the same
        // objects that selectF7 and clickLink later fire.
        view.addControl("lables", new MulBasedataEdit());
        view.addControl("orgs", new MulBasedataEdit());
        view.addControl("reportlistap", new ReportList());
        // The filter's search() runs the overridable search(null) at once; askedQuery stays null
        // unless the plugin asks for a search, and a subclass override already applies during
        // construction.
        view.addControl("reportfilterap", new ReportFilter(() -> askedQuery = search(null)));
        plugin.setView(view);
        plugin.registerListener(new EventObject(view));
        plugin.initDefaultQueryParam(new ReportQueryParam());
    }

    /** A search with an "orgs" item (null for all orgs); null when verifyQuery refuses it. */
    ReportQueryParam search(Object orgs) {
        // Null means no org was picked; the tests expect beforeQuery to swap in permitted ids,
        // e.g. picking org 2 gives [2, 4].
        ReportQueryParam queryParam = new ReportQueryParam();
        FilterItemInfo item = new FilterItemInfo();
        item.setPropName("orgs");
        item.setValue(orgs);
        queryParam.getFilter().getFilterItems().add(item);
        // A refused query skips beforeQuery and yields null, which items cannot print.
        if (!plugin.verifyQuery(queryParam)) {
            return null;
        }
        plugin.beforeQuery(queryParam);
        return queryParam;
    }

    /** The fields of the report's columns that afterCreateColumn hides for the dimension. */
    List<String> hiddenColumns(String dimension) {
        // The dimension is set first because afterCreateColumn reads it to choose which columns to
        // hide.
        view.getModel().setValue("dimension", dimension);
        List<ReportColumn> columns = new ArrayList<>();
        for (String field : Arrays.asList("area", "area1", "industry", "industry1", "risklevel1", "risktotal")) {
            // Only risklevel1 gets a caption starting with the risk level text; every other
            // caption is its key.
            columns.add(new ReportColumn(field, field.equals("risklevel1") ? "风险等级1" : field));
        }
        // The event gets a new list holding the same ReportColumn objects, so the plugin's setHide
        // calls show up in columns.
        plugin.afterCreateColumn(new CreateColumnEvent(new ArrayList<AbstractReportColumn>(columns)));
        return columns.stream().filter(ReportColumn::isHide).map(ReportColumn::getFieldKey).collect(Collectors.toList());
    }

    /** Fires the F7 event of the field to its listeners; gives the picker's parameter. */
    ListShowParameter selectF7(String key) {
        ListShowParameter picker = new ListShowParameter();
        MulBasedataEdit edit = view.getControl(key);
        // Listeners change the picker in place; key must name a control added in the constructor,
        // or getControl gives null.
        edit.getListeners().forEach(listener -> listener.beforeF7Select(new BeforeF7SelectEvent(new Property(key), picker)));
        return picker;
    }

    /** Fires a click on the row's field to the report list's listeners; gives the form shown. */
    ListShowParameter clickLink(DynamicObject row, String fieldName) {
        ReportList reportList = view.getControl("reportlistap");
        reportList.getListeners().forEach(listener -> listener.hyperLinkClick(new HyperLinkClickEvent(row, fieldName)));
        // This is the last form passed to showForm, so a click that shows nothing returns an
        // earlier click's form, or null.
        return (ListShowParameter) view.getShownForm();
    }

    static DynamicObject org(long id) {
        DynamicObject org = new DynamicObject();
        org.set("id", id);
        return org;
    }

    private String dates() {
        return view.getModel().getValue("startdate") + " to " + view.getModel().getValue("enddate");
    }

    /**
     * Each item is written as name=value and joined by ", ", e.g. "orgs=[1, 2, 3, 4], ids=[101,
     * 102]"; the tests compare these strings.
     */
    static String items(ReportQueryParam queryParam) {
        return queryParam.getFilter().getFilterItems().stream().map(item -> item.getPropName() + "=" + item.getValue()).collect(Collectors.joining(", "));
    }

    public static void main(String[] args) {
        RiskScoreDetailExample page = new RiskScoreDetailExample(new HashMap<>());
        System.out.println("open: " + page.dates());
        Map<String, Object> jump = new HashMap<>();
        jump.put("ids", Arrays.asList(101L, 102L));
        jump.put("enddate", new GregorianCalendar(2026, Calendar.MARCH, 15).getTime());
        RiskScoreDetailExample jumped = new RiskScoreDetailExample(jump);
        // askedQuery is the search run during construction; the later search shows whether the ids
        // carry over.
        System.out.println("jump: " + jumped.dates() + "; search at once: " + items(jumped.askedQuery) + "; next: " + items(jumped.search(null)));
        System.out.println("search, all orgs: " + items(page.search(null)));
        DynamicObjectCollection selected = new DynamicObjectCollection();
        selected.add(org(2));
        System.out.println("search, org 2: " + items(page.search(selected)));
        page.view.getModel().setValue("startdate", null);
        System.out.println("search, no start date, passed: " + (page.search(null) != null) + ", tip " + page.view.getTip());
        page.plugin.afterDoOperation(new AfterDoOperationEventArgs("reset"));
        System.out.println("reset: " + page.dates());
        for (String dimension : Arrays.asList("1", "2", "3")) {
            System.out.println("dimension " + dimension + ", hidden columns: " + page.hiddenColumns(dimension));
        }
        ListShowParameter lables = page.selectF7("lables");
        System.out.println("F7 lables: " + lables.getTreeFilterParameter().getQFilters() + " list " + lables.getListFilterParameter().getQFilters());
        System.out.println("F7 orgs: " + page.selectF7("orgs").getListFilterParameter().getFilter());
        DynamicObject row = new DynamicObject();
        row.set("org", org(2));
        row.set("totalids", "11,12");
        row.set("riskids2", "21");
        for (String field : Arrays.asList("risktotal", "risklevel2", "risklevel1")) {
            ListShowParameter shown = page.clickLink(row, field);
            System.out.println("click " + field + ": " + shown.getBillFormId() + ", " + shown.getOpenStyle().getShowType() + ", " + shown.getCustomParams());
        }
        // A row with no fields shows the defaults used for a blank row.
        System.out.println("click, no org: " + page.clickLink(new DynamicObject(), "risktotal").getCustomParams());
    }
}
