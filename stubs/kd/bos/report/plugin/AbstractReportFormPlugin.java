// Stands in for the host platform.
package kd.bos.report.plugin;

import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.FormView;
import kd.bos.form.Model;
import kd.bos.form.PageCache;
import kd.bos.form.events.AfterDoOperationEventArgs;

public abstract class AbstractReportFormPlugin {
    private FormView view;

    public void setView(FormView view) { this.view = view; }
    public FormView getView() { return view; }
    public Model getModel() { return view.getModel(); }
    public PageCache getPageCache() { return view.getPageCache(); }
    public void initDefaultQueryParam(ReportQueryParam queryParam) { }
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) { }
    public void beforeQuery(ReportQueryParam queryParam) { }
    public boolean verifyQuery(ReportQueryParam queryParam) { return true; }
}
