/*
 * Holds a string constant naming a service data type.
 */
package com.samsung.android.service.health.tracking.data;

public final class ServiceDataType {
    public static final String SPM = "SPM";
}
