// Stands in for the host platform.
package kd.bos.entity.report;

import kd.bos.dataentity.entity.LocaleString;

public class ReportColumn extends AbstractReportColumn {
    private final String fieldKey;
    private final LocaleString caption;
    private boolean hide;

    public ReportColumn(String fieldKey, String caption) { this.fieldKey = fieldKey; this.caption = new LocaleString(caption); }
    public String getFieldKey() { return fieldKey; }
    public LocaleString getCaption() { return caption; }
    public boolean isHide() { return hide; }
    public void setHide(boolean hide) { this.hide = hide; }
}
