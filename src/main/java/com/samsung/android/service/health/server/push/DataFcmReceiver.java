package com.samsung.android.service.health.server.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.AppLog;
import unnamed.BaseReceiver;
import unnamed.ContextHolder;
import unnamed.FieldKey;
import unnamed.InstanceProvider;
import unnamed.JsonTokenReader;
import unnamed.Logger;
import unnamed.Prefs;
import unnamed.PrimitiveTypes;
import unnamed.PushMessage;
import unnamed.PushRequestScheduler;
import unnamed.PushRequestTask;
import unnamed.Strings;
import unnamed.SyncManager;
import unnamed.ThreadFactories;

public class DataFcmReceiver extends BaseReceiver {
  public DataFcmReceiver() {
    super(0);
  }

  public InstanceProvider pendingPushProvider;
  public ContextHolder contextProvider;

  public static class CidListPayload {
    @FieldKey("cidList") String cidList;
  }

  public final Set<String> parseCids(String data) {
    Gson gson = new Gson();
    Object parsed;
    if (data == null) {
      parsed = null;
    } else {
      StringReader reader = new StringReader(data);
      JsonTokenReader jsonReader = new JsonTokenReader(reader);
      jsonReader.lenient = false;
      parsed = gson.c(jsonReader, CidListPayload.class);
      // Fails if the payload holds more than one JSON document
      Gson.a(jsonReader, parsed);
    }
    CidListPayload payload = (CidListPayload) PrimitiveTypes.wrap(CidListPayload.class).cast(parsed);
    if (payload.cidList == null) {
      return Collections.emptySet();
    }

    Set<String> cids = new HashSet<>();
    for (String cid : payload.cidList.split(", ")) {
      Set<String> actions = contextProvider.context.getSharedPreferences("manifest_sync_store", 0).getStringSet(Strings.concat("pref_manifest_cid_", cid), Collections.<String>emptySet());
      cids.addAll(actions);
    }
    return cids;
  }

  public final void schedulePushRequest(Context context, Set<String> cids) {
    AppLog.log(SyncManager.TAG, "Push received for " + cids);
    PushRequestScheduler scheduler = (PushRequestScheduler) this.pendingPushProvider.get();
    synchronized (scheduler.lock) {
      scheduler.pendingCids.addAll(cids);
      if (scheduler.scheduled == null || scheduler.scheduled.isDone()) {
        scheduler.executor = Executors.newSingleThreadScheduledExecutor(ThreadFactories.PUSH_THREAD_FACTORY);
        long delay = new Random().nextInt(4) + 1L;
        scheduler.scheduled = scheduler.executor.schedule(new PushRequestTask(scheduler, 14, context), delay, TimeUnit.SECONDS);
      } else {
        Logger.info(SyncManager.TAG, "Existing push request will be fired in " + scheduler.scheduled.getDelay(TimeUnit.SECONDS) + " second");
      }
    }
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    super.onReceive(context, intent);
    if (intent == null) {
      Logger.warn(SyncManager.TAG, "empty fcm intent");
      return;
    }

    PushMessage message = (PushMessage) intent.getParcelableExtra("pushData");
    if (message == null || message.getData().size() == 0) {
      Logger.warn(SyncManager.TAG, "no push payload: " + message);
      return;
    }

    Map data = message.getData();
    String category = (String) data.get("category");
    String messagePayload = (String) data.get("data");
    String signature = (String) data.get("signature");
    if (!"sync".equals(category) || TextUtils.isEmpty(messagePayload) || TextUtils.isEmpty(signature)) {
      Logger.warn(SyncManager.TAG, "wrong push content: " + data);
      return;
    }

    final String PREF_FCM_SIGNATURE = "pref_fcm_signature";
    String savedSignature = Prefs.getString(context, PREF_FCM_SIGNATURE);
    if (!TextUtils.isEmpty(savedSignature) && !signature.equals(savedSignature)) {
      Logger.warning(SyncManager.TAG, "Saved sig " + Logger.mask(10, savedSignature) + " differs with " + signature);
      Logger.warn(SyncManager.TAG, "wrong push signature: " + signature);
      return;
    }
    Logger.debug(SyncManager.TAG, "Received push message: " + messagePayload);

    try {
      Set<String> cids = parseCids(messagePayload);
      schedulePushRequest(context, cids);
    } catch (JsonParseException e) {
      Logger.error(SyncManager.TAG, "Failed to parse payload", e);
    }
  }
}
