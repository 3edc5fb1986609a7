/*
 * Returns the processor's current time, floored to the start of its minute.
 */
package com.samsung.android.service.health.mobile.datasynthesizer.alldevices

import java.util.concurrent.Callable

internal class CurrentMinuteCallable(private val processor: AllDeviceProcessor) : Callable<Long> {

    @Throws(Exception::class)
    override fun call(): Long {
        val myCurrentTime = processor.currentTime
        // Subtracting the remainder modulo 60000 ms floors the time: for example, 125000 becomes
        // 120000.
        return myCurrentTime - myCurrentTime % 60000L
    }
}
