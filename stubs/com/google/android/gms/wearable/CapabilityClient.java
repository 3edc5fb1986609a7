// Stand-in for the Wearable API's capability client (play-services-wearable): looks capabilities up in
// WearableNetwork instead of the Play services app.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class CapabilityClient {
    public static final int FILTER_ALL = 0;
    public static final int FILTER_REACHABLE = 1;

    public interface OnCapabilityChangedListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    CapabilityClient() {
    }

    /** Every capability that a node in reach advertises, with those nodes. */
    public Task<Map<String, CapabilityInfo>> getAllCapabilities(int nodeFilter) {
        return Tasks.forResult(WearableNetwork.getCapabilities());
    }
}
