// Stands in for the host platform.
package kd.bos.entity.report;

import java.util.ArrayList;
import java.util.List;

public class QueryFilter {
    private final List<FilterItemInfo> filterItems = new ArrayList<>();

    public List<FilterItemInfo> getFilterItems() { return filterItems; }
}
