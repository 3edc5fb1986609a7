/*
 * Stores and reads device profiles in the "com.samsung.hsp.device_profile" table, including one
 * local device whose UUID is derived from the Android ID. initialize() must complete first: it
 * computes that UUID and then loads or inserts the local device, and every public Rx method chains
 * its work after it with andThen. Reads turn each cursor row into a Device through
 * generateDeviceObject, which marks a row as local when its UUID equals the local one. Writes go
 * through makeContentValues, which keeps the UID of the local device but gives any other device a
 * freshly generated UUID.
 */
package com.samsung.android.service.health.data.hsp.device

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import androidx.annotation.WorkerThread

import com.google.android.libraries.healthdata.data.RequestContext
import com.google.android.libraries.healthdata.device.Device
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.ktx.getString
import com.samsung.android.service.health.base.util.DataUtil
import com.samsung.android.service.health.base.util.PlatformUtil
import com.samsung.android.service.health.data.hsp.access.AuthorizationResolver
import com.samsung.android.service.health.data.hsp.request.GenericReadRequest

import dagger.Lazy

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class DeviceManager(
    private val context: Context,
    private val databaseProvider: Lazy<GenericDatabaseProvider>,
    private val authorizationResolver: Lazy<AuthorizationResolver>
) {
    /**
     * Set inside initialize before loadLocalDevice runs; createLocalDevice and
     * generateDeviceObject read it, so calling them before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var localDeviceUUID: String
    /**
     * Volatile because initialize checks isInitialized outside the lock, so a write made by
     * another thread must be visible.
     */
    @Volatile
    private lateinit var localDevice: Device

    /**
     * Blocks on the query for rows whose deviceuuid equals the local UUID and returns the first
     * one; when there are none it builds a local device and inserts it first.
     */
    @SuppressLint("CheckResult")
    @WorkerThread
    fun loadLocalDevice(): Device {
        val arguments = ArrayList<String>().apply {
            add(localDeviceUUID)
        }.toTypedArray()

        val cursor = databaseProvider.get().query(
            "com.samsung.hsp.device_profile",
            null,
            "deviceuuid = ? ",
            arguments,
            null
        ).blockingGet()

        val devices = ArrayList<Device?>().apply {
            cursor.use {
                while (it.moveToNext()) {
                    add(generateDeviceObject(it))
                }
            }
        }.filterNotNull()

        // The row id returned by the insert is not used; the newly built device is returned either
        // way.
        return if (devices.isEmpty()) {
            createLocalDevice().also(::addLocalDeviceIntoDb)
        } else {
            devices[0]
        }
    }

    /**
     * The outer check is made when the Completable is built, and the inner check under the lock
     * stops a second load when two subscribers race. The UUID is assigned first because
     * loadLocalDevice and createLocalDevice both read it.
     */
    fun initialize(): Completable =
        when {
            !this::localDevice.isInitialized -> {
                Completable.fromAction {
                    synchronized(this) {
                        if (!this::localDevice.isInitialized) {
                            localDeviceUUID = getLocalDeviceUUID()
                            localDevice = loadLocalDevice()
                        }
                    }
                }
            }
            else -> Completable.complete()
        }

    @WorkerThread
    fun getLocalDeviceUUID(): String {
        return DataUtil.generateDeviceUuid(PlatformUtil.getAndroidId(context))
    }

    /**
     * Emits the first row that DeviceQueryUtil returns for the caller's package and deviceUid, or
     * completes empty when there are no rows.
     */
    fun getDevice(client: RequestContext, deviceUid: String): Maybe<Device> {
        return initialize().andThen(
            DeviceQueryUtil.getDeviceCursor(
                client.callingPackage,
                deviceUid,
                authorizationResolver.get(),
                databaseProvider.get()
            ).flatMapMaybe { cursor ->
                val devices = ArrayList<Device?>().apply {
                    cursor.use {
                        while (it.moveToNext()) {
                            add(generateDeviceObject(it))
                        }
                    }
                }
                    .filterNotNull()
                if (devices.isNotEmpty()) Maybe.just(devices[0]) else Maybe.empty()
            }
        )
    }

    /**
     * The Callable runs only after initialize completes, so localDevice is set by the time it is
     * read.
     */
    fun getLocalDevice(): Single<Device> {
        return initialize().andThen(Single.fromCallable { localDevice })
    }

    /**
     * Reads device_profile rows for the caller's package with an empty Bundle, and turns each row
     * into a Device.
     */
    fun getDevices(client: RequestContext): Single<List<Device>> {
        val genericReadRequest = GenericReadRequest(
            client.callingPackage,
            "com.samsung.hsp.device_profile",
            authorizationResolver.get(),
            databaseProvider.get()
        )
        return initialize().andThen(genericReadRequest.read(Bundle()).map { cursor ->
            ArrayList<Device?>().apply {
                cursor.use {
                    while (it.moveToNext()) {
                        add(generateDeviceObject(it))
                    }
                }
            }
                .filterNotNull()
        })
    }

    /**
     * A local device completes empty and nothing is written. Any other device is inserted, and the
     * generated deviceuuid is emitted when the returned row id is above 0. That UUID is not
     * device.uid.
     */
    @SuppressLint("CheckResult")
    fun registerDevice(client: RequestContext, device: Device): Maybe<String> {
        return initialize().andThen(
            when {
                device.isLocal() -> Maybe.empty<String>()
                else -> {
                    val contentValues = makeContentValues(device, client.callingPackage)
                    databaseProvider.get().insert("com.samsung.hsp.device_profile", contentValues)
                        .flatMapMaybe {
                            if (it > 0) Maybe.just(contentValues.getAsString("deviceuuid")) else Maybe.empty()
                        }
                }
            }
        )
    }

    fun createLocalDevice(): Device {
        return Device.Builder()
            .setUid(localDeviceUUID)
            .setManufacturer(Build.MANUFACTURER)
            .setModel(Build.MODEL)
            .setType(DataUtil.getLocalDeviceType())
            .setIsLocal(true)
            .build()
    }

    /**
     * Returns null for an empty cursor, which is why callers apply filterNotNull. Otherwise it
     * reads the current row.
     */
    fun generateDeviceObject(cursor: Cursor): Device? {
        if (cursor.count == 0) {
            return null
        }
        return Device.Builder().apply {
            val uid = cursor.getString("deviceuuid")
            setUid(uid)
            setIsLocal(uid == localDeviceUUID)
            setModel(cursor.getString("model"))
            setManufacturer(cursor.getString("manufacturer"))
            setType(cursor.getString("type"))
        }.build()
    }

    /**
     * Blocks until the insert finishes and records the health service's own package as pkg_name.
     */
    @SuppressLint("CheckResult")
    fun addLocalDeviceIntoDb(localDevice: Device): Long {
        return databaseProvider.get()
            .insert("com.samsung.hsp.device_profile", makeContentValues(localDevice, "com.samsung.android.service.health"))
            .blockingGet()
    }

    /**
     * Converts a device to ContentValues.
     *
     * @param device       device to ContentValue.
     * @param packageName  Calling Application package generating this data
     * @return return device to contentValue
     */
    fun makeContentValues(device: Device, packageName: String): ContentValues {
        // One timestamp is used for both columns, so a new row has create_time equal to
        // update_time.
        val now = System.currentTimeMillis()
        return ContentValues().also {
            it.put("create_time", now)
            it.put("update_time", now)
            it.put("type", device.type)
            it.put("manufacturer", device.manufacturer)
            // A local device keeps localDeviceUUID. A non-local device with uid "abc" is stored
            // under a new UUID instead.
            it.put("deviceuuid", device.takeIf { _device -> _device.isLocal }?.uid ?: DataUtil.generateDeviceUuid())
            it.put("model", device.model)
            it.put("pkg_name", packageName)
            // Derived from the deviceuuid stored above, so it must come after that put.
            it.put("datauuid", DataUtil.getDataUuidForDeviceNoThrow(it.getAsString("deviceuuid")))
        }
    }
}
