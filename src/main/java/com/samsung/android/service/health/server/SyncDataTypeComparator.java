/*
 * Orders manifest names for sync. Names in PRIORITY_SYNC_TYPES come first, in their listed order,
 * and names in DELAY_SYNC_TYPES come last, in their listed order. All other names sit between
 * them, sorted case-insensitively. The shared SYNC_DATA_COMPARATOR instance orders the resolver's
 * TreeSets.
 */
package com.samsung.android.service.health.server;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A data type comparator for user sync operations.
 */
public class SyncDataTypeComparator implements Comparator<String> {
    public static final String[] PRIORITY_SYNC_TYPES = {
            "com.samsung.hsp.date_of_birth",
            "com.samsung.health.device_profile",
            "com.samsung.health.exercise",
    };

    public static final String[] DELAY_SYNC_TYPES = {
            "com.samsung.health.sleep"
    };

    /**
     * A single instance is enough because the comparator keeps no state of its own.
     */
    public static final SyncDataTypeComparator SYNC_DATA_COMPARATOR = new SyncDataTypeComparator();
    public static final List<String> sPrioritySyncTypes = Arrays.asList(PRIORITY_SYNC_TYPES);
    public static final List<String> sDelaySyncTypes = Arrays.asList(DELAY_SYNC_TYPES);

    /**
     * Example: exercise against sleep gives -1 at the first check, and sleep against a plain name
     * gives 1. Two plain names fall through to compareToIgnoreCase, so names that differ only in
     * case compare as 0 and a TreeSet keeps just one of them.
     */
    @Override
    public int compare(String lhs, String rhs) {
        boolean prioritySyncLHS = sPrioritySyncTypes.contains(lhs);
        boolean prioritySyncRHS = sPrioritySyncTypes.contains(rhs);
        if (prioritySyncLHS && !prioritySyncRHS) {
            return -1;
        } else if (prioritySyncLHS) {
            return compareOrderedList(sPrioritySyncTypes, lhs, rhs);
        } else if (prioritySyncRHS) {
            return 1;
        }

        boolean delaySyncLHS = sDelaySyncTypes.contains(lhs);
        boolean delaySyncRHS = sDelaySyncTypes.contains(rhs);

        if (delaySyncLHS == delaySyncRHS) {
            if (delaySyncLHS) {
                // The order of items are specified by declared order
                return compareOrderedList(sDelaySyncTypes, lhs, rhs);
            }
        } else {
            return delaySyncLHS ? 1 : -1;
        }

        return lhs.compareToIgnoreCase(rhs);
    }

    /**
     * Both names must be in the list, and the index difference gives their order; for example,
     * date_of_birth (index 0) against exercise (index 2) gives -2.
     */
    public static int compareOrderedList(List<String> prioritySyncTypes, String lhs, String rhs) {
        return prioritySyncTypes.indexOf(lhs) - prioritySyncTypes.indexOf(rhs);
    }
}
