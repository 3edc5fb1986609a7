/*
 * Firebase-based DataPush: activateAndGetDeviceId fetches an FCM token, stores it in mPushToken,
 * then asks PushClient.activateV6 for a device ID, falling back to the ID PushClient has cached
 * whenever a step fails. The token must be stored before activatePushServer runs, because that
 * method reads the field instead of taking the token as an argument. The header and query helpers
 * add the device ID to outgoing requests, and deactivate only clears the saved push signature.
 */
package com.samsung.android.service.health.server.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.samsung.android.service.health.base.util.LOG;

import io.reactivex.Maybe;

import java.io.IOException;
import java.util.Map;

public class SCloudIdPushProvider implements DataPush {
    public final Context mContext;
    public String mPushToken;

    public SCloudIdPushProvider(Context context) {
        this.mContext = context;
    }

    @Override // com.samsung.android.service.health.server.push.DataPush
    public Maybe<String> activateAndGetDeviceId(String userId, String token) {
        try {
            LOG.d(TAG, "Requesting FCM push token");
            // getToken blocks and may throw IOException, which is why DataPush.activate runs this
            // on a worker scheduler.
            this.mPushToken = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
            if (TextUtils.isEmpty(this.mPushToken)) {
                LOG.w(TAG, "Empty FCM push token");
                return cachedDeviceId();
            }
            return activatePushServer(userId, token);
        } catch (IllegalStateException | IOException e) {
            LOG.e(TAG, "Activating FCM push failed", e);
            return cachedDeviceId();
        }
    }

    public final Maybe<String> cachedDeviceId() {
        String cachedDeviceId = PushClient.cachedDeviceId(this.mContext);
        // A null or empty cached ID becomes Maybe.empty(), so the caller sees completion with no
        // device ID.
        return TextUtils.isEmpty(cachedDeviceId) ? Maybe.empty() : Maybe.just(cachedDeviceId);
    }

    // Falls back to the cached device ID when the S Cloud server cannot be reached.
    public final Maybe<String> activatePushServer(String userId, String token) {
        return PushClient.activateV6(this.mContext, userId, token, this.mPushToken).toMaybe().onErrorResumeNext(e -> {
            LOG.e(TAG, "Acquiring push device ID from S Cloud server failed", e);
            return cachedDeviceId();
        });
    }

    @Override // com.samsung.android.service.health.server.push.DataPush
    public void deactivate() {
        SCloudPushSignature.clearSignature(this.mContext);
    }

    @Override // com.samsung.android.service.health.server.push.DataPush
    public void modifyQuery(Map<String, String> map, String deviceId) {
        // device_id is written only for an empty ID or one already equal to "000000"; any other ID
        // leaves the query map unchanged.
        if (TextUtils.isEmpty(deviceId) || "000000".equals(deviceId)) {
            map.put("device_id", "000000");
            LOG.w(TAG, "Using dummy device as acquiring push device failed");
        }
    }

    @Override // com.samsung.android.service.health.server.push.DataPush
    public void modifyHeader(Map<String, String> map, String deviceId) {
        // No header is added for a null or empty ID.
        if (!TextUtils.isEmpty(deviceId)) {
            map.put("X-SC-DVC-ID", deviceId);
        }
    }
}
