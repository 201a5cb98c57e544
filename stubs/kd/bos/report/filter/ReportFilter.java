// Stands in for the host platform.
package kd.bos.report.filter;

public class ReportFilter {
    private final Runnable query;

    public ReportFilter(Runnable query) { this.query = query; }
    public void search() { query.run(); }
}
