/*
 * Pairs a permission name with an access type and moves it through Android Parcels, writing the
 * name string before the type's integer value.
 */
package com.samsung.android.service.health.base.data.permission

import android.os.Parcel
import android.os.Parcelable


data class PermissionGroup(
    val name: String,
    val type: PermissionAccessType
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PermissionGroup> {
            override fun createFromParcel(parcel: Parcel) = PermissionGroup(parcel)

            // Returns an array of nulls of the requested size, which the framework fills when it
            // reads a parcelled array.
            override fun newArray(size: Int) = arrayOfNulls<PermissionGroup?>(size)
        }

        // Returns null when the data type cannot be resolved.
        fun create(dataType: String, typeValue: Int): PermissionGroup? {
            // Only the data type lookup is guarded; a failure in PermissionAccessType.getType still
            // propagates.
            return runCatching {
                PermissionInfo.fromDataType(dataType)
            }.getOrNull()?.let {
                PermissionGroup(it.name, PermissionAccessType.getType(typeValue))
            }
        }
    }

    /**
     * Reads the fields in the order writeToParcel writes them; the !! throws if the parcel holds a
     * null string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        PermissionAccessType.getType(parcel.readInt())
    )

    /**
     * Looks the name up as a PermissionInfo constant; valueOf throws for unknown names, which
     * runCatching turns into null.
     */
    val permissionInfo: PermissionInfo?
        get() = runCatching { PermissionInfo.valueOf(name) }.getOrNull()

    override fun toString(): String {
        return "$name#${type.name}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(type.value)
    }

    override fun describeContents(): Int {
        return 0
    }
}
