/*
 * Org id look-ups that read the static OrgData: the permitted list, and a walk down the org tree.
 */
package kd.taxc.tctrc.common.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.form.FormView;
import kd.bos.org.OrgData;

/**
 * Org look-ups on the host's org data.
 */
public class OrgUtils {

    /** The ids of the orgs that the current user holds tax permission for. */
    public static List<Long> getTaxPermOrgs(FormView view) {
        // Returns a fresh copy, so callers may change it without touching OrgData.
        return new ArrayList<>(OrgData.TAX_PERM_ORGS);
    }

    /** The given orgs and every descendant at any depth, each once. */
    public static List<Long> getChildrenIds(List<Long> orgIds) {
        Set<Long> ids = new LinkedHashSet<>();
        // Ids leave from the front and children join at the back, so the walk is breadth first.
        // The set skips ids already seen, so the walk ends even on shared children or cycles.
        // orgIds must hold no null, because ArrayDeque refuses nulls.
        Deque<Long> todo = new ArrayDeque<>(orgIds);
        while (!todo.isEmpty()) {
            Long id = todo.pop();
            if (ids.add(id)) {
                todo.addAll(OrgData.CHILDREN.getOrDefault(id, Collections.emptyList()));
            }
        }
        return new ArrayList<>(ids);
    }
}
