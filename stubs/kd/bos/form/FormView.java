// Stands in for the host platform.
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormView {
    private final FormShowParameter formShowParameter;
    private final Model model = new Model();
    private final PageCache pageCache = new PageCache();
    private final Map<String, Object> controls = new HashMap<>();
    private FormShowParameter shownForm;
    private String tip;

    public FormView(FormShowParameter formShowParameter) { this.formShowParameter = formShowParameter; }
    public FormShowParameter getFormShowParameter() { return formShowParameter; }
    @SuppressWarnings("unchecked")
    public <T> T getControl(String key) { return (T) controls.get(key); }
    public void addControl(String key, Object control) { controls.put(key, control); }
    public Model getModel() { return model; }
    public PageCache getPageCache() { return pageCache; }
    /**
     * Only records the form for getShownForm; the platform opens it.
     */
    public void showForm(FormShowParameter formShowParameter) { shownForm = formShowParameter; }
    public FormShowParameter getShownForm() { return shownForm; }
    /**
     * Only stores the tip; the platform displays it.
     */
    public void showTipNotification(String tip) { this.tip = tip; }
    public String getTip() { return tip; }
}
