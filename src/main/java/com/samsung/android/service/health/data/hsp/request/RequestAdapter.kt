/*
 * Defines the error statuses the health-data request handlers report, and one shared helper that
 * checks the caller and then runs the request work off the calling thread. In
 * handleRequestCommonBase, the verifier's string result flows into function. Failures go to one of
 * two handlers and are then swallowed, so nothing is thrown back to the code that made the call.
 */
package com.samsung.android.service.health.data.hsp.request

import android.os.Binder
import com.google.android.libraries.healthdata.data.ErrorStatus
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

interface RequestAdapter {
    // Error Codes
    companion object {
        /**
         * Each status pairs a numeric code with a message, and codes 1000–1004 and 2000–2002 each
         * belong to exactly one status.
         */
        val errorInvalidUid = ErrorStatus(1000, "INVALID_UID", null)
        val errorOverlap = ErrorStatus(1001, "OVERLAPPING_DATA", null)
        val errorNoDevice = ErrorStatus(1002, "INVALID_DEVICE", null)
        val errorIllegalArgument = ErrorStatus(1003, "INVALID_INPUT", null)
        val errorInvalidCaller = ErrorStatus(1004, "INVALID_CALLER", null)

        val errorPermission = ErrorStatus(2000, "NO_PERMISSION", null)
        val errorReadOnlyDataType = ErrorStatus(2001, "READ_ONLY_DATA", null)
        val errorNoWriteAccess = ErrorStatus(2002, "NO_WRITE_ACCESS_FOR_UID", null)

        /**
         * All seven internal failures share code 9003, so only the message string tells them
         * apart.
         */
        val errorUnknown = ErrorStatus(9003, "INTERNAL_ERROR", null)
        val errorInsert = ErrorStatus(9003, "INSERT_FAILED", null)
        val errorRead = ErrorStatus(9003, "READ_FAILED", null)
        val errorDelete = ErrorStatus(9003, "DELETE_FAILED", null)
        val errorUpdate = ErrorStatus(9003, "UPDATE_FAILED", null)
        val errorNotificationRequest = ErrorStatus(9003, "DATA_CHANGE_NOTIFICATION_ERROR", null)
        val errorRegisterDevice = ErrorStatus(9003, "REGISTER_DEVICE_FAILED", null)
    }

    /**
     * Verifies the caller, then runs function with the verifier's string on an io thread. A
     * verification failure reaches only callerErrorHandle, and a failure of function reaches only
     * operationErrorHandle.
     */
    fun handleRequestCommonBase(
        callerVerifier: Callable<String>,
        callerErrorHandle: (Throwable) -> Unit,
        operationErrorHandle: (Throwable) -> Unit,
        function: Function<String, Unit>
    ) {
        // With no subscribeOn, callerVerifier runs on the thread that makes this call, and this
        // method returns once the work is queued. Errors end in subscribe's empty handler.
        Single.fromCallable(callerVerifier)
            .doOnError(callerErrorHandle)
            .observeOn(Schedulers.io())
            .flatMapCompletable {
                // This runs on the io thread just before function, so Binder calls made by
                // function do not carry the original caller's identity.
                Binder.clearCallingIdentity()
                Completable.fromCallable {
                    function.apply(it)
                }.doOnError(operationErrorHandle)
            }.subscribe({}, {})
    }
}
