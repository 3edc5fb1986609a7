/*
 * Pairs a Setting with a mutable corner type that starts at 0.
 */
package com.samsung.android.service.health.settings

class SettingItemWrapper(val settingItem: Setting) {
    var mCornerType = 0
}
