/*
 * Two values for whether OOBE is needed or not.
 */
package com.samsung.android.service.health.oobe

enum class OOBEState {
    NOT_NEEDED,
    NEEDED,
}
