/*
 * Enumerates the two message topics, each carrying a table name, a day count and two flags.
 */
package com.samsung.android.service.health.base.message

enum class Topic(val tableName: String, val supportCurrentNode: Boolean, val expiredDay: Int, val onlySupportLastMessage: Boolean) {
    PERMISSION("permission", false, Int.MAX_VALUE, true),
    UNIT_SETTING("unit_setting", false, Int.MAX_VALUE, true)
}
