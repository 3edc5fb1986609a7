/*
 * Keeps the list of data types that must not be written and rejects them. The init block fills
 * readOnlyDataTypeList once, from the sample and interval lists, and
 * checkAndThrowErrorForReadOnlyType tests membership against it.
 */
package com.samsung.android.service.health.data.hsp.util

import com.google.android.libraries.healthdata.data.DataType
import com.google.android.libraries.healthdata.data.IntervalDataTypes
import com.google.android.libraries.healthdata.data.SampleDataTypes
import com.samsung.android.service.health.data.hsp.request.ReadOnlyDataTypeException

object DataTypeUtil {

    /**
     * This list is public and mutable, so any type added elsewhere is also rejected. It starts
     * with four types.
     */
    val readOnlyDataTypeList: MutableList<DataType> = mutableListOf()

    fun getSampleReadOnlyDataTypes(): List<DataType> {
        val list: MutableList<DataType> = ArrayList()
        list.add(SampleDataTypes.GENDER)
        list.add(SampleDataTypes.DATE_OF_BIRTH)
        return list
    }

    fun getIntervalReadOnlyDataTypes(): List<DataType> {
        val list: MutableList<DataType> = ArrayList()
        list.add(IntervalDataTypes.ACTIVE_TIME)
        list.add(IntervalDataTypes.BASAL_ENERGY_BURNED)
        return list
    }

    /**
     * This block must follow the property declaration above, or the list would not yet exist when
     * addAll runs.
     */
    init {
        readOnlyDataTypeList.addAll(getSampleReadOnlyDataTypes())
        readOnlyDataTypeList.addAll(getIntervalReadOnlyDataTypes())
    }

    fun checkAndThrowErrorForReadOnlyType(type: DataType) {
        // contains compares with equals, and any type not in the list passes without error.
        if (readOnlyDataTypeList.contains(type)) {
            throw ReadOnlyDataTypeException(
                "Read-only datatype"
            )
        }
    }
}
