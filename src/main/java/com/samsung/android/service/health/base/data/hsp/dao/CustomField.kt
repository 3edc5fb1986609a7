/*
 * Describes a named custom field typed LONG or DOUBLE, which Gson maps to field_name and type and
 * writes by its enum constant name. The companion factories fix the type, so callers pass only the
 * name.
 */
package com.samsung.android.service.health.base.data.hsp.dao

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as FieldKey

@Keep
class CustomField(name: String, type: FieldType) {
    enum class FieldType {
        LONG,
        DOUBLE
    }

    @field:FieldKey("field_name")
    var fieldName: String = name

    @field:FieldKey("type")
    var type: FieldType = type

    companion object {
        fun createLongField(name: String) = CustomField(name, FieldType.LONG)

        fun createDoubleField(name: String) = CustomField(name, FieldType.DOUBLE)
    }

    override fun toString(): String {
        return "[field_name = " + fieldName + ", " +
            "type = " + type + ",]"
    }
}
