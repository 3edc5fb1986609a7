/*
 * Coordinates data sync with each connected health node by queuing numbered sync requests and
 * running at most one flow per node at a time. Callers register a request, which stores a
 * RequestInfo under its number and queues the number into that node's FlowInfo. FlowInfo starts
 * either a two-way flow (pull the other node's data, then push this node's data) or a one-way push
 * through DataSyncManager, and guards each side with a timeout timer. Completion callbacks from
 * DataSyncManager's status listener mark each RequestInfo, notify finished requests' listeners,
 * drop them from the shared map and start the next queued flow.
 */
package com.samsung.android.service.health.deviceinteraction.sync.policy

import com.samsung.android.service.health.deviceinteraction.message.status.HealthNode
import com.samsung.android.service.health.deviceinteraction.message.status.HealthNodeMonitor
import com.samsung.android.service.health.deviceinteraction.message.util.DiTimer
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG.SyncFlowStatus.FINISH
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG.SyncFlowStatus.PREPARED
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG.SyncFlowStatus.START
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.DataSyncManager
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.RequestResult
import com.samsung.android.service.health.deviceinteraction.sync.devicesync.RequestResult.SyncResultCode
import java.util.concurrent.TimeUnit

/**
 * Both maps are shared by every FlowInfo this manager creates, so request state is global while
 * queues are per node.
 */
class SyncFlowManager(var dataSyncManager: DataSyncManager, var nodeMonitor: HealthNodeMonitor) {

    companion object {
        private const val LOG_TAG = "SHS#DI#SyncFlowManager"
        /**
         * Timeout for each side of a running flow: 5 minutes, which is 300000 ms. It is read each
         * time a FlowInfo timer starts, so changing it affects only timers started afterwards.
         */
        var TIME_OUT_TIME = TimeUnit.MINUTES.toMillis(5)
    }

    /**
     * Request number to RequestInfo. Entries are removed only when their listener is notified, so
     * requests that never finish stay here.
     */
    val requestNumberInfo = mutableMapOf<Int, RequestInfo>()
    /**
     * One FlowInfo per node id, created on first use and never removed.
     */
    val nodeFlowInfo = mutableMapOf<String, FlowInfo>()

    /**
     * Start basic sync flow.
     * First, it will receive other node's sync data. after that sync current node's sync data
     */
    fun requestTwoWaySync(requestNumber: Int, node: HealthNode, requestModule: `TriggerResult$RequestModule`, requestResultListener: SyncRequestResultListener) {
        // RequestInfo must be stored before queuing, because the flow may start at once and later
        // reads this map for the request's flags and listener.
        setRequestNumberInfo(requestNumber, requestModule, node, true, requestResultListener)
        WLOG.printSyncFlowManageLog(LOG_TAG, PREPARED, "requestTwoWaySync() ${node.name}, $requestModule," +
                " requestNumber : ${String.format("%10s", requestNumber)}")
        getFlowInfo(node).prepareTwoWay(requestNumber)
    }

    /**
     * The request is queued by the prepareOneWayWithDelay call inside the log template, so that
     * call must be kept if the message is changed.
     */
    fun requestOneWaySyncWithDelay(requestNumber: Int, node: HealthNode, requestModule: `TriggerResult$RequestModule`, requestResultListener: SyncRequestResultListener, delay: Long) {
        setRequestNumberInfo(requestNumber, requestModule, node, false, requestResultListener)
        WLOG.printSyncFlowManageLog(LOG_TAG, PREPARED, "requestOneWaySyncWithDelay() ${node.name}, $requestModule," +
                " requestNumber : ${String.format("%10s", requestNumber)}, result : ${getFlowInfo(node).prepareOneWayWithDelay(requestNumber, delay)}")
    }
    /**
     * Plain one-way requests share the 2000 ms batching path of requestCurrentNodeSyncData.
     */
    fun requestOneWaySync(requestNumber: Int, node: HealthNode, requestModule: `TriggerResult$RequestModule`, requestResultListener: SyncRequestResultListener) {
        requestCurrentNodeSyncData(requestNumber, node, requestModule, requestResultListener)
    }

    /**
     * Marks the request one-way, so its RequestInfo finishes once this node's data has been sent;
     * queuing happens inside the log template.
     */
    fun requestCurrentNodeSyncData(requestNumber: Int, node: HealthNode, requestModule: `TriggerResult$RequestModule`, requestResultListener: SyncRequestResultListener){
        setRequestNumberInfo(requestNumber, requestModule, node, false, requestResultListener)
        WLOG.printSyncFlowManageLog(LOG_TAG, PREPARED, "requestCurrentNodeSyncData() ${node.name}, $requestModule," +
                " requestNumber : ${String.format("%10s", requestNumber)}, result : ${getFlowInfo(node).prepareOneWay(requestNumber)}")
    }

    /**
     * Lazily creates the node's FlowInfo, keyed by node id rather than by the node object.
     */
    internal fun getFlowInfo(node: HealthNode): FlowInfo {
        var info = nodeFlowInfo[node.id]
        if (info == null) {
            info = FlowInfo(node, dataSyncManager, this)
            nodeFlowInfo[node.id] = info
        }
        return info
    }

    /**
     * A reused request number replaces the earlier entry, and that earlier listener is then never
     * called.
     */
    fun setRequestNumberInfo(requestNumber: Int, requestModule: `TriggerResult$RequestModule`, node: HealthNode, isTwoWay: Boolean, requestResultListener: SyncRequestResultListener) {
        requestNumberInfo[requestNumber] = RequestInfo(requestModule, node, isTwoWay, requestResultListener)
    }

    fun registerDeviceSyncStatusReceiver(node: HealthNode) {
        WLOG.i(LOG_TAG, "registerStatusReceiver() register " + node.name)
        dataSyncManager.registerSyncStatusListener(node, syncStatusChangeListener)
    }

    /**
     * Routes DataSyncManager completion events to the node's FlowInfo; the request number lists
     * passed in are not used, since FlowInfo tracks its own processing lists.
     */
    private val syncStatusChangeListener = object : RequestResult.SyncStatusChangeListener {
        override fun onFinishOtherNodeSyncData(node: HealthNode, requestNumberList: List<Int>, finishCode: RequestResult.SyncResultCode) {
            WLOG.i(LOG_TAG, "onFinishOtherNodeSyncData")
            getFlowInfo(node).onFinishOtherNodeSyncData(finishCode)
        }

        override fun onFinishCurrentNodeSyncData(node: HealthNode, requestNumberList: List<Int>, finishCode: RequestResult.SyncResultCode) {
            WLOG.i(LOG_TAG, "onFinishCurrentNodeSyncData")
            getFlowInfo(node).onFinishCurrentNodeSyncData(finishCode)
        }

        override fun onReceiveOtherNodeRequestData(node: HealthNode, requestNumberList: List<Int>) {
            WLOG.i(LOG_TAG, "onReceiveOtherNodeRequestData ${requestNumberList.size}")
            // Each number the other node asks for becomes a one-way OTHER_NODE request with a
            // listener that only logs, so the 2000 ms batching in prepareOneWay merges numbers
            // that arrive together.
            for(requestNumber in requestNumberList){
                requestCurrentNodeSyncData(requestNumber, node, `TriggerResult$RequestModule`.OTHER_NODE, object : SyncRequestResultListener {
                    override fun onFinish(resultCode: SyncRequestResultListener.ResultCode) {
                        WLOG.i(LOG_TAG,"onReceiveOtherNodeRequestData SyncRequestResultListener $requestNumber, resultCode : $resultCode")
                    }
                })
            }
        }
    }

    /**
     * On connect, the status listener is registered again for that node; a disconnect only logs
     * and leaves any running flow to its timeout.
     */
    private val connectionChangeListener = object : HealthNodeMonitor.ConnectionChangeListener {
        override fun onChange(node: HealthNode, isConnected: Boolean) {
            if (isConnected) {
                WLOG.i(LOG_TAG, "onChange(). connected. " + node.name)
                dataSyncManager.registerSyncStatusListener(node, syncStatusChangeListener)
            } else {
                WLOG.i(LOG_TAG, "onChange(). disconnected. " + node.name)
            }
        }
    }

    /**
     *  A queue based task processing class Requesting over precedent task
     *
     * Sequence doing !
     * 1. Receives a sync data from target devices.
     * 2. Sync data to target devices.
     *
     * If requested new request while doing other request job, It will store on queue.
     * After finish job by using timer, It will check next job is ready. (if it exists start the job, if not then do nothing)
     *
     * But keep in mind, This class is just offer interface of sync flow.
     * You'd better define your own job priority, interval. etc.
     */

    init {
        // This block runs after the two listener properties above are initialized, because Kotlin
        // runs initializers in source order; moving it above them would register a null listener.
        WLOG.i(LOG_TAG, "[start] WearableSyncFlowControl()")
        for (node in nodeMonitor.connectedNodeList) {
            registerDeviceSyncStatusReceiver(node)
        }
        WLOG.i(LOG_TAG, "[end] WearableSyncFlowControl()")

        // Only nodes already connected get the status listener directly; later connections get it
        // through connectionChangeListener.
        nodeMonitor.setConnectionChangeListeners(connectionChangeListener)
    }

    /**
     * Per-node scheduler. Request numbers move from a prepared list to a processing list when a
     * flow starts, and are cleared when that flow finishes.
     */
    class FlowInfo(val node: HealthNode, val dataSyncManager: DataSyncManager, val flowManager: SyncFlowManager) {
        var preparedTwoWayRequestNumber = mutableListOf<Int>()
        var processingTwoWayRequestNumber = mutableListOf<Int>()

        var preparedOneWayRequestNumber = mutableListOf<Int>()
        var processingOneWayRequestNumber = mutableListOf<Int>()

        /**
         * Despite the names, the first flag tracks this node's push (startSyncData) and the second
         * tracks the pull from the other node (startRequestData).
         */
        var isProcessingMobileFlow = false // Check processing sync with Mobile
        var isProcessingWearableFlow = false // Check processing sync with Wearable

        /**
         * Each flag lets only one pending check timer exist per kind; requests arriving while it
         * is set just wait in the prepared list.
         */
        var isDelayCheckWorking = false
        var isShortDelayCheckWorking = false

        /**
         * Replaced by a new DiTimer on every start. They can still be uninitialized when a finish
         * event arrives before any flow started, hence the isInitialized checks.
         */
        private lateinit var currentNodeTimer : DiTimer
        private lateinit var otherNodeTimer : DiTimer

        @Synchronized // prevent synchronized each other. if it synchronized different instance to ensure
        // prepared data is correct
        internal fun prepareTwoWay(num: Int) : Boolean {
            preparedTwoWayRequestNumber.add(num)
            return checkAndStartNextProcess()
        }

        @Synchronized
        internal fun prepareOneWay(num: Int) : String {
            preparedOneWayRequestNumber.add(num)
            // The first one-way request creates a timer with shortDelay; later requests return
            // "waiting" until its onTimeOut has run checkAndStartNextProcess and cleared the flag,
            // so requests in that window start together.
            if (isShortDelayCheckWorking == false) {
                isShortDelayCheckWorking = true
                var checkResult = "check with delay : $shortDelay"
                DiTimer(object : DiTimer.TimeOutListener {
                    override fun onTimeOut(id: String) {
                        WLOG.i(LOG_TAG, "prepareOneWay start check() : $id")
                        checkAndStartNextProcess()
                        isShortDelayCheckWorking = false
                    }
                }, shortDelay, node.id)

                return checkResult
            }else{
                return "waiting"
            }
        }

        /**
         * Same batching as prepareOneWay but with the caller's delay and its own flag, so short
         * and custom delays do not block each other.
         */
        @Synchronized
        internal fun prepareOneWayWithDelay(num: Int, delay: Long) : String {
            preparedOneWayRequestNumber.add(num)
            if (isDelayCheckWorking == false) {
                isDelayCheckWorking = true
                var checkResult = "check with delay : $delay"
                DiTimer(object : DiTimer.TimeOutListener {
                    override fun onTimeOut(id: String) {
                        WLOG.i(LOG_TAG, "prepareOneWayWithDelay start check() : $id")
                        checkAndStartNextProcess()
                        isDelayCheckWorking = false
                    }
                }, delay, node.id)

                return checkResult
            }else{
                return "waiting"
            }
        }

        /**
         * Sets both busy flags and timers first, so checkAndStartNextProcess refuses new work
         * until both sides report back.
         */
        @Synchronized
        fun doProcessingTwoWay() {
            WLOG.printSyncFlowManageLog(LOG_TAG, START, "two : $preparedTwoWayRequestNumber")
            setOtherNodeProcessing(true)
            setCurrentNodeProcessing(true)

            // All prepared numbers move into one batch. For example, prepared [7, 8] becomes
            // processing [7, 8] and prepared [].
            processingTwoWayRequestNumber.addAll(preparedTwoWayRequestNumber)
            preparedTwoWayRequestNumber.clear()

            // Only the first number of the batch is passed to DataSyncManager; the rest share its
            // outcome when the flow finishes.
            dataSyncManager.startRequestData(node, processingTwoWayRequestNumber[0])
            dataSyncManager.startSyncData(node, processingTwoWayRequestNumber[0])
        }

        /**
         * Starts only this node's push; the other-node flag stays as it was, and
         * checkAndStartNextProcess calls this only when both flags are false.
         */
        @Synchronized
        fun doProcessingOneWay() {
            WLOG.printSyncFlowManageLog(LOG_TAG, START, "one : $preparedOneWayRequestNumber")
            setCurrentNodeProcessing(true)

            processingOneWayRequestNumber.addAll(preparedOneWayRequestNumber)
            preparedOneWayRequestNumber.clear()

            dataSyncManager.startSyncData(node, processingOneWayRequestNumber[0])
        }

        /**
         * Starting always creates a new timer whose timeout reports ERROR_TIMEOUT through
         * onFinishCurrentNodeSyncData, so a missing callback still ends the flow.
         */
        fun setCurrentNodeProcessing(status: Boolean) {
            isProcessingMobileFlow = status

            // Keep a state until job finished
            if(status) {
                currentNodeTimer = DiTimer(object : DiTimer.TimeOutListener {
                    override fun onTimeOut(id: String) {
                        WLOG.e(LOG_TAG, "currentNodeTimer timeOut() : $id")
                        onFinishCurrentNodeSyncData(SyncResultCode.ERROR_TIMEOUT)
                    }
                })
                currentNodeTimer.startTimer(TIME_OUT_TIME, node.id)
                WLOG.i(LOG_TAG, "setCurrentNodeProcessing() timer started")
            }else{
                // Stopping before any start has nothing to stop, so it only logs.
                if(::currentNodeTimer.isInitialized) {
                    currentNodeTimer.stopTimer()
                    WLOG.i(LOG_TAG, "setCurrentNodeProcessing() timer stopped")
                }else {
                    WLOG.i(LOG_TAG, "setCurrentNodeProcessing() timer is not init")
                }
            }
        }

        /**
         * Mirror of setCurrentNodeProcessing for the pull side; a timeout goes through
         * onFinishOtherNodeSyncData with ERROR_TIMEOUT.
         */
        fun setOtherNodeProcessing(status: Boolean) {
            isProcessingWearableFlow = status

            if(status) {
                otherNodeTimer = DiTimer(object : DiTimer.TimeOutListener {
                    override fun onTimeOut(id: String) {
                        WLOG.e(LOG_TAG, "otherNodeTimer timeOut() : $id")
                        onFinishOtherNodeSyncData(SyncResultCode.ERROR_TIMEOUT)
                    }
                })
                otherNodeTimer.startTimer(TIME_OUT_TIME, node.id)
                WLOG.i(LOG_TAG, "setOtherNodeProcessing() timer started")
            }else{
                if(::otherNodeTimer.isInitialized) {
                    otherNodeTimer.stopTimer()
                    WLOG.i(LOG_TAG, "setOtherNodeProcessing() timer stopped")
                }else {
                    WLOG.i(LOG_TAG, "setOtherNodeProcessing() timer is not init")
                }
            }
        }

        /**
         * Notifies only requests whose RequestInfo reports both sides done.
         */
        @Synchronized
        fun finishTwoWayFlow(resultCode: SyncRequestResultListener.ResultCode) {
            if (processingTwoWayRequestNumber.size > 0) {
                WLOG.printSyncFlowManageLog(LOG_TAG, FINISH, "Finish twoWay. $processingTwoWayRequestNumber")
                for (requestNumber: Int in processingTwoWayRequestNumber) {
                    if (checkRequestInfo(requestNumber)) {
                        notifyToSyncRequestListener(requestNumber, resultCode)
                    }else{
                        WLOG.i(LOG_TAG,"finishTwoWayFlow() checkRequestInfo false")
                    }
                }
                // The whole batch is cleared whether or not each number was notified, so
                // unfinished numbers leave the queue without a callback.
                processingTwoWayRequestNumber.clear()

            } else {
                WLOG.i(LOG_TAG, "finishTwoWayFlow() Not processing")
            }
        }

        /**
         * For one-way requests isOtherNodeDataReceived starts true, so marking the current-node
         * send beforehand is enough for them to pass checkRequestInfo.
         */
        @Synchronized
        fun finishOneWayFlow(resultCode: SyncRequestResultListener.ResultCode) {
            if (processingOneWayRequestNumber.size > 0) {
                WLOG.printSyncFlowManageLog(LOG_TAG, FINISH, "Finish oneWay : $processingOneWayRequestNumber")
                for (requestNumber in processingOneWayRequestNumber) {
                    if (checkRequestInfo(requestNumber)) {
                        notifyToSyncRequestListener(requestNumber, resultCode)
                    }else{
                        WLOG.i(LOG_TAG,"finishOneWayFlow() checkRequestInfo false")
                    }

                }
                processingOneWayRequestNumber.clear()
            } else {
                WLOG.i(LOG_TAG, "finishOneWayFlow() Not processing")
            }
        }

        /**
         * Every code other than SUCCESS, including ERROR_TIMEOUT, maps to FAIL.
         */
        fun getResultCode(finishCode: SyncResultCode): SyncRequestResultListener.ResultCode {
            return if (finishCode == SyncResultCode.SUCCESS) SyncRequestResultListener.ResultCode.SUCCESS else SyncRequestResultListener.ResultCode.FAIL
        }

        /**
         * Called by the status listener or by otherNodeTimer; the flag is cleared first so
         * checkAndStartNextProcess at the end can start new work.
         */
        fun onFinishOtherNodeSyncData(finishCode: SyncResultCode) {
            setOtherNodeProcessing(false)

            val resultCode = getResultCode(finishCode)

            // With no two-way batch running, this event came from a sync the other node started;
            // it only logs.
            setRequestInfoFromOtherNodeResult(resultCode)
            // A two-way batch ends only after both sides report, so the listener gets the code of
            // whichever side finished last. For example, pull FAIL then push SUCCESS notifies
            // SUCCESS.
            if (isProcessingMobileFlow == false) {
                finishTwoWayFlow(resultCode)
            }
            checkAndStartNextProcess()
        }

        /**
         * Called by the status listener or by currentNodeTimer; one push serves both the two-way
         * and one-way batches currently processing.
         */
        fun onFinishCurrentNodeSyncData(finishCode: SyncResultCode) {
            setCurrentNodeProcessing(false)

            val resultCode = getResultCode(finishCode)

            // Must run before the finish calls, since they notify only requests whose current-node
            // flag is already set.
            setRequestInfoFromCurrentNodeResult(resultCode)
            finishOneWayFlow(resultCode)

            // If the pull is still running, the two-way batch stays in processing until
            // onFinishOtherNodeSyncData ends it.
            if (isProcessingWearableFlow == false) {
                finishTwoWayFlow(resultCode)
            }
            checkAndStartNextProcess()
        }

        /**
         * Starts a new batch only when both flags are false, preferring two-way over one-way;
         * returns true only when a batch started. For example, prepared two-way [3] and one-way
         * [5] run as [3] first, then [5] after [3] finishes.
         */
        fun checkAndStartNextProcess() : Boolean {
            if (isProcessingMobileFlow == false) {
                WLOG.i(LOG_TAG, "checkAndStartNextProcess() Mobile flow is not processing")
                if (isProcessingWearableFlow == false) {
                    WLOG.i(LOG_TAG, "checkAndStartNextProcess() Wearable flow is not processing")
                    if (preparedTwoWayRequestNumber.size > 0) {
                        WLOG.i(LOG_TAG, "checkAndStartNextProcess() Two and own way sync start")
                        doProcessingTwoWay()
                        return true
                    } else {
                        WLOG.i(LOG_TAG, "checkAndStartNextProcess() twoWayPrepared is 0")
                        if (preparedOneWayRequestNumber.size > 0) {
                            WLOG.i(LOG_TAG, "checkAndStartNextProcess() One way sync start")
                            doProcessingOneWay()
                            return true
                        } else {
                            WLOG.i(LOG_TAG, "checkAndStartNextProcess() oneWayPrepared is 0")
                        }
                    }
                } else {
                    WLOG.i(LOG_TAG, "checkAndStartNextProcess() Wearable flow is processing")
                }
            } else {
                WLOG.i(LOG_TAG, "checkAndStartNextProcess() Mobile flow is processing")

                if (isProcessingWearableFlow == false) {
                    WLOG.i(LOG_TAG, "checkAndStartNextProcess() Wearable flow is not processing")
                } else {
                    WLOG.i(LOG_TAG, "checkAndStartNextProcess() Wearable flow is processing")
                }
            }

            return false
        }

        /**
         * A missing entry means the request was already notified or replaced, so nothing is
         * called.
         */
        fun notifyToSyncRequestListener(requestNumber: Int, resultCode: SyncRequestResultListener.ResultCode) {
            val info = flowManager.requestNumberInfo[requestNumber]
            if (info == null) {
                WLOG.i(LOG_TAG, "notifyToSyncRequestListener() flow info is null")
                return
            }
            info.requestResultListener.onFinish(resultCode)
            // The entry is removed after the callback, so a listener that looks up its own number
            // still finds it.
            flowManager.requestNumberInfo.remove(requestNumber)
        }

        /**
         * Marks every processing request, two-way and one-way, as sent; the return value is always
         * false.
         */
        fun setRequestInfoFromCurrentNodeResult(resultCode: SyncRequestResultListener.ResultCode) : Boolean{
            val requestModuleList = mutableListOf<Int>()
            requestModuleList.addAll(processingTwoWayRequestNumber)
            requestModuleList.addAll(processingOneWayRequestNumber)

            WLOG.i(LOG_TAG,"setRequestInfoFromCurrentNodeResult() requestModuleList $requestModuleList")
            for (key in requestModuleList) {
                val requestInfo = flowManager.requestNumberInfo[key]
                if(requestInfo == null){
                    WLOG.i(LOG_TAG, "setRequestInfoFromCurrentNodeResult() requestInfo is null. $key")
                    continue
                }
                requestInfo.setCurrentNodeDataSendResult(resultCode)
            }
            return false
        }
        /**
         * Only two-way requests wait on the other node, so one-way batches are left untouched.
         */
        fun setRequestInfoFromOtherNodeResult(resultCode: SyncRequestResultListener.ResultCode) {
            WLOG.i(LOG_TAG,"setRequestInfoFromOtherNodeResult() processingTwoWayRequestNumber $processingTwoWayRequestNumber")
            if(processingTwoWayRequestNumber.size == 0){
                otherNodeTriggerSyncData()
            }else{
                for (key in processingTwoWayRequestNumber) {
                    val requestInfo = flowManager.requestNumberInfo[key]
                    if(requestInfo != null){
                        requestInfo.setOtherNodeDataSendResult(resultCode)
                    }
                }
            }
        }

        /**
         * True only for a known request whose both flags are set.
         */
        fun checkRequestInfo(requestNumber: Int) : Boolean{
            val info = flowManager.requestNumberInfo[requestNumber]
            if (info == null) {
                WLOG.i(LOG_TAG, "checkRequestInfo() flow info is null")
                return false
            }

            if (info.isFinish()) {
                return true
            }else{
                return false
            }
        }

        fun otherNodeTriggerSyncData(){
            WLOG.printSyncFlowManageLog(LOG_TAG, FINISH,"Finish OtherNode")
        }

        /**
         * Batching window in milliseconds for prepareOneWay.
         */
        val shortDelay = 2000L
    }

    /**
     * Per-request progress shared between the flow queues and the result listener.
     */
    class RequestInfo(
            val requestModule: `TriggerResult$RequestModule`,
            val node: HealthNode,
            val isTwoWay: Boolean,
            val requestResultListener: SyncRequestResultListener) {

        var isCurrentNodeDataSent = false
        /**
         * One-way requests start with the other-node side marked done, so isFinish waits only for
         * the current-node send.
         */
        var isOtherNodeDataReceived = if (isTwoWay) false else {
            true
        }

        /**
         * Both setters record only that the side finished; the result code passed in is not
         * stored.
         */
        fun setCurrentNodeDataSendResult(resultCode: SyncRequestResultListener.ResultCode) {
            isCurrentNodeDataSent = true
        }

        fun setOtherNodeDataSendResult(resultCode: SyncRequestResultListener.ResultCode) {
            isOtherNodeDataReceived = true
        }

        fun isFinish(): Boolean {
            return (isCurrentNodeDataSent == true && isOtherNodeDataReceived == true)
        }

        /**
         * Equality and hash use only the constructor values, never the mutable progress flags, so
         * they stay stable while a request runs.
         */
        override fun equals(other: Any?): Boolean {
            return when(other){
                null -> false
                is RequestInfo -> when{
                    this === other -> true
                    else -> requestModule == other.requestModule && node == other.node && isTwoWay == other.isTwoWay && requestResultListener == other.requestResultListener
                }
                else -> false
            }
        }

        /**
         * Standard 31-multiplier hash over the same four fields that equals compares, with
         * isTwoWay counted as 1 or 0.
         */
        override fun hashCode(): Int {
            var result = requestModule.hashCode()
            result = 31 * result + node.hashCode()
            result = 31 * result + (if (isTwoWay) 1 else 0)
            result = 31 * result + requestResultListener.hashCode()
            return result
        }

        override fun toString(): String {
            return "RequestInfo(requestModule=$requestModule, node=$node, isTwoWay=$isTwoWay, requestResultListener=$requestResultListener)"
        }
    }

    interface SyncRequestResultListener {
        fun onFinish(resultCode: SyncRequestResultListener.ResultCode)

        enum class ResultCode {
            NOT_DEFINE, SUCCESS, FAIL
        }
    }
}
