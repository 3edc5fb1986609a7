/*
 * Marks a settings row as either a group divider or a normal item.
 */
package com.samsung.android.service.health.settings

enum class SettingType {
    GROUP_DIVIDER,
    ITEM
}
