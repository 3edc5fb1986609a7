package com.samsung.android.service.health.data.hsp.request

import android.content.Context
import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest
import com.google.android.libraries.healthdata.data.DeleteDataRequest
import com.google.android.libraries.healthdata.data.InsertDataRequest
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest
import com.google.android.libraries.healthdata.data.ReadAssociatedDataRequest
import com.google.android.libraries.healthdata.data.ReadDataRequest
import com.google.android.libraries.healthdata.data.ReadIntervalDataRequest
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest
import com.google.android.libraries.healthdata.data.RequestContext
import com.google.android.libraries.healthdata.data.UpdateDataRequest
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest
import com.google.android.libraries.healthdata.service.IDeleteDataCallback
import com.google.android.libraries.healthdata.service.IInsertDataCallback
import com.google.android.libraries.healthdata.service.IReadAggregatedDataCallback
import com.google.android.libraries.healthdata.service.IReadAssociatedDataCallback
import com.google.android.libraries.healthdata.service.IReadDataCallback
import com.google.android.libraries.healthdata.service.IReadGroupAggregatedDataCallback
import com.google.android.libraries.healthdata.service.IReadIntervalDataCallback
import com.google.android.libraries.healthdata.service.IReadSampleDataCallback
import com.google.android.libraries.healthdata.service.IReadSeriesDataCallback
import com.google.android.libraries.healthdata.service.IRequestDataChangeNotificationCallback
import com.google.android.libraries.healthdata.service.IUpdateDataCallback
import com.samsung.android.service.health.base.util.CallerIdentity
import com.samsung.android.service.health.data.hsp.request.RequestAdapter.Companion.errorDelete
import com.samsung.android.service.health.data.hsp.request.RequestAdapter.Companion.errorInsert
import com.samsung.android.service.health.data.hsp.request.RequestAdapter.Companion.errorInvalidCaller
import com.samsung.android.service.health.data.hsp.request.RequestAdapter.Companion.errorNotificationRequest
import com.samsung.android.service.health.data.hsp.request.RequestAdapter.Companion.errorRead
import com.samsung.android.service.health.data.hsp.request.RequestAdapter.Companion.errorUpdate
import com.samsung.android.service.health.data.DeviceManager
import com.samsung.android.service.health.data.hsp.datatype.DataTypeHandlerManager
import dagger.Lazy
import io.reactivex.functions.Function
import java.util.concurrent.Callable

/**
 * 공개 데이터 요청을 Adapter에서 Handler로 라우팅하는 어댑터.
 *
 * [RequestAdapter]를 구현하여 public 데이터 관련 요청을 전달받으면
 * 호출자 검증 후 [DataTypeHandlerManager]에 위임한다.
 *
 * 처리하는 요청 종류:
 * - insert: 데이터 삽입
 * - readData / readSampleData / readSeriesData / readIntervalData: 데이터 읽기
 * - readAssociatedData: 연관 데이터 읽기
 * - readAggregatedData / readTimeGroupAggregatedData: 집계 데이터 읽기
 * - updateData: 데이터 수정
 * - deleteData / deleteDataRange: 데이터 삭제
 * - requestDataChangeNotification: 데이터 변경 알림 등록
 *
 * @property context Android Application Context (호출자 패키지 검증용)
 * @property handler 데이터 타입별 핸들러 관리자 (DataTypeHandlerManager)
 * @property deviceManager 로컬 디바이스 정보를 제공하는 매니저
 *
 * @see DataTypeHandlerManager 실제 데이터 처리를 수행하는 핸들러 관리자
 */
class PublicDataRequestAdapter(
    val context: Context,
    private val handler: DataTypeHandlerManager,
    private val deviceManager: Lazy<DeviceManager>
) : RequestAdapter {
    /** 로컬 디바이스 ID (지연 초기화) */
    val localDeviceId: String by lazy { deviceManager.get().localDevice.blockingGet().uid }

    /**
     * 데이터 삽입 요청을 처리한다.
     *
     * 호출자 패키지의 유효성을 검증한 후 [DataTypeHandlerManager]에 위임한다.
     * 실패 시 공개 API 용 에러 코드로 콜백을 통해 에러를 반환한다.
     *
     * @param client 호출자 정보를 포함하는 요청 컨텍스트
     * @param request 삽입할 데이터 요청 (InsertDataRequest)
     * @param callback 결과를 전달할 AIDL 콜백 (IInsertDataCallback)
     */
    fun insert(client: RequestContext, request: InsertDataRequest, callback: IInsertDataCallback) {
        // The first handler answers with errorInvalidCaller and the second with this operation's
        // own code. Both ignore the Throwable, so the client receives only the code.
        handleRequestCommon(client.callingPackage, { callback.onError(errorInvalidCaller) },
            { callback.onError(errorInsert) }) {
            // localDeviceId is first read inside the block, so the blocking device lookup runs on
            // the first request that needs it and is reused afterwards. If the lookup throws, the
            // next access tries again.
            handler.processInsertRequests(it, localDeviceId, request, callback)
        }
    }

    /**
     * 일반 데이터 읽기 요청을 처리한다.
     *
     * 호출자 패키지의 유효성을 검증한 후 [DataTypeHandlerManager]에 위임한다.
     * 실패 시 공개 API 용 에러 코드로 콜백을 통해 에러를 반환한다.
     *
     * @param client 호출자 정보를 포함하는 요청 컨텍스트
     * @param request 데이터 읽기 요청 (ReadDataRequest)
     * @param callback 결과를 전달할 AIDL 콜백 (IReadDataCallback)
     */
    fun readData(client: RequestContext, request: ReadDataRequest, callback: IReadDataCallback) {
        // Every read variant reports failures with the shared errorRead, so the code alone does
        // not say which kind of read failed.
        handleRequestCommon(client.callingPackage, { callback.onError(errorInvalidCaller) },
            { callback.onError(errorRead) }) {
            handler.processReadDataRequest(it, localDeviceId, request, callback)
        }
    }

    /**
     * 샘플 데이터 읽기 요청을 처리한다.
     *
     * 호출자 패키지의 유효성을 검증한 후 [DataTypeHandlerManager]에 위임한다.
     * 실패 시 공개 API 용 에러 코드로 콜백을 통해 에러를 반환한다.
     *
     * @param client 호출자 정보를 포함하는 요청 컨텍스트
     * @param request 샘플 데이터 읽기 요청 (ReadSampleDataRequest)
     * @param callback 결과를 전달할 AIDL 콜백 (IReadSampleDataCallback)
     */
    fun readSampleData(
        client: RequestContext,
        request: ReadSampleDataRequest,
        callback: IReadSampleDataCallback
    ) {
        handleRequestCommon(client.callingPackage, { callback.onError(errorInvalidCaller) },
            { callback.onError(errorRead) }) {
            // Sample reads pass no local device ID, so this path never starts the device lookup
            // itself.
            handler.processReadSampleDataRequests(it, request, callback)
        }
    }

    /**
     * 구간 데이터 읽기 요청을 처리한다.
     *
     * 호출자 패키지의 유효성을 검증한 후 [DataTypeHandlerManager]에 위임한다.
     * 실패 시 공개 API 용 에러 코드로 콜백을 통해 에러를 반환한다.
     *
     * @param client 호출자 정보를 포함하는 요청 컨텍스트
     * @param request 구간 데이터 읽기 요청 (ReadIntervalDataRequest)
     * @param callback 결과를 전달할 AIDL 콜백 (IReadIntervalDataCallback)
     */
    fun readIntervalData(
        client: RequestContext,
        request: ReadIntervalDataRequest,
        callback: IReadIntervalDataCallback
    ) {
        handleRequestCommon(client.callingPackage, { callback.onError(errorInvalidCaller) },
            { callback.onError(errorRead) }) {
            // Interval reads, like sample reads, pass no local device ID.
            handler.processReadIntervalDataRequests(it, request, callback)
        }
    }

    /**
     * 시리즈 데이터 읽기 요청을 처리한다.
     *
     * 호출자 패키지의 유효성을 검증한 후 [DataTypeHandlerManager]에 위임한다.
     * 실패 시 공개 API 용 에러 코드로 콜백을 통해 에러를 반환한다.
     *
     * @param client 호출자 정보를 포함하는 요청 컨텍스트
     * @param request 시리즈 데이터 읽기 요청 (ReadSeriesDataRequest)
     * @param callback 결과를 전달할 AIDL 콜백 (IReadSeriesDataCallback)
     */
    fun readSeriesData(
        client: RequestContext,
        request: ReadSeriesDataRequest,
        callback: IReadSeriesDataCallback
    ) {
        handleRequestCommon(client.callingPackage, { callback.onError(errorInvalidCaller) },
            { callback.onError(errorRead) }) {
            // Series reads also pass no local device ID.
            handler.processReadSeriesDataRequests(it, request, callback)
        }
    }

    /**
     * 시간 그룹 집계 데이터 읽기 요청을 처리한다.
     *
     * 시간 단위로 그룹화된 집계 데이터를 반환한다.
     * 호출자 패키지의 유효성을 검증한 후 [DataTypeHandlerManager]에 위임한다.
     *
     * @param client 호출자 정보를 포함하는 요청 컨텍스트
     * @param request 시간 그룹 집계 데이터 읽기 요청 (ReadTimeGroupAggregatedDataRequest)
     * @param callback 결과를 전달할 AIDL 콜백 (IReadGroupAggregatedDataCallback)
     */
    fun readTimeGroupAggregatedData(
        client: RequestContext,
        request: ReadTimeGroupAggregatedDataRequest,
        callback: IReadGroupAggregatedDataCallback
    ) {
        handleRequestCommon(client.callingPackage, { callback.onError(errorInvalidCaller) },
            { callback.onError(errorRead) }) {
            // Time-grouped aggregation passes the local device ID, as the plain aggregated read
            // does.
            handler.processTimeGroupAggregatedDataRequest(it, localDeviceId, request, callback)
        }
    }

    /**
     * 집계 데이터 읽기 요청을 처리한다.
     *
     * 호출자 패키지의 유효성을 검증한 후 [DataTypeHandlerManager]에 위임한다.
     * 실패 시 공개 API 용 에러 코드로 콜백을 통해 에러를 반환한다.
     *
     * @param client 호출자 정보를 포함하는 요청 컨텍스트
     * @param request 집계 데이터 읽기 요청 (ReadAggregatedDataRequest)
     * @param callback 결과를 전달할 AIDL 콜백 (IReadAggregatedDataCallback)
     */
    fun readAggregatedData(
        client: RequestContext,
        request: ReadAggregatedDataRequest,
        callback: IReadAggregatedDataCallback
    ) {
        handleRequestCommon(client.callingPackage, { callback.onError(errorInvalidCaller) },
            { callback.onError(errorRead) }) {
            handler.processAggregatedDataRequests(it, localDeviceId, request, callback)
        }
    }

    /**
     * 연관 데이터 읽기 요청을 처리한다.
     *
     * 호출자 패키지의 유효성을 검증한 후 [DataTypeHandlerManager]에 위임한다.
     * 실패 시 공개 API 용 에러 코드로 콜백을 통해 에러를 반환한다.
     *
     * @param client 호출자 정보를 포함하는 요청 컨텍스트
     * @param request 연관 데이터 읽기 요청 (ReadAssociatedDataRequest)
     * @param callback 결과를 전달할 AIDL 콜백 (IReadAssociatedDataCallback)
     */
    fun readAssociatedData(
        client: RequestContext,
        request: ReadAssociatedDataRequest,
        callback: IReadAssociatedDataCallback
    ) {
        handleRequestCommon(client.callingPackage, { callback.onError(errorInvalidCaller) },
            { callback.onError(errorRead) }) {
            // Associated reads pass the local device ID, unlike sample, interval and series reads.
            handler.processReadAssociatedDataRequests(it, localDeviceId, request, callback)
        }
    }

    /**
     * 데이터 삭제 요청을 처리한다.
     *
     * 호출자 패키지의 유효성을 검증한 후 [DataTypeHandlerManager]에 위임한다.
     * 실패 시 공개 API 용 에러 코드로 콜백을 통해 에러를 반환한다.
     *
     * @param client 호출자 정보를 포함하는 요청 컨텍스트
     * @param request 삭제할 데이터 요청 (DeleteDataRequest)
     * @param callback 결과를 전달할 AIDL 콜백 (IDeleteDataCallback)
     */
    fun deleteData(
        client: RequestContext,
        request: DeleteDataRequest,
        callback: IDeleteDataCallback
    ) {
        // Both delete forms report failures with the shared errorDelete.
        handleRequestCommon(client.callingPackage, { callback.onError(errorInvalidCaller) },
            { callback.onError(errorDelete) }) {
            // Deletes pass no local device ID, so they never start the device lookup themselves.
            handler.processDeleteRequests(it, request, callback)
        }
    }

    /**
     * 기간 기반 데이터 삭제 요청을 처리한다.
     *
     * 지정된 시간 범위 내의 데이터를 삭제한다.
     * 호출자 패키지의 유효성을 검증한 후 [DataTypeHandlerManager]에 위임한다.
     *
     * @param client 호출자 정보를 포함하는 요청 컨텍스트
     * @param request 기간 삭제 요청 (DeleteDataRangeRequest)
     * @param callback 결과를 전달할 AIDL 콜백 (IDeleteDataCallback)
     */
    fun deleteDataRange(
        client: RequestContext,
        request: DeleteDataRangeRequest,
        callback: IDeleteDataCallback
    ) {
        handleRequestCommon(client.callingPackage, { callback.onError(errorInvalidCaller) },
            { callback.onError(errorDelete) }) {
            // Range deletes, like single deletes, pass no local device ID.
            handler.processDeleteRangeRequests(it, request, callback)
        }
    }

    /**
     * 데이터 수정 요청을 처리한다.
     *
     * 호출자 패키지의 유효성을 검증한 후 [DataTypeHandlerManager]에 위임한다.
     * 실패 시 공개 API 용 에러 코드로 콜백을 통해 에러를 반환한다.
     *
     * @param client 호출자 정보를 포함하는 요청 컨텍스트
     * @param request 수정할 데이터 요청 (UpdateDataRequest)
     * @param callback 결과를 전달할 AIDL 콜백 (IUpdateDataCallback)
     */
    fun updateData(
        client: RequestContext,
        request: UpdateDataRequest,
        callback: IUpdateDataCallback
    ) {
        // Update uses its own errorUpdate code rather than the insert or delete codes.
        handleRequestCommon(client.callingPackage, { callback.onError(errorInvalidCaller) },
            { callback.onError(errorUpdate) }) {
            // Update, like insert, passes the local device ID to the handler.
            handler.processUpdateRequests(it, localDeviceId, request, callback)
        }
    }

    /**
     * 데이터 변경 알림 등록 요청을 처리한다.
     *
     * 지정된 데이터 타입의 변경을 감지하고 알림을 받기 위한 등록을 수행한다.
     * 호출자 패키지의 유효성을 검증한 후 [DataTypeHandlerManager]에 위임한다.
     *
     * @param client 호출자 정보를 포함하는 요청 컨텍스트
     * @param request 데이터 변경 알림 등록 요청 (DataChangeNotificationRequest)
     * @param callback 결과를 전달할 AIDL 콜백 (IRequestDataChangeNotificationCallback)
     */
    fun requestDataChangeNotification(
        client: RequestContext,
        request: DataChangeNotificationRequest,
        callback: IRequestDataChangeNotificationCallback
    ) {
        // Notification registration has its own code, errorNotificationRequest, rather than a read
        // or write code.
        handleRequestCommon(client.callingPackage, { callback.onError(errorInvalidCaller) },
            { callback.onError(errorNotificationRequest) }) {
            // Registration passes no local device ID, so it never starts the device lookup itself.
            handler.processDataChangeNotificationRequest(it, request, callback)
        }
    }

    /**
     * 호출자 패키지를 검증한 후 요청을 공통 처리 흐름에 넘긴다.
     * 웨어러블 앱의 호출은 모바일 앱 패키지 이름으로 처리한다.
     */
    fun handleRequestCommon(
        caller: String,
        callerErrorHandle: (Throwable) -> Unit,
        operationErrorHandle: (Throwable) -> Unit,
        function: Function<String, Unit>
    ) {
        // Verification and renaming run together inside the Callable, so a renamed package is
        // produced only after verification completes. That package becomes the argument every
        // handler block receives as `it`.
        handleRequestCommonBase(Callable {
            // The caller is checked under the package name it actually sent, before the rename
            // below. Swapping the order would verify the mobile package instead of the wearable
            // one.
            CallerIdentity.verifyCaller(context, caller)
            // Only the wearable package is renamed: a call from "com.samsung.android.wear.shealth"
            // reaches the handler as "com.sec.android.app.shealth". Any other package passes
            // through unchanged.
            when (caller) {
                "com.samsung.android.wear.shealth" -> "com.sec.android.app.shealth"
                else -> caller
            }
        }, callerErrorHandle, operationErrorHandle, function)
    }
}
