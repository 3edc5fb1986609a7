package com.samsung.android.service.health.base.contract

import com.samsung.android.service.health.base.config.Feature

/**
 * Values are read and written per key through typed accessors. The String, Int and Boolean getters
 * return non-null types, so an unknown key cannot yield null there; getFeature, getName and
 * getGroups may return null.
 */
interface GlobalFeature {
    /**
     * Get StringValue
     * @return StringValue
     */
    fun getStringValue(key: String): String

    /**
     * Get IntValue
     * @return IntValue
     */
    fun getIntValue(key: String): Int

    /**
     * Get Feature groups
     * @return Feature groups
     */
    fun getGroups(): ArrayList<Feature.Group?>?

    /**
     * Get Feature
     * @param key : Feature key
     * @return Feature
     */
    fun getFeature(key: String?): Feature?

    /**
     * Get Feature name
     * @param key : Feature key
     * @return Feature name
     */
    fun getName(key: String): String?

    /**
     * Set BooleanValue
     * @param key : Feature key
     * @param value : Feature value
     */
    fun setBooleanValue(key: String, value : Boolean)

    /**
     * Set IntValue
     * @param key : Feature key
     * @param value : Feature value
     */
    fun setIntValue(key: String, value : Int)

    /**
     * Set StringValue
     * @param key : Feature key
     * @param value : Feature value
     */
    fun setStringValue(key: String, value : String)

    /**
     * Get BooleanValue
     * @param key : Feature key
     * @return booleanValue
     */
    fun getBooleanValue(key: String): Boolean
}
