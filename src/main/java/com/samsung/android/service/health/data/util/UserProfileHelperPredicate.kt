/*
 * Wraps a Kotlin boolean function as an RxJava Predicate, so test returns exactly the function's
 * result.
 */
package com.samsung.android.service.health.data.util

import io.reactivex.functions.Predicate

class `UserProfileHelperKt$sam$io_reactivex_functions_Predicate$0`(val function: (Any) -> Boolean) : Predicate<Any> {
    override fun test(t: Any): Boolean {
        return function.invoke(t)
    }
}
