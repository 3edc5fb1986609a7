package com.samsung.android.service.health.base.data

/**
 * Represents the device that recorded a health data.
 *
 * @property uid The identifier of the [SourceDevice] object.
 * This property value is used to identify a [SourceDevice] object.
 * @property model The model of the source device.
 * @property manufacturer The manufacturer of the source device.
 * @property type The type of the source device.
 * @suppress
 **/
class SourceDevice(
    val uid: String,
    val model: String?,
    val manufacturer: String?,
    val type: String?
) {
    /**
     * Equality and the hash use only uid, so two devices with the same uid but a different model,
     * manufacturer or type count as the same key in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        return other === this || other is SourceDevice && uid == other.uid
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }

    override fun toString(): String {
        return "SourceDevice(uid=$uid, model=$model, manufacturer=$manufacturer, type=$type)"
    }
}
