// Stand-in for the wearable data layer that the Play services app keeps between this device and the
// nodes in its reach (no such app or radio under Robolectric). A Peer stands for a node in reach; the
// listener service is the app's WearableListenerService, attached by whoever plays the host's part (the
// real Play services app binds it from the manifest). Events for it wait until one is attached.
package com.google.android.gms.wearable;

import android.os.Build;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public final class WearableNetwork {
    /** A node in reach: what it advertises and what it does with the bytes this device sends it. */
    public interface Peer {
        Node getNode();

        Set<String> getCapabilities();

        void onChannelData(String path, byte[] data);
    }

    /**
     * The id is fixed and the same in every run, where the real data layer gives each device a
     * node id of its own.
     */
    public static final Node LOCAL_NODE = new NetworkNode("local-node", Build.MODEL, true);
    private static final Map<String, Peer> PEERS = new ConcurrentHashMap<>();
    private static final Map<Long, byte[]> RECEIVED = new ConcurrentHashMap<>();
    private static final AtomicLong TOKENS = new AtomicLong();
    private static final List<Consumer<WearableListenerService>> PENDING = new ArrayList<>();
    private static WearableListenerService sListenerService;

    private WearableNetwork() {
    }

    public static synchronized void attachListenerService(WearableListenerService service) {
        sListenerService = service;
        for (Consumer<WearableListenerService> event : PENDING) {
            event.accept(service);
        }
        PENDING.clear();
    }

    /** The node comes into reach; the listener hears of each capability it advertises. */
    public static void bringIntoReach(Peer peer) {
        PEERS.put(peer.getNode().getId(), peer);
        for (String capability : peer.getCapabilities()) {
            notifyCapabilityChanged(capability);
        }
    }

    public static void takeOutOfReach(String nodeId) {
        Peer peer = PEERS.remove(nodeId);
        if (peer != null) {
            for (String capability : peer.getCapabilities()) {
                notifyCapabilityChanged(capability);
            }
        }
    }

    /** A node in reach opens a channel to this device and writes data on it; one out of reach can't. */
    public static void sendToLocalNode(String fromNodeId, String path, byte[] data) {
        if (!isInReach(fromNodeId)) {
            return;
        }
        NetworkChannel channel = new NetworkChannel(fromNodeId, path);
        RECEIVED.put(channel.mToken, data);
        deliver(service -> service.onChannelOpened(channel));
    }

    public static synchronized void reset() {
        PEERS.clear();
        RECEIVED.clear();
        PENDING.clear();
        sListenerService = null;
    }

    static boolean isInReach(String nodeId) {
        return PEERS.containsKey(nodeId);
    }

    static Map<String, CapabilityInfo> getCapabilities() {
        Map<String, CapabilityInfo> capabilities = new HashMap<>();
        for (Peer peer : PEERS.values()) {
            for (String capability : peer.getCapabilities()) {
                capabilities.put(capability, getCapability(capability));
            }
        }
        return capabilities;
    }

    static void deliverToNode(String nodeId, String path, byte[] data) {
        Peer peer = PEERS.get(nodeId);
        if (peer != null) {
            peer.onChannelData(path, data);
        }
    }

    static byte[] takeReceivedData(ChannelClient.Channel channel) {
        byte[] data = channel instanceof NetworkChannel ? RECEIVED.remove(((NetworkChannel) channel).mToken) : null;
        // Bytes are handed over once: a second read of the same channel, or any channel this
        // device opened, yields an empty stream, so a peer never answers on the channel opened
        // from here.
        return data != null ? data : new byte[0];
    }

    private static void notifyCapabilityChanged(String capability) {
        CapabilityInfo info = getCapability(capability);
        deliver(service -> service.onCapabilityChanged(info));
    }

    private static CapabilityInfo getCapability(String capability) {
        Set<Node> nodes = new HashSet<>();
        for (Peer peer : PEERS.values()) {
            if (peer.getCapabilities().contains(capability)) {
                nodes.add(peer.getNode());
            }
        }
        return new CapabilityInfo() {
            @Override
            public String getName() {
                return capability;
            }

            @Override
            public Set<Node> getNodes() {
                return nodes;
            }

            @Override
            public String toString() {
                return "CapabilityInfo{" + capability + ", " + nodes.size() + " node(s)}";
            }
        };
    }

    private static void deliver(Consumer<WearableListenerService> event) {
        WearableListenerService service;
        synchronized (WearableNetwork.class) {
            service = sListenerService;
            if (service == null) {
                PENDING.add(event);
                return;
            }
        }
        // The listener method runs on the caller's thread before this returns, where
        // WearableListenerService calls its methods on a background thread.
        event.accept(service);
    }

    public static final class NetworkNode implements Node {
        private final String mId;
        private final String mDisplayName;
        private final boolean mNearby;

        public NetworkNode(String id, String displayName, boolean nearby) {
            mId = id;
            mDisplayName = displayName;
            mNearby = nearby;
        }

        @Override
        public String getId() {
            return mId;
        }

        @Override
        public String getDisplayName() {
            return mDisplayName;
        }

        @Override
        public boolean isNearby() {
            return mNearby;
        }
    }

    static final class NetworkChannel implements ChannelClient.Channel {
        private final String mNodeId;
        private final String mPath;
        private final long mToken = TOKENS.incrementAndGet();

        NetworkChannel(String nodeId, String path) {
            mNodeId = nodeId;
            mPath = path;
        }

        @Override
        public String getNodeId() {
            return mNodeId;
        }

        @Override
        public String getPath() {
            return mPath;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mNodeId);
            dest.writeString(mPath);
            dest.writeLong(mToken);
        }
    }
}
