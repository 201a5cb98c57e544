// Stands in for the host platform.
package kd.bos.form.events;

import kd.bos.dataentity.entity.DynamicObject;

public class HyperLinkClickEvent {
    private final DynamicObject rowData;
    private final String fieldName;

    public HyperLinkClickEvent(DynamicObject rowData, String fieldName) { this.rowData = rowData; this.fieldName = fieldName; }
    public DynamicObject getRowData() { return rowData; }
    public String getFieldName() { return fieldName; }
}
