/*
 * Sends a broadcast for the given action, limited to this app's own package, after logging the
 * action under the caller's tag.
 */
package com.samsung.android.service.health.base.constant;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.service.health.base.util.LOG;

public final class IntentAction {
    public static void sendBroadcast(Context context, String action, String tag) {
        LOG.d(tag, "sendBroadcast: " + action);
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
