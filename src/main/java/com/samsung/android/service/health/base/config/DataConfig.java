/*
 * Holds fixed build flags: secure database support on, test mode off.
 */
package com.samsung.android.service.health.base.config;

public final class DataConfig {
    public static final Boolean SUPPORT_SECURE_DB = Boolean.TRUE;
    public static final Boolean IS_TEST = Boolean.FALSE;
}
