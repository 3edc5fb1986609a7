/*
 * Wraps a Kotlin function as an RxJava Consumer, passing every accepted item to it, null included.
 */
package com.samsung.android.service.health.data.util

import io.reactivex.functions.Consumer

class `UserProfileHelperKt$sam$io_reactivex_functions_Consumer$0`(val function: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
