/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.samsung.android.service.health.base.config;

public final class ConfigPlaceholder {
}
