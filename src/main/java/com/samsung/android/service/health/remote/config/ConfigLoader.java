/*
 * Reads the bundled data/DataBehavior.json asset into a DataBehavior object with Gson, then
 * indexes its sync entries by data type. The Context overload opens the asset, wraps it in UTF-8
 * and buffered readers, and delegates to the Reader overload. syncEntryMap(Context) chains a full
 * load with the list-to-map step.
 */
package com.samsung.android.service.health.remote.config;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigLoader {
    public final Gson mGson = new Gson();

    public DataBehavior load(Context context) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(
                context.getAssets().open("data/DataBehavior.json"),
                StandardCharsets.UTF_8)) {
            // Try-with-resources closes the buffered reader and then the asset reader, even if
            // Gson throws while parsing.
            try (BufferedReader br = new BufferedReader(reader)) {
                return load(br);
            }
        }
    }

    public final DataBehavior load(Reader reader) {
        return mGson.fromJson(reader, DataBehavior.class);
    }

    public Map<String, DataBehavior.SyncEntry> syncEntryMap(Context context) throws IOException {
        return syncEntryMap(load(context).syncEntries);
    }

    public Map<String, DataBehavior.SyncEntry> syncEntryMap(List<DataBehavior.SyncEntry> syncEntries) {
        // Sized to the entry count up front.
        HashMap<String, DataBehavior.SyncEntry> map = new HashMap<>(syncEntries.size());
        for (DataBehavior.SyncEntry entry : syncEntries) {
            // Keyed by dataType, so if two entries share a data type, the later one in the list
            // replaces the earlier.
            map.put(entry.dataType, entry);
        }
        return map;
    }
}
