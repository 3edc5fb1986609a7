/*
 * Enumerates module kinds, each declared with a numeric code from 1 to 999.
 */
package com.samsung.android.service.health.base;

public enum ModuleId {
    DATA_SYNC(1),
    PUSH(2),
    ACCOUNT(3),
    AUTH_CODE(4),
    PROFILE(5),
    AGREEMENT(9),
    DATA_PERMISSION(10),
    DOWNLOAD_DATA(11),
    USER_PRIVACY(12),
    UNKNOWN(999);

    ModuleId(int type) {

    }
}
