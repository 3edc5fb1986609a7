// Stand-in for the entry point of the Wearable API of Google Play services (play-services-wearable):
// the real one reaches the Play services app, which Robolectric lacks. Its clients talk to WearableNetwork,
// the stand-in for the wearable data layer between this device and the nodes in reach.
package com.google.android.gms.wearable;

import android.content.Context;

public class Wearable {
    private Wearable() {
    }

    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient();
    }

    public static NodeClient getNodeClient(Context context) {
        return new NodeClient();
    }

    public static ChannelClient getChannelClient(Context context) {
        return new ChannelClient();
    }
}
