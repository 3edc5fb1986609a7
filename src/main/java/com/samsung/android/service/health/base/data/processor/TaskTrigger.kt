/*
 * Keeps named groups of Boolean-returning callables in a shared map and runs a group on demand on
 * one background thread named by the trigger-%d format. register adds callables under a name, and
 * trigger hands back a Completable that runs them only once it is subscribed. An exception from
 * any callable errors the Completable.
 */
package com.samsung.android.service.health.base.data.processor

import com.samsung.android.service.health.base.util.CustomThreadFactoryBuilder
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

object TaskTrigger {
    @JvmField
    val TRIGGER_TASK_THREAD_FACTORY: ThreadFactory = CustomThreadFactoryBuilder().apply { setNameFormat("trigger-%d") }.build()
    @JvmField
    val executors: ExecutorService = Executors.newSingleThreadExecutor(TRIGGER_TASK_THREAD_FACTORY)

    @JvmField
    val container: MutableMap<String, MutableSet<Callable<Boolean>>> = HashMap()

    @JvmStatic
    fun register(taskName: String, callable: Callable<Boolean>) {
        // The set is created on the first registration of a name; LinkedHashSet keeps callables in
        // registration order and drops a duplicate instance.
        val set = container[taskName] ?: LinkedHashSet<Callable<Boolean>>().also { container[taskName] = it }
        set.add(callable)
    }

    @JvmStatic
    fun trigger(taskName: String): Completable {
        val set = container[taskName]
        if (set != null) {
            // Runs every registered task for this name on the single trigger thread
            return Completable.fromCallable {
                set.forEach {
                    // The Boolean result is discarded, and an exception here skips the rest of the
                    // set.
                    it.call()
                }
            }.subscribeOn(Schedulers.from(executors))
        }
        // An unknown name gives an already completed Completable, so callers need no null check.
        return Completable.complete()
    }
}
