/*
 * Serves as a flow body: hands a ChannelProducer over the object from CoreUtils.createChannel to
 * billingClient.connect, then re-emits each item that object yields until its iterator ends.
 */
package unnamed

import android.app.Activity

class SuspendingCollector(
    private val channel: BillingController,
    private val activity: Activity
) : suspend (FlowCollector<Event>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Event>) {
        this.apply {
            val tagName = CoreUtils.createChannel(10, 2, 4)
            val client =  ChannelProducer(1, tagName)
            val mBillingClient = channel.billingClient
            mBillingClient.connect(activity, CallbackHandler(), client)
            try {
                val iterator = tagName.iterator()
                while (iterator.hasNext()) {
                collector.emit(iterator.next())
                }
            } finally {
                // Runs even when emit throws or collection is cancelled, so the producer is always
                // disconnected.
                channel.billingClient.disconnect(client)
            }
        }
    }
}
