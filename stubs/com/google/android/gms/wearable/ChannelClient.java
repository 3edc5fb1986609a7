// Stand-in for the Wearable API's channel client (play-services-wearable): channels carry bytes through
// WearableNetwork. What this device writes reaches the node at the other end when the stream is closed;
// what a node sends here is read from the channel's input stream.
package com.google.android.gms.wearable;

import android.os.Parcelable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ChannelClient {
    public interface Channel extends Parcelable {
        String getNodeId();

        String getPath();
    }

    ChannelClient() {
    }

    /** Fails with TARGET_NODE_NOT_CONNECTED when no node with that id is in reach. */
    public Task<Channel> openChannel(String nodeId, String path) {
        if (!WearableNetwork.isInReach(nodeId)) {
            return Tasks.forException(new ApiException(new Status(WearableStatusCodes.TARGET_NODE_NOT_CONNECTED)));
        }
        return Tasks.forResult(new WearableNetwork.NetworkChannel(nodeId, path));
    }

    public Task<OutputStream> getOutputStream(Channel channel) {
        return Tasks.forResult(new ByteArrayOutputStream() {
            private boolean mClosed;

            @Override
            public void close() {
                if (!mClosed) {
                    mClosed = true;
                    WearableNetwork.deliverToNode(channel.getNodeId(), channel.getPath(), toByteArray());
                }
            }
        });
    }

    public Task<InputStream> getInputStream(Channel channel) {
        return Tasks.forResult(new ByteArrayInputStream(WearableNetwork.takeReceivedData(channel)));
    }
}
