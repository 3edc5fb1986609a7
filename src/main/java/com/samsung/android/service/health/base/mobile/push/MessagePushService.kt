package com.samsung.android.service.health.base.mobile.push

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import unnamed.Logger
import unnamed.PnUtils
import unnamed.RemoteMessage
import unnamed.StringMap

class MessagePushService : FirebaseMessagingService() {
    private val TAG = "SHS#Push.MessagePushService"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages that arrive before the service is usable are logged and dropped, not queued.
        if (!PnUtils.isServiceable(applicationContext)) {
            Logger.info(TAG, "onMessageReceived() : isPnCompleted is not completed!!")
        } else if ((remoteMessage.getData() as StringMap).getOrDefault("category", null) != null) {
            val allPushMessage = "onMessageReceived() : Samsung Cloud message"
            Logger.info(TAG, allPushMessage)
            val dataUpdateIntentForAllPushMessage = Intent(
                "com.samsung.android.service.health.intent.action.PUSH_MESSAGING_EVENT"
                )
            // setPackage confines the broadcast to this app's own package.
            dataUpdateIntentForAllPushMessage.setPackage("com.samsung.android.service.health")
            dataUpdateIntentForAllPushMessage.putExtra("pushData", remoteMessage)
            sendBroadcast(dataUpdateIntentForAllPushMessage)
        }
    }

    /**
     * A token that arrives while the service is not usable is never broadcast later by this class.
     */
    override fun onNewToken(newToken: String) {
        if (!PnUtils.isServiceable(applicationContext)) {
            Logger.info(TAG, "onNewToken() : isServiceable is false")
            return
        }
        val pushTokenIntent = Intent("com.samsung.android.service.health.intent.action.PUSH_INSTANCE_ID_EVENT")
        pushTokenIntent.setPackage("com.samsung.android.service.health")
        pushTokenIntent.putExtra("fcmPushToken", newToken)
        sendBroadcast(pushTokenIntent)
    }
}
