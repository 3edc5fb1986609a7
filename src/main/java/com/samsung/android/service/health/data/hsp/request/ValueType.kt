/*
 * Enumerates five value kinds: two integral, two floating-point and text.
 */
package com.samsung.android.service.health.data.hsp.request

enum class ValueType {
    INTEGER,
    LONG,
    FLOAT,
    DOUBLE,
    STRING,
}
