/*
 * Filters org ids by their labels in OrgData.
 */
package kd.taxc.tctrc.common.helper;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.org.OrgData;

/**
 * Look-ups of the orgs' tax main data.
 */
public class TaxcMainServiceHelper {

    /** Of the given orgs, those that carry at least one of the given label ids. */
    public static List<Long> queryTaxcMainOrgIdsByOrgIdsAndOrgAttrIds(List<Long> orgIds, List<Long> attrIds) {
        // Keeps the order and duplicates of orgIds; an org with no LABELS entry has no labels and
        // is dropped, and an empty attrIds gives an empty list.
        return orgIds.stream()
                .filter(id -> OrgData.LABELS.getOrDefault(id, Collections.emptyList()).stream().anyMatch(attrIds::contains))
                .collect(Collectors.toList());
    }
}
