package com.samsung.android.service.health.tracking.data

import android.os.Parcel

/**
 * Stateless factory that hides the builder calls for data points and values.
 */
object TrackerDataHelper {
    /**
     * Creates a [ServiceDataPoint] instance.
     *
     * @param timeStamp start time of data
     * @param values data values
     * @return [ServiceDataPoint]
     */
    fun createDataPoint(timeStamp: Long, values: List<ServiceValue>): ServiceDataPoint {
        return ServiceDataPoint.builder().setTimeStamp(timeStamp).setValues(values).build()
    }

    /**
     * Creates a [ServiceValue] instance of int type.
     *
     * @param value data values
     *
     * @return [ServiceValue]
     */
    fun createValue(value: Int): ServiceValue {
        return ServiceValue.builder().setIntegerValue(value).build()
    }

    /**
     * Creates a [ServiceValue] instance of float type.
     *
     * @param value data values
     *
     * @return ServiceValue
     */
    fun createValue(value: Float): ServiceValue {
        return ServiceValue.builder().setFloatValue(value).build()
    }

    /**
     * Creates a [ServiceValue] instance of long type.
     *
     * @param value data values
     *
     * @return ServiceValue
     */
    fun createValue(value: Long): ServiceValue {
        return ServiceValue.builder().setLongValue(value).build()
    }

    /**
     * Creates a [ServiceDataPoint] instance from the parcelable data.
     *
     * @param par parcelable data
     * @return [ServiceDataPoint]
     */
    fun createDataPoint(par: Parcel): ServiceDataPoint {
        // Reading consumes data from the parcel, so read values in the order they were written.
        return ServiceDataPoint(par)
    }

    /**
     * Creates a [ServiceValue] instance from the parcelable data.
     *
     * @param par parcelable data
     * @return [ServiceValue]
     */
    fun createValue(par: Parcel): ServiceValue {
        return ServiceValue(par)
    }

    /**
     * Creates a [ServiceValue] instance of both int and float type.
     *
     * @param intValue int type value
     * @param floatValue float type value
     *
     * @return [ServiceValue]
     */
    fun createValue(intValue: Int, floatValue: Float): ServiceValue {
        // One value that carries both an integer and a float field, unlike the single-type
        // overloads above.
        return ServiceValue.builder().setIntegerValue(intValue).setFloatValue(floatValue).build()
    }
}
