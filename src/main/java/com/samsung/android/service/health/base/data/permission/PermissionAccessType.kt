package com.samsung.android.service.health.base.data.permission

/**
 * The access type indicates whether permissions belong to the read or write group.
 */
enum class PermissionAccessType(val value: Int) {
    READ(0), WRITE(1);

    companion object {

        /**
         * Inverse of value. Any number other than 0 or 1 throws IllegalArgumentException instead
         * of falling back to a default.
         */
        fun getType(value: Int): PermissionAccessType {
            return when (value) {
                0 -> READ
                1 -> WRITE
                else -> throw IllegalArgumentException("Unknown value type $value")
            }
        }
    }
}
