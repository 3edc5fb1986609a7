/*
 * Holds two-way mappings between public DataType and Field objects and internal type and field
 * name strings. addToMapper registers one type into four maps, and every lookup goes by a public
 * or internal key. Missing keys throw: getPublicDataType throws NoSuchElementException, and the
 * lookups through returnOrThrow throw NullPointerException.
 */
package com.samsung.android.service.health.data.hsp.datatype

import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.data.Field
import com.samsung.android.service.health.data.hsp.request.ValueType

class DataTypeMapper {
    private val p2hspDataTypeMap: MutableMap<DataType, String> = LinkedHashMap()
    /**
     * Replaced as a whole on each registration, so it always mirrors the forward map.
     */
    private var hsp2pDataTypeMap: Map<String, DataType> = emptyMap()
    private val dataTypePublicFieldMap: MutableMap<DataType, MutableMap<Field, String>> = LinkedHashMap()
    private val dataTypeInternalFieldMap: MutableMap<String, MutableMap<String, Field>> = LinkedHashMap()

     fun addToMapper(
        publicDataType: DataType,
        internalDataType: String,
        fieldsTriple : List<Triple<Field, String, ValueType>>
    ) {
        // Registering a public type again overwrites its entry; if two public types share an
        // internal name, associateBy keeps the later one for reverse lookup.
        p2hspDataTypeMap[publicDataType] = internalDataType

        // Reverse lookup is rebuilt from the forward map on every registration
        hsp2pDataTypeMap = p2hspDataTypeMap.entries.associateBy({ it.value }) { it.key }

        val fieldMap: MutableMap<Field, String> = LinkedHashMap()
        val internalFieldMap = LinkedHashMap<String, Field>()
        // New maps replace any earlier field maps for both keys, so re-registering drops old
        // fields instead of merging.
        dataTypeInternalFieldMap[internalDataType] = internalFieldMap
        dataTypePublicFieldMap[publicDataType] = fieldMap
        // For a triple (rpmField, "rpm", v), rpmField maps to "rpm" and "rpm" maps back to
        // rpmField; the ValueType is not read here.
        fieldsTriple.forEach {
            fieldMap[it.first] = it.second
            internalFieldMap[it.second] = it.first
        }
    }

    fun getPublicDataType(internalDataType: String): DataType {
        return this.hsp2pDataTypeMap.getValue(internalDataType)
    }

    fun getInternalDataType(publicDataType: DataType): String {
        return returnOrThrow(
            this.p2hspDataTypeMap[publicDataType],
            publicDataType
        )
    }

    fun isPublicDataTypePresent(publicDataType: DataType): Boolean {
        return this.p2hspDataTypeMap.containsKey(publicDataType)
    }

    fun getInternalField(publicDataType: DataType, publicFieldName: Field): String {
        val fieldMap = returnOrThrow(dataTypePublicFieldMap[publicDataType], publicDataType)
        return returnOrThrow(fieldMap[publicFieldName], publicFieldName)
    }

    fun getInternalFieldsMap(internalDataType : String) : Map<String , Field>{
        return returnOrThrow(dataTypeInternalFieldMap[internalDataType], internalDataType)
    }
    fun <T> returnOrThrow(obj: T?, key: Any?): T {
        if (obj == null) {
            throw NullPointerException("null value, No mapping defined for ".plus(key))
        }
        return obj
    }


}
