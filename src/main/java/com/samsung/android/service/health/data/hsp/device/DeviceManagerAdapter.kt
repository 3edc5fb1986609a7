/*
 * Checks the calling package and then runs device lookups or device registration on a background
 * thread, reporting each outcome through the client's callback. Each public operation passes
 * handleRequestCommon three things: a handler for a failed caller check, a handler for a failed
 * operation, and a body. The caller check runs first, and the body runs on the RxJava io scheduler
 * only if that check succeeds. Each body waits on the lazily obtained DeviceManager with
 * blockingGet and turns the result into a success response or an error code.
 */
package com.samsung.android.service.health.data.hsp.device

import android.content.Context
import android.os.Binder
import com.google.android.libraries.healthdata.data.RequestContext
import com.google.android.libraries.healthdata.device.GetDeviceRequest
import com.google.android.libraries.healthdata.device.GetDeviceResponse
import com.google.android.libraries.healthdata.device.GetDevicesResponse
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest
import com.google.android.libraries.healthdata.device.RegisterDeviceResponse
import com.google.android.libraries.healthdata.service.IGetDeviceCallback
import com.google.android.libraries.healthdata.service.IGetDevicesCallback
import com.google.android.libraries.healthdata.service.IRegisterDeviceCallback
import com.samsung.android.service.health.base.util.CallerIdentity
import com.samsung.android.service.health.data.hsp.request.RequestAdapter
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

// Responsible for verify client errors and passing on the call to DeviceManager for actual operation
class DeviceManagerAdapter(
    private val context: Context,
    private val deviceManager: Lazy<DeviceManager>
) {
    fun getDevice(
        client: RequestContext,
        request: GetDeviceRequest,
        callback: IGetDeviceCallback
    ) {
        handleRequestCommon(
            client.callingPackage,
            { callback.onError(RequestAdapter.errorInvalidCaller) },
            { callback.onError(RequestAdapter.errorUnknown) },
            {
                // The manager is fetched from the Lazy only inside the body, so a failed caller
                // check never reaches it. An exception from blockingGet goes to the operation
                // handler and is reported as errorUnknown.
                val device = deviceManager.get().getDevice(
                    client, request.deviceUid
                ).blockingGet()
                // If the manager finds no device for the uid, the client gets errorNoDevice
                // instead of an empty response.
                if (device == null) {
                    callback.onError(RequestAdapter.errorNoDevice)
                } else {
                    callback.onSuccess(
                        GetDeviceResponse.builder().setDevice(device).build()
                    )
                }
            }
        )
    }

    fun getDevices(
        client: RequestContext,
        callback: IGetDevicesCallback
    ) {
        handleRequestCommon(
            client.callingPackage,
            { callback.onError(RequestAdapter.errorInvalidCaller) },
            { callback.onError(RequestAdapter.errorUnknown) },
            {
                val devices = deviceManager.get().getDevices(client).blockingGet()
                // An empty list is reported as errorNoDevice, not as a success with no devices.
                if (devices.isEmpty()) {
                    callback.onError(RequestAdapter.errorNoDevice)
                } else {
                    callback.onSuccess(
                        GetDevicesResponse.builder()
                            .addDevices(devices)
                            .build()
                    )
                }
            }
        )
    }

    fun getLocalDevice(
        client: RequestContext,
        callback: IGetDeviceCallback
    ) {
        handleRequestCommon(
            client.callingPackage,
            { callback.onError(RequestAdapter.errorInvalidCaller) },
            { callback.onError(RequestAdapter.errorUnknown) },
            {
                // The local device needs no uid, so this call uses nothing from the client beyond
                // the caller check.
                val device = deviceManager.get().getLocalDevice().blockingGet()
                callback.onSuccess(
                    GetDeviceResponse.builder().setDevice(device).build()
                )
            }
        )
    }

    fun registerDevice(
        client: RequestContext,
        request: RegisterDeviceRequest,
        callback: IRegisterDeviceCallback
    ) {
        handleRequestCommon(
            client.callingPackage,
            { callback.onError(RequestAdapter.errorInvalidCaller) },
            { callback.onError(RequestAdapter.errorUnknown) },
            {
                val deviceUid = deviceManager.get().registerDevice(
                    client,
                    request.device
                ).blockingGet()
                // If the manager returns no uid, registration failed, and the client gets
                // errorRegisterDevice.
                if (deviceUid == null) {
                    callback.onError(RequestAdapter.errorRegisterDevice)
                } else {
                    val registerDeviceResponse = RegisterDeviceResponse.builder().setDeviceUid(
                        deviceUid
                    ).build()
                    callback.onSuccess(registerDeviceResponse)
                }
            }
        )
    }

    /**
     * Wraps the caller check in a Callable that returns the package name, so the body gets the
     * checked name as its argument. Any exception from verifyCaller goes to callerErrorHandle.
     */
    fun handleRequestCommon(
        caller: String,
        callerErrorHandle: ((throwable: Throwable) -> Unit)?,
        operationErrorHandle: ((throwable: Throwable) -> Unit)?,
        function: Function<String, Unit>
    ) = handleRequestCommonBase(
        Callable {
            CallerIdentity.verifyCaller(context, caller)
            caller
        },
        callerErrorHandle,
        operationErrorHandle,
        function
    )

    fun handleRequestCommonBase(
        callerVerifier: Callable<String>,
        callerErrorHandle: ((throwable: Throwable) -> Unit)?,
        operationErrorHandle: ((throwable: Throwable) -> Unit)?,
        function: Function<String, Unit>
    ) {
        // No scheduler is set before fromCallable, so the verifier runs synchronously on the
        // thread that called this method. observeOn moves only the later steps onto
        // Schedulers.io().
        Single.fromCallable(callerVerifier)
            .doOnError(callerErrorHandle?.let { Consumer { callerErrorHandle(it) } })
            .observeOn(Schedulers.io())
            .flatMapCompletable {
                // Resets the binder calling identity on the worker thread before the operation
                // runs.
                Binder.clearCallingIdentity()
                // Each doOnError is attached at its own stage. A verifier failure reaches only
                // callerErrorHandle and skips flatMapCompletable, while a failure inside function
                // reaches only operationErrorHandle. The empty error consumer in subscribe then
                // receives either error.
                Completable.fromCallable { function.apply(it) }
                    .doOnError(operationErrorHandle?.let { Consumer { operationErrorHandle(it) } })
            }
            .subscribe({}, {})
    }
}
