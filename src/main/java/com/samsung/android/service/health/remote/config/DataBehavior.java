/*
 * Holds per-data-type sync entries, each naming a data type, a policy and a record limit; @Keep
 * keeps these classes and fields from being removed or renamed by code shrinking.
 */
package com.samsung.android.service.health.remote.config;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DataBehavior {
    public List<SyncEntry> syncEntries;

    @Keep
    public static class SyncEntry {
        public String dataType;
        public String policy;
        public int recordLimit;
    }
}
