// Stand-in for the Wearable API's node client (play-services-wearable): this device's node as
// WearableNetwork knows it.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class NodeClient {
    NodeClient() {
    }

    public Task<Node> getLocalNode() {
        return Tasks.forResult(WearableNetwork.LOCAL_NODE);
    }
}
