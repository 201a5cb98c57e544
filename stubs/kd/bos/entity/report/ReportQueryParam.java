// Stands in for the host platform.
package kd.bos.entity.report;

public class ReportQueryParam {
    private final QueryFilter filter = new QueryFilter();

    public QueryFilter getFilter() { return filter; }
}
