/*
 * Receives Firebase Cloud Messaging callbacks and relays them inside the app as broadcasts
 * restricted to the health service package. Data messages that carry a category key go out with
 * the whole RemoteMessage as the pushData extra. New registration tokens go out as the
 * fcmPushToken extra. Both callbacks first check AppStateHelper.isNetworkUseAllowed; when it is
 * false, they only log and drop the input.
 */
package com.samsung.android.service.health.base.mobile.push

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.util.LOG

class MessagePushService : FirebaseMessagingService() {
    private val TAG = "SHS#Push.MessagePushService"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (!AppStateHelper.isNetworkUseAllowed(applicationContext)) {
            LOG.i(TAG, "onMessageReceived() : isPnCompleted is not completed!!")
        } else if (remoteMessage.getData().getOrDefault("category", null) != null) {
            val allPushMessage = "onMessageReceived() : Samsung Cloud message"
            LOG.i(TAG, allPushMessage)
            val dataUpdateIntentForAllPushMessage = Intent(
                "com.samsung.android.service.health.intent.action.PUSH_MESSAGING_EVENT"
                )
            dataUpdateIntentForAllPushMessage.setPackage("com.samsung.android.service.health")
            // RemoteMessage is Parcelable, so receivers get the full message rather than only its
            // data map.
            dataUpdateIntentForAllPushMessage.putExtra("pushData", remoteMessage)
            sendBroadcast(dataUpdateIntentForAllPushMessage)
        }
    }

    override fun onNewToken(newToken: String) {
        if (!AppStateHelper.isNetworkUseAllowed(applicationContext)) {
            LOG.i(TAG, "onNewToken() : isServiceable is false")
            return
        }
        val pushTokenIntent = Intent("com.samsung.android.service.health.intent.action.PUSH_INSTANCE_ID_EVENT")
        pushTokenIntent.setPackage("com.samsung.android.service.health")
        pushTokenIntent.putExtra("fcmPushToken", newToken)
        sendBroadcast(pushTokenIntent)
    }
}
