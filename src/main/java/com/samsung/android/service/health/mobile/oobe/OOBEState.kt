/*
 * Two-value state saying whether the out-of-box setup screen is needed.
 */
package com.samsung.android.service.health.mobile.oobe

enum class OOBEState {
    NOT_NEEDED,
    NEEDED
}
