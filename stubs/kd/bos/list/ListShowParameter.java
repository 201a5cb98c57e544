// Stands in for the host platform.
package kd.bos.list;

import kd.bos.form.FormShowParameter;
import kd.bos.tree.TreeFilterParameter;

public class ListShowParameter extends FormShowParameter {
    private String billFormId;
    private final ListFilterParameter listFilterParameter = new ListFilterParameter();
    private TreeFilterParameter treeFilterParameter;

    public String getBillFormId() { return billFormId; }
    public void setBillFormId(String billFormId) { this.billFormId = billFormId; }
    public ListFilterParameter getListFilterParameter() { return listFilterParameter; }
    public TreeFilterParameter getTreeFilterParameter() { return treeFilterParameter; }
    public void setTreeFilterParameter(TreeFilterParameter treeFilterParameter) { this.treeFilterParameter = treeFilterParameter; }
}
