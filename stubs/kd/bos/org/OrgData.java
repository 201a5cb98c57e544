// Stands in for the host platform: its org tree, org labels and the current user's tax permission orgs.
package kd.bos.org;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgData {
    public static final Map<Long, List<Long>> CHILDREN = new HashMap<>();
    public static final Map<Long, List<Long>> LABELS = new HashMap<>();
    public static final List<Long> TAX_PERM_ORGS = new ArrayList<>();
}
