/*
 * Routes byte-array messages to callbacks registered under a topic name, within the process.
 * subscribe fills a per-topic set, and deliver returns a lazy Completable that, once subscribed,
 * calls each of that topic's callbacks with the message on one dedicated thread.
 */
package com.samsung.android.service.health.base.message

import com.samsung.android.service.health.base.util.CustomThreadFactoryBuilder
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

object MessageDelivery {
    /**
     * LinkedHashSet keeps subscription order, and registering the same function object again adds
     * nothing.
     */
    private val CONTAINER = HashMap<String, MutableSet<(ByteArray) -> Unit>>()

    private val MESSAGE_BROKER_THREAD_FACTORY = CustomThreadFactoryBuilder().run {
        setNameFormat("mb-%d")
        build()
    }

    private val EXECUTORS = Executors.newSingleThreadExecutor(MESSAGE_BROKER_THREAD_FACTORY)

    fun subscribe(topicName: String, subscriber: (ByteArray) -> Unit) {
        CONTAINER[topicName]?.add(subscriber) ?: let {
            val listenerGroup = LinkedHashSet<(ByteArray) -> Unit>()
            CONTAINER[topicName] = listenerGroup
            listenerGroup.add(subscriber)
        }
    }

    fun deliver(topicName: String, message: ByteArray): Completable {
        // Runs on the single-thread executor, so callbacks fire one by one in set order; a topic
        // nobody subscribed to completes at once.
        return CONTAINER[topicName]?.let { subscribers ->
            Observable.fromIterable(subscribers).flatMapCompletable { subscriber ->
                Completable.fromAction {
                    subscriber(message)
                }
            }.subscribeOn(Schedulers.from(EXECUTORS))
        } ?: let {
            Completable.complete()
        }
    }
}
