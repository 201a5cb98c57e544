/*
 * Drives the filter form of a risk score detail report. It fills in a default month range, narrows
 * the label and organization pickers, rewrites the organization filter before each query, and
 * shows or hides columns by the chosen dimension. When the form is opened with custom params "ids"
 * and "enddate", the page cache key "initsearch" is set to "true" and a search runs at once.
 * beforeQuery then adds an "ids" filter item and sets the key back to "false", and verifyQuery
 * skips its empty-date check only while the key is "true". Clicking a risk count cell opens the
 * risk run result list for the ids held in that cell.
 */
package kd.taxc.tctrc.report.riskscore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.MulBasedataDynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.report.AbstractReportColumn;
import kd.bos.entity.report.FilterItemInfo;
import kd.bos.entity.report.ReportColumn;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.ShowType;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;
import kd.bos.form.field.MulBasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.report.ReportList;
import kd.bos.report.events.CreateColumnEvent;
import kd.bos.report.filter.ReportFilter;
import kd.bos.report.plugin.AbstractReportFormPlugin;
import kd.bos.tree.TreeFilterParameter;
import kd.taxc.tctrc.common.helper.TaxcMainServiceHelper;
import kd.taxc.tctrc.common.util.DateUtils;
import kd.taxc.tctrc.common.util.EmptyCheckUtils;
import kd.taxc.tctrc.common.util.OrgUtils;
import kd.taxc.tctrc.common.util.StringUtil;
import kd.taxc.tctrc.common.util.biz.RiskLevelUtils;

/**
 * One instance serves as both the F7 listener and the hyperlink listener, because registerListener
 * attaches this to the two picker fields and to the report list.
 */
public class RiskScoreDetailRptPlugin extends AbstractReportFormPlugin implements BeforeF7SelectListener, HyperLinkClickListener {

    /**
     * Property keys for the label picker, the organization picker and the two ends of the query
     * date range.
     */
    private static final String LABLES = "lables";
    private static final String ORGS = "orgs";
    private static final String START_DATE = "startdate";
    private static final String END_DATE = "enddate";

    /**
     * Control keys of the result grid and the filter panel.
     */
    private static final String REPORT_LIST = "reportlistap";

    private static final String REPORT_FILTERAP = "reportfilterap";

    /**
     * Runs when the form first opens and chooses between a jump-in search and a plain default
     * range.
     */
    @Override
    public void initDefaultQueryParam(ReportQueryParam queryParam) {
        super.initDefaultQueryParam(queryParam);
        Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
        // Both params must be present; with only one of them the form falls back to the
        // previous-month default.
        if (customParams.containsKey("ids") && customParams.containsKey("enddate")) {
            // The flag survives into beforeQuery and verifyQuery, which read it to add the id
            // filter and to skip the empty-date check for this first search.
            getPageCache().put("initsearch", "true");
            Date enddate = (Date) customParams.get("enddate");
            setDefaultDate(enddate);
            ReportFilter reportFilter =  this.getView().getControl(REPORT_FILTERAP);
            // Triggers the query at once so the jump target shows results without the user
            // pressing search.
            reportFilter.search();
        } else {
            setDefaultDate(null);
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        super.afterDoOperation(afterDoOperationEventArgs);
        // After a reset the date range is set back to the previous month instead of staying empty.
        if ("reset".equals(afterDoOperationEventArgs.getOperateKey())) {
            setDefaultDate(null);
        }
    }

    /**
     * With null, the range is the whole previous month. With a date, the range runs from the 1st
     * of that date's month up to the date itself, so an end date on the 20th gives a start date on
     * the 1st of the same month.
     */
    private void setDefaultDate(Date enddate) {
        Date startdate;
        if (enddate == null) {
            Date now = new Date();
            // 默认选中上一个月的时间
            Date predate = DateUtils.addMonth(now, -1);

            startdate = DateUtils.getFirstDateOfMonth(predate);
            enddate = DateUtils.getLastDateOfMonth(predate);
        } else {
            startdate = DateUtils.getFirstDateOfMonth(enddate);
        }

        // 赋值
        getView().getModel().setValue(START_DATE, startdate);
        getView().getModel().setValue(END_DATE, enddate);
    }

    /**
     * Both multi-select pickers share one beforeF7Select, which tells them apart by property name.
     */
    public void registerListener(EventObject e) {

        MulBasedataEdit lables = this.getView().getControl(LABLES);
        lables.addBeforeF7SelectListener(this);
        MulBasedataEdit orgs = this.getView().getControl(ORGS);
        orgs.addBeforeF7SelectListener(this);


        ReportList reportlist = this.getView().getControl(REPORT_LIST);
        reportlist.addHyperClickListener(this);
    }

    public void beforeF7Select(BeforeF7SelectEvent beforeF7SelectEvent) {
        String key = beforeF7SelectEvent.getProperty().getName();
        // Label picks are limited to the group numbered "regulated_areas", both in the list rows
        // and in the group tree beside it.
        if (LABLES.equalsIgnoreCase(key)) {
            String groupnumber = "regulated_areas";
            ListShowParameter formShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();

            TreeFilterParameter treeFilterParameter = new TreeFilterParameter();
            treeFilterParameter.getQFilters().add(new QFilter("number", "=", groupnumber));

            formShowParameter.getListFilterParameter().getQFilters().add(new QFilter("group.number", "=", groupnumber));
            formShowParameter.setTreeFilterParameter(treeFilterParameter);
        } else if (ORGS.equalsIgnoreCase(key)) {
            // The org picker offers only the ids from getOrgList, the same set beforeQuery uses,
            // so the picker cannot offer an org the query would drop.
            List<Long> orgs = getOrgList();
            QFilter filters = new QFilter("id", "in", orgs);
            ListShowParameter formShowParameter = (ListShowParameter) beforeF7SelectEvent.getFormShowParameter();
            formShowParameter.getListFilterParameter().setFilter(filters);
        }
    }

    @Override
    public void beforeQuery(ReportQueryParam queryParam) {
        // 添加自定义过滤字段
        List<FilterItemInfo> itemInfos = queryParam.getFilter().getFilterItems();

        // The jump-in id filter is added only on the first query after initDefaultQueryParam set
        // the flag; setInitQueryFilter clears it.
        if (getPageCache().get("initsearch") != null && "true".equals(getPageCache().get("initsearch"))) {
            //结果跳转重新封装过滤条件
            setInitQueryFilter(queryParam);
        }
        List<Long> orgs = getOrgList();
        for (FilterItemInfo items : itemInfos) {
            if (ORGS.equals(items.getPropName())) {
                // A null org value means nothing was picked, so every permitted org is queried.
                if (items.getValue() == null) {
                    // 选择的是全部
                    items.setValue(orgs);
                } else {
                    Object value = items.getValue();
                    // Picked orgs are widened with OrgUtils.getChildrenIds and then cut back to
                    // the permitted set. For example, picking 10 with children [10, 11, 12] and
                    // permitted [10, 12] leaves [10, 12].
                    if(value instanceof  DynamicObjectCollection){
                        DynamicObjectCollection orgcolls = (DynamicObjectCollection) value;
                        List<Long> selectedorgs = orgcolls.stream().map(s -> s.getLong("id")).collect(Collectors.toList());
                        List<Long> selectedallorgs = OrgUtils.getChildrenIds(selectedorgs);
                        List<Long> ids = selectedallorgs.stream().filter(orgs::contains).collect(Collectors.toList());
                        items.setValue(ids);
                    }
                }
            }
        }
        // The parent runs only after the org values have been rewritten, so it sees the final
        // filter items.
        super.beforeQuery(queryParam);
    }

    /**
     * Sets the flag to "false" first, so later searches in the same page run without the jump-in
     * id filter.
     */
    public void setInitQueryFilter(ReportQueryParam queryParam) {
        getPageCache().put("initsearch", "false");
        // 风险跳转进来数据id查询
        Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
        // Expects the caller to have put a List of Long under "ids"; it is passed on unchanged as
        // the value of a filter item named "ids".
        List<Long> ids = (List<Long>) customParams.get("ids");
        FilterItemInfo idfilter = new FilterItemInfo();
        idfilter.setPropName("ids");
        idfilter.setValue(ids);
        queryParam.getFilter().getFilterItems().add(idfilter);
    }


    /**
     * Returns the tax-permission org ids that OrgUtils.getTaxPermOrgs gives for this view.
     */
    private List<Long> getOrgList() {
        MulBasedataDynamicObjectCollection lables = (MulBasedataDynamicObjectCollection) this.getModel().getValue(LABLES);
        return OrgUtils.getTaxPermOrgs(this.getView());
    }

    /**
     * For a non-empty label set, collects each entry's "fbasedataid.id" and asks
     * TaxcMainServiceHelper for the org ids matching both lists. With null or empty labels, the
     * org list comes back as given.
     */
    private List<Long> getOrgsByLableId(MulBasedataDynamicObjectCollection lables, List<Long> orgs) {
        if (lables != null && lables.size() > 0) {
            List<Long> lableids = lables.stream().map(s -> s.getLong("fbasedataid.id")).collect(Collectors.toList());
            return TaxcMainServiceHelper.queryTaxcMainOrgIdsByOrgIdsAndOrgAttrIds(orgs, lableids);
        }
        return orgs;
    }

    public void hyperLinkClick(HyperLinkClickEvent hyperLinkClickEvent) {
        DynamicObject rowData = hyperLinkClickEvent.getRowData();
        String orgid = rowData.getString("org.id");
        String key = hyperLinkClickEvent.getFieldName();
        Map<String, Object> customParams = new HashMap<String, Object>(4);
        List<String> idlist = getRowRiskIds(key, rowData);
        ListShowParameter param = new ListShowParameter();
        // A row with no org id is sent as "all" so the target list still receives an orgid param.
        if (StringUtil.isBlank(orgid)) {
            orgid = "all";
        }
        customParams.put("orgid", orgid);
        // A null or empty id list is replaced with the one-element list ["0"], so "risklist"
        // always holds at least one entry.
        if (idlist == null || idlist.size() == 0) {
            idlist = new ArrayList<String>(1);
            idlist.add("0");
        }
        customParams.put("risklist", idlist);
        param.setBillFormId("tctrc_risk_run_result");
        param.setCustomParams(customParams);
        // Opens the risk run result list in a new main tab rather than replacing this report.
        param.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        this.getView().showForm(param);
    }

    /**
     * "risktotal" reads the row's "totalids". Any key containing "risklevel" has that text removed
     * and the rest parsed as the level, so "risklevel3" reads "riskids3", and "101,102" becomes
     * ["101","102"]. Other keys, or blank id strings, return null.
     */
    private List<String> getRowRiskIds(String key, DynamicObject rowData) {
        List<String> idlist = null;
        if (key.equalsIgnoreCase("risktotal")) {
            // 合计列
            String totalids = rowData.getString("totalids");
            if (StringUtil.isNotBlank(totalids)) {
                idlist = Arrays.asList(totalids.split(","));
            }
        } else if (key.contains("risklevel")) {
            // 风险等级
            int level = Integer.parseInt(key.replaceAll("risklevel", ""));
            String riskids = rowData.getString("riskids" + level);
            if (StringUtil.isNotBlank(riskids)) {
                idlist = Arrays.asList(riskids.split(","));
            }
        }
        return idlist;
    }


    /**
     * Runs as columns are built and hides or shows the area and industry columns to match the
     * "dimension" value.
     */
    public void afterCreateColumn(CreateColumnEvent event) {
        String dimension = (String) this.getModel().getValue("dimension");
        Set<String> visibleFields = this.getVisibleFields(dimension);
        Set<String> unVisibleFields = this.getUnVisibleFields(dimension);
        Iterator<AbstractReportColumn> columnIterator = event.getColumns().iterator();

        // The inner loop skips columns that are not ReportColumn instances; the method returns
        // once the iterator runs out.
        while (true) {
            AbstractReportColumn abstractReportColumn;
            do {
                if (!columnIterator.hasNext()) {
                    return;
                }

                abstractReportColumn = columnIterator.next();
            } while (!(abstractReportColumn instanceof ReportColumn));

            ReportColumn reportColumn = (ReportColumn) abstractReportColumn;
            String field = reportColumn.getFieldKey();
            LocaleString caption = reportColumn.getCaption();
            // A column whose caption starts with the risk level text is queued for hiding, unless
            // its key is also in the visible set, which is checked first.
            if (caption.getLocaleValue().startsWith(RiskLevelUtils.getRiskLevel())) {
                unVisibleFields.add(field);
            }

            // Removing from the sets means only the first column with a given key is changed;
            // later columns with the same key keep their current state.
            if (visibleFields.remove(field)) {
                reportColumn.setHide(false);
            } else if (unVisibleFields.remove(field)) {
                reportColumn.setHide(true);
            }
        }

    }

    /**
     * A one-character String's hashCode equals its character code, so 49, 50 and 51 catch "1", "2"
     * and "3", and equals confirms each match. Any other value takes the default branch, which
     * matches "1".
     */
    private Set<String> getVisibleFields(String dimension) {
        Set<String> result = new HashSet<>();
        byte caseIndex = -1;
        switch(dimension.hashCode()) {
            case 49:
                if (dimension.equals("1")) {
                    caseIndex = 0;
                }
                break;
            case 50:
                if (dimension.equals("2")) {
                    caseIndex = 1;
                }
                break;
            case 51:
                if (dimension.equals("3")) {
                    caseIndex = 2;
                }
        }

        switch(caseIndex) {
            case 0:
                result.addAll(Arrays.asList("area", "industry"));
                break;
            case 1:
                result.addAll(Arrays.asList("area1", "industry"));
                break;
            case 2:
                result.addAll(Arrays.asList("industry1", "area"));
                break;
            // The default gives the same result as dimension "1".
            default:
                result.addAll(Arrays.asList("area", "industry"));
        }

        return result;
    }

    /**
     * Mirrors getVisibleFields. For each dimension it returns the area and industry keys that the
     * visible set leaves out: "2" hides "industry1" and "area", and "3" hides "area1" and
     * "industry".
     */
    private Set<String> getUnVisibleFields(String dimension) {
        Set<String> result = new HashSet<>();
        byte caseIndex = -1;
        switch(dimension.hashCode()) {
            case 49:
                if (dimension.equals("1")) {
                    caseIndex = 0;
                }
                break;
            case 50:
                if (dimension.equals("2")) {
                    caseIndex = 1;
                }
                break;
            case 51:
                if (dimension.equals("3")) {
                    caseIndex = 2;
                }
        }

        switch(caseIndex) {
            case 0:
                result.addAll(Arrays.asList("area1", "industry1"));
                break;
            case 1:
                result.addAll(Arrays.asList("industry1", "area"));
                break;
            case 2:
                result.addAll(Arrays.asList("area1", "industry"));
                break;
            default:
                result.addAll(Arrays.asList("area1", "industry1"));
        }

        return result;
    }

    /**
     * Blocks the query with a tip when either date is empty, but only when the flag is absent or
     * "false"; while it is "true", the jump-in search is let through.
     */
    @Override
    public boolean verifyQuery(ReportQueryParam queryParam) {
        Object startdate = this.getModel().getValue(START_DATE);
        Object enddate = this.getModel().getValue(END_DATE);
        // 判断查询日期是否为空
        if ((this.getPageCache().get("initsearch") == null || "false".equals(this.getPageCache().get("initsearch"))) &&
                (EmptyCheckUtils.isEmpty(startdate) || EmptyCheckUtils.isEmpty(enddate))) {
            this.getView().showTipNotification(ResManager.loadKDString("查询区间不能为空。",
                    "RiskScoreDetailRptPlugin_0", "taxc-tctrc-report", new Object[0]));
            return false;
        }
        return super.verifyQuery(queryParam);
    }
}
