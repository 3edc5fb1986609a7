package com.samsung.android.service.health.base.util;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StateDumper {
    private static final String TAG = LOG.makeTag(StateDumper.class.getSimpleName());

    /**
     * A concurrent map, so modules can register from any thread.
     */
    public static final Map<String, DumpState> sDumpStateMap = new ConcurrentHashMap<>(20);

    /**
     * This function will register dump state.
     */
    public static boolean registerDumpState(DumpState dumpState) {
        // A null or empty module name is rejected with false. Registering the same name again
        // replaces the earlier entry.
        String tag = dumpState.getModuleName();
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        sDumpStateMap.put(tag, dumpState);
        return true;
    }

    /**
     * Implemented by classes whose dump state is registered,
     * keyed by their module name.
     */
    public interface DumpState {
        String getModuleName();
    }
}
