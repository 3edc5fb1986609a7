/*
 * Wraps three ChannelClient calls, opening a channel and getting its input or output stream, so
 * each blocks the calling thread until its Task finishes. Each method asks Wearable for a
 * ChannelClient, starts the call, attaches listeners that only log, and waits with Tasks.await for
 * at most 10,000 ms. A timeout surfaces as TimeoutException, a failed task as ExecutionException
 * and an interrupted wait as InterruptedException, and all three pass to the caller. Tasks.await
 * throws IllegalStateException on the main thread, so callers must use a worker thread such as the
 * sender looper.
 */
package com.samsung.android.service.health.deviceinteraction.message.communication;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.Wearable;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GmsWearableHelper {
    private static final String TAG = "SHS#DI#GmsWearableHelper";
    /**
     * Used only to obtain a ChannelClient on each call; no client is cached.
     */
    public Context mContext = null;

    public GmsWearableHelper(Context context) {
        this.mContext = context;
    }

    public ChannelClient.Channel openChannel(String nodeId, String path) throws ExecutionException, InterruptedException, TimeoutException {
        Task<ChannelClient.Channel> openChannelTask = Wearable.getChannelClient(this.mContext).openChannel(nodeId, path);
        // The listeners only log, and without an executor they run on the main thread. The
        // returned channel comes from Tasks.await, not from them.
        openChannelTask.addOnSuccessListener(channel -> WLOG.i(TAG, "OnSuccess openChannel"));
        openChannelTask.addOnFailureListener(e -> WLOG.e(TAG, "Failure openChannel" + e.getMessage()));
        return (ChannelClient.Channel) Tasks.await(openChannelTask, 10000L, TimeUnit.MILLISECONDS);
    }

    public InputStream getInputStreamAwait(ChannelClient.Channel channel) throws InterruptedException, ExecutionException, TimeoutException {
        Task<InputStream> inputStreamTask = Wearable.getChannelClient(this.mContext).getInputStream(channel);
        inputStreamTask.addOnSuccessListener(inputStream -> WLOG.i(TAG, "OnSuccess getInputStreamAwait"));
        inputStreamTask.addOnFailureListener(e -> WLOG.e(TAG, "Failure getInputStreamAwait" + e.getMessage()));
        return (InputStream) Tasks.await(inputStreamTask, 10000L, TimeUnit.MILLISECONDS);
    }

    public OutputStream getOutputStreamAwait(ChannelClient.Channel channel) throws ExecutionException, InterruptedException, TimeoutException {
        // Each call gets a fresh stream Task for the given channel; the caller owns the returned
        // stream and must close it.
        Task<OutputStream> outputStreamTask = Wearable.getChannelClient(this.mContext).getOutputStream(channel);
        outputStreamTask.addOnSuccessListener(outputStream -> WLOG.i(TAG, "OnSuccess getOutputStreamAwait"));
        outputStreamTask.addOnFailureListener(e -> WLOG.e(TAG, "Failure getOutputStreamAwait" + e.getMessage()));
        return (OutputStream) Tasks.await(outputStreamTask, 10000L, TimeUnit.MILLISECONDS);
    }
}
