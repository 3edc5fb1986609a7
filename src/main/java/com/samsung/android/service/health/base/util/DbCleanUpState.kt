/*
 * Lists the states of a database clean-up, each tied to a fixed integer value.
 */
package com.samsung.android.service.health.base.util

enum class DbCleanUpState(val value: Int) {
    STATE_NOT_CHECKED(0),
    STATE_CLEAN_UP_REQUIRED(1),
    STATE_CLEAN_UP_NOT_REQUIRED(2),
    STATE_CLEAN_UP_COMPLETED(3),
    STATE_CLEAN_UP_SUSPENDED(4)
}
