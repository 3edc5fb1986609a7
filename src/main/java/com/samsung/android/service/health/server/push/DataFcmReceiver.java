/*
 * Receives sync push broadcasts and turns them into a down-sync request. onReceive checks the
 * intent, the RemoteMessage in the "pushData" extra, the "sync" category, a non-empty payload and
 * a signature that SCloudPushSignature accepts, in that order, and stops with a warning at the
 * first failure. parseCids then maps the payload's cidList to push ids through ManifestSyncStore,
 * and schedulePushRequest passes them to the lazily built SyncPolicyObserver.
 */
package com.samsung.android.service.health.server.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.annotations.SerializedName;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.common.ManifestSyncStore;

import dagger.Lazy;

public class DataFcmReceiver extends Hilt_DataFcmReceiver {
  public Lazy<SyncPolicyObserver> mSyncPolicyObserver;
  public ManifestSyncStore mManifestSyncStore;

  public static class CidListPayload {
    @SerializedName("cidList") String cidList;
  }

  /**
   * Each cid can map to several push ids, and the HashSet drops duplicates, so "a, b" with both
   * mapping to the same id yields one entry.
   */
  public final Set<String> parseCids(String data) {
    Gson gson = new Gson();
    // Fails if the payload holds more than one JSON document
    CidListPayload payload = gson.fromJson(data, CidListPayload.class);
    // A payload without a cidList field gives an empty set, and that empty set is still passed on
    // to scheduling.
    if (payload.cidList == null) {
      return Collections.emptySet();
    }

    Set<String> cids = new HashSet<>();
    // The separator is exactly comma plus space, so "a,b" stays one cid named "a,b".
    for (String cid : payload.cidList.split(", ")) {
      Set<String> actions = mManifestSyncStore.getManifestPushId(cid);
      cids.addAll(actions);
    }
    return cids;
  }

  public final void schedulePushRequest(Context context, Set<String> cids) {
    LOG.i(DataPush.TAG, "Push received for " + cids);
    // The observer collects the types and requests one down-sync after a short random delay.
    mSyncPolicyObserver.get().addPushList(context, cids);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);
    if (intent == null) {
      LOG.w(DataPush.TAG, "empty fcm intent");
      return;
    }

    // The FCM message comes as a parcelable extra, not as plain intent extras.
    RemoteMessage message = (RemoteMessage) intent.getParcelableExtra("pushData");
    if (message == null || message.getData().size() == 0) {
      LOG.w(DataPush.TAG, "no push payload: " + message);
      return;
    }

    Map data = message.getData();
    String category = (String) data.get("category");
    String messagePayload = (String) data.get("data");
    String signature = (String) data.get("signature");
    if (!"sync".equals(category) || TextUtils.isEmpty(messagePayload) || TextUtils.isEmpty(signature)) {
      LOG.w(DataPush.TAG, "wrong push content: " + data);
      return;
    }

    // The signature is checked only after the content checks pass.
    if (!SCloudPushSignature.isMatching(context, signature)) {
      LOG.w(DataPush.TAG, "wrong push signature: " + signature);
      return;
    }
    LOG.d(DataPush.TAG, "Received push message: " + messagePayload);

    // Only JSON errors are caught here; any other exception from parsing or scheduling reaches the
    // caller.
    try {
      Set<String> cids = parseCids(messagePayload);
      schedulePushRequest(context, cids);
    } catch (JsonParseException e) {
      LOG.e(DataPush.TAG, "Failed to parse payload", e);
    }
  }
}
