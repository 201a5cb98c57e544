// Stands in for the host platform.
package kd.bos.form.field.events;

import kd.bos.form.FormShowParameter;

public class BeforeF7SelectEvent {
    private final Property property;
    private final FormShowParameter formShowParameter;

    public BeforeF7SelectEvent(Property property, FormShowParameter formShowParameter) { this.property = property; this.formShowParameter = formShowParameter; }
    public Property getProperty() { return property; }
    public FormShowParameter getFormShowParameter() { return formShowParameter; }
}
