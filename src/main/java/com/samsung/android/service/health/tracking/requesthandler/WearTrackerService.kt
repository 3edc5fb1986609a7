/*
 * A bound Android service that takes health-tracker requests from client apps through a binder
 * stub. Each call's arguments are packed into a ClientParams object and posted as a Message to
 * TrackerRequestHandler, which runs on its own HandlerThread. The handler keeps one
 * ClientHealthTracking per app ID and routes each message type to it, so that per-app tracker
 * state is only changed on that thread. The handler is created in onCreate, and binder calls that
 * arrive while it is null are dropped without any error. Listener registration checks the caller's
 * permissions on the binder thread first; the handler thread then checks the SDK policy, or skips
 * that check in developer mode, and logs an analytics event when access is allowed.
 */
package com.samsung.android.service.health.tracking.requesthandler

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import com.samsung.android.service.health.base.util.LOG
import kotlin.Pair
import com.samsung.android.service.health.tracking.HealthTracker
import com.samsung.android.service.health.tracking.IClientEventListener
import com.samsung.android.service.health.tracking.IServiceEventListener
import com.samsung.android.service.health.tracking.common.PermissionUtil
import com.samsung.android.service.health.tracking.common.TrackerManager
import com.samsung.android.service.health.tracking.data.TrackerUserProfile
import com.samsung.android.service.health.base.config.FeatureProvider
import com.samsung.context.sdk.samsunganalytics.LogBuilders.EventBuilder
import com.samsung.android.service.health.base.config.FeatureManager
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.base.contract.SdkPolicyProvider
import java.util.Locale
import javax.inject.Inject

class WearTrackerService : Hilt_WearTrackerService() {
    /**
     * Created and started in onCreate and stopped in onDestroy; its looper runs every
     * TrackerRequestHandler message.
     */
    private var requestHandlerThread: HandlerThread? = null
    /**
     * Stays null until onCreate runs, and every stub method calls it through a null-safe call, so
     * early requests are not delivered.
     */
    var trackerRequestHandler: TrackerRequestHandler? = null

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var sdkPolicy: SdkPolicyProvider

    @Inject
    lateinit var loggingProvider: SamsungAnalyticsProvider

    /**
     * These methods run on binder threads and hand their work to the handler thread.
     * getSupportedHealthTrackerTypes is the one exception, because it answers synchronously.
     */
    private val clientIBinder: IClientEventListener.Stub = object : IClientEventListener.Stub() {
        override fun createHealthTracker(appId: String, trackertype: String, trackerUserProfile: TrackerUserProfile?, exerciseType: String?) {
            LOG.d(TAG, "HealthTracker of type $trackertype and appID $appId called")
            val msgData = ClientParams()
            msgData.appID = appId
            msgData.healthTrackerType = trackertype
            msgData.trackerUserProfile = trackerUserProfile
            msgData.exerciseType = exerciseType
            // Messages are handled one at a time in the order they are posted, so a create sent
            // before a setEventListener from the same client is handled first.
            trackerRequestHandler?.sendMessage(Message.obtain(trackerRequestHandler, MESSAGE_CREATE_TRACKER, msgData))
        }

        override fun setEventListener(
            appId: String,
            trackertype: String,
            serviceEventListener: IServiceEventListener?
        ) {
            LOG.d(TAG, "SetListener of type $trackertype and appID $appId called $serviceEventListener")
            try {
                // This check must happen here, inside the binder call, because
                // Binder.getCallingPid and getCallingUid only identify the client during the
                // incoming transaction. On the handler thread they would report this process.
                PermissionUtil.checkPermission(
                    applicationContext,
                    trackertype,
                    Binder.getCallingPid(),
                    Binder.getCallingUid()
                )
                // This point is reached only if checkPermission did not throw, so a listener is
                // queued only for callers that passed the check.
                val msgData = ClientParams()
                msgData.appID = appId
                msgData.healthTrackerType = trackertype
                msgData.serviceEventListener = serviceEventListener
                trackerRequestHandler?.sendMessage(Message.obtain(trackerRequestHandler, MESSAGE_SET_LISTENER, msgData))
                LOG.d(TAG, "appID:$appId pid: ${Binder.getCallingPid()} uid: ${Binder.getCallingUid()}")
                // Saves the caller's pid and uid under its app ID after the listener message has
                // been queued.
                PermissionUtil.addProcess(appId, Pair(Binder.getCallingPid(), Binder.getCallingUid()))
            } catch (ex: SecurityException) {
                LOG.d(TAG, "Permissions denied by user at client app  for setListener $ex")
                serviceEventListener?.onThrowException(HealthTracker.TrackerError.PERMISSION_ERROR.ordinal)
            } catch (ex: PermissionUtil.PermissionNotFoundException) {
                serviceEventListener?.onThrowException(HealthTracker.TrackerError.PERMISSION_ERROR.ordinal)
            }
        }

        override fun unsetEventListener(appId: String, trackertype: String) {
            LOG.d(TAG, "unSetListener of type $trackertype and appID $appId called")
            val msgData = ClientParams()
            msgData.appID = appId
            msgData.healthTrackerType = trackertype
            trackerRequestHandler?.sendMessage(Message.obtain(trackerRequestHandler, MESSAGE_UNSET_LISTENER, msgData))
        }

        // Runs directly on the binder thread without going through the handler, so it does not
        // wait behind queued messages.
        override fun getSupportedHealthTrackerTypes(): List<String> {
            return TrackerManager.getTrackerCapability(applicationContext)
        }

        override fun flush(appId: String, trackertype: String) {
            LOG.d(TAG, "flush of type $trackertype and appID $appId called ")
            val msgData = ClientParams()
            msgData.appID = appId
            msgData.healthTrackerType = trackertype
            trackerRequestHandler?.sendMessage(
                Message.obtain(
                    trackerRequestHandler,
                    MESSAGE_FLUSH, msgData
                )
            )
        }

        override fun setExerciseState(
            appId: String,
            trackertype: String,
            state: String?
        ) {
            LOG.d(
                TAG,
                "HealthTracker of type $trackertype and appID $appId SetExerciseState : $state called"
            )
            val msgData = ClientParams()
            msgData.appID = appId
            msgData.healthTrackerType = trackertype
            msgData.exerciseState = state
            trackerRequestHandler?.sendMessage(
                Message.obtain(
                    trackerRequestHandler,
                    MESSAGE_EXERCISE_STATE, msgData
                )
            )
        }

        override fun setExerciseData(
            appId: String,
            trackertype: String,
            dataType: String?,
            data: FloatArray?,
            timestamp: LongArray?
        ) {
            // The arrays are passed on by reference; a null dataType, data or timestamp is only
            // rejected later on the handler thread.
            val msgData = ClientParams()
            msgData.appID = appId
            msgData.healthTrackerType = trackertype
            msgData.dataType = dataType
            msgData.data = data
            msgData.timestamp = timestamp
            trackerRequestHandler?.sendMessage(
                Message.obtain(
                    trackerRequestHandler,
                    MESSAGE_EXERCISE_DATA, msgData
                )
            )
        }
    }

     /**
      * A mutable holder used as the Message payload. Each stub method fills only the fields its
      * message type reads, and healthTrackerType defaults to an empty string.
      */
     class ClientParams {
        var appID: String? = null
        var healthTrackerType: String = ""
        var serviceEventListener: IServiceEventListener? = null
        var trackerUserProfile: TrackerUserProfile? = null
        var exerciseType: String? = null
        var exerciseState: String? = null
        var dataType: String? = null
        var data: FloatArray? = null
        var timestamp: LongArray? = null
    }

    override fun onCreate() {

        LOG.d(TAG, "onCreate ")
        super.onCreate()
        // Read only after super.onCreate, because the generated Hilt base class injects the
        // lateinit fields there; reading it earlier would throw an uninitialized property error.
        val isBiglogcatEnabled = featureManager.getBooleanValue("test_biglogcat")
        LOG.d(TAG, "isBiglogcatEnabled : $isBiglogcatEnabled")
        if (isBiglogcatEnabled) {
            LOG.enableBigLogcat(this)
        }
        requestHandlerThread = HandlerThread(REQUEST_HANDLER_THREAD_NAME)
        // The thread must be started before its looper is read on the next line.
        requestHandlerThread!!.start()
        // The handler receives the application context and the injected policy and analytics
        // providers.
        trackerRequestHandler = TrackerRequestHandler(requestHandlerThread!!.looper, applicationContext, sdkPolicy, loggingProvider)
        PermissionUtil.addDefaultPermissionMap()
    }
    override fun onBind(intent: Intent): IBinder {
        // Every bind gets the same stub instance, so all clients share one handler and one
        // clientsMap.
        return clientIBinder
    }

    override fun onDestroy() {
        LOG.d(TAG, "onDestroy")
        // Quitting the looper throws away messages that have not been delivered yet, so queued
        // requests are lost when the service is destroyed.
        requestHandlerThread!!.quit()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Owns clientsMap and changes it only inside handleMessage, which runs on the looper passed to
     * the constructor.
     */
    class TrackerRequestHandler : Handler {
        private val context: Context
        private val sdkPolicy: SdkPolicyProvider
        private val loggingProvider: SamsungAnalyticsProvider
        /**
         * Keyed by app ID; HashMap accepts a null key as well.
         */
        private var clientsMap: HashMap<String?, ClientHealthTracking?> = hashMapOf()
        constructor(looper: Looper, context: Context, sdkPolicy: SdkPolicyProvider, loggingProvider: SamsungAnalyticsProvider) : super(looper) {
            this.context = context
            this.sdkPolicy = sdkPolicy
            this.loggingProvider = loggingProvider
        }

        companion object {
            private const val TAG = "SHS#TrackerRequestHandler"
            const val SDK_NAME = "T"
            const val ACCESS_TYPE = 1
        }

        override fun handleMessage(msg: Message) {
            // This cast depends on every message carrying a ClientParams, which holds for all
            // messages sent by the stub.
            val clientParams = msg.obj as ClientParams
            when (msg.what) {
                MESSAGE_CREATE_TRACKER -> {
                    LOG.d(WearTrackerService.TAG, "CreateHealthTracker Message of app ${clientParams.appID} and trackerType ${clientParams.healthTrackerType} received")
                    // Only the first create for an app builds a ClientHealthTracking; later
                    // creates for other tracker types reuse it. For example, two creates from one
                    // app with two types leave a single map entry.
                    if (!clientsMap.containsKey(clientParams.appID)) {
                        clientsMap[clientParams.appID] = ClientHealthTracking(context)
                    }
                    clientsMap[clientParams.appID]?.createHealthTracker(clientParams.healthTrackerType, clientParams.appID!!, clientParams.trackerUserProfile)
                    // The exercise type is applied after the tracker exists, and only when the
                    // client supplied one.
                    clientParams.exerciseType?.let {
                        clientsMap[clientParams.appID]?.setExerciseType(clientParams.healthTrackerType, it)
                    }
                }
                MESSAGE_SET_LISTENER -> {
                    LOG.d(WearTrackerService.TAG, "setEventListener Message of app ${clientParams.appID} and trackerType ${clientParams.healthTrackerType} received")
                    // Developer mode is read again for each listener request instead of being
                    // cached.
                    val isDeveloperMode = FeatureProvider.getFeatureManager(context).getBooleanValue("common_developer_mode")
                    LOG.d(TAG, "isDeveloperMode $isDeveloperMode")
                    // Outside developer mode the SDK policy decides whether the app may use this tracker type
                    if (!isDeveloperMode) {
                        // The tracker type is lowercased with Locale.US, so "ABC" becomes "abc"
                        // whatever the device locale is. The listener is attached only inside the
                        // callback, which may run after this message has finished.
                        sdkPolicy.isPermitted(clientParams.appID!!, clientParams.healthTrackerType.lowercase(Locale.US), SDK_NAME, ACCESS_TYPE)
                            .subscribe({
                                if (it) {
                                    LOG.d(TAG, "onSuccess isPermitted: $it")
                                    addSALog(clientParams.healthTrackerType, clientParams.appID!!)
                                    // The listener is attached only if a tracker was already
                                    // created for this app; otherwise the request is dropped
                                    // without an error.
                                    clientsMap[clientParams.appID]?.let {
                                        clientParams.serviceEventListener?.let { listener -> it.setEventListener(clientParams.healthTrackerType, listener) }
                                    }
                                } else {
                                    LOG.d(TAG, "onSuccess isPermitted: $it")
                                    clientParams.serviceEventListener?.onThrowException(HealthTracker.TrackerError.SDK_POLICY_ERROR.ordinal)
                                }
                            }, {
                                // A failure of the policy check is reported to the client the same
                                // way as a denial, with the ordinal of SDK_POLICY_ERROR.
                                LOG.d(TAG, "onError error: $it")
                                clientParams.serviceEventListener?.onThrowException(HealthTracker.TrackerError.SDK_POLICY_ERROR.ordinal)
                            })
                    } else {
                        // In developer mode the policy check is skipped, but the analytics event
                        // and attach steps are the same as in the permitted branch.
                        LOG.d(TAG, "Common Developer Mode, No need to check service policy")
                        addSALog(clientParams.healthTrackerType, clientParams.appID!!)
                        clientsMap[clientParams.appID]?.let {
                            clientParams.serviceEventListener?.let { listener -> it.setEventListener(clientParams.healthTrackerType, listener) }
                        }
                    }
                }
                MESSAGE_UNSET_LISTENER -> {
                    LOG.d(WearTrackerService.TAG, "unSetEventListener Message of app ${clientParams.appID} and trackerType ${clientParams.healthTrackerType} received")
                    // Does nothing for an app that has no ClientHealthTracking yet; the same
                    // applies to the state, data and flush branches below.
                    clientsMap[clientParams.appID]?.let {
                        it.unsetEventListener(clientParams.healthTrackerType)
                    }
                }
                MESSAGE_EXERCISE_STATE -> {
                    LOG.d(WearTrackerService.TAG, "SetExerciseState ${clientParams.exerciseState}  Message of app ${clientParams.appID} and trackerType ${clientParams.healthTrackerType} received")
                    clientsMap[clientParams.appID]?.let {
                        // A null exerciseState from the client is ignored.
                        clientParams.exerciseState?.let { state -> it.setExerciseState(clientParams.healthTrackerType, state) }
                    }
                }
                MESSAGE_EXERCISE_DATA -> {
                    LOG.d(WearTrackerService.TAG, "SetExerciseData  ${clientParams.dataType} ${clientParams.data?.firstOrNull()}")
                    clientsMap[clientParams.appID]?.let {
                        val dataType = clientParams.dataType
                        val data = clientParams.data
                        val timestamp = clientParams.timestamp
                        // The data is passed on only when dataType, data and timestamp are all
                        // non-null; otherwise it is dropped.
                        if (dataType != null && data != null && timestamp != null) it.setExerciseData(clientParams.healthTrackerType, dataType, data, timestamp)
                    }
                }
                MESSAGE_FLUSH -> {
                    LOG.d(WearTrackerService.TAG, "flush Message of app ${clientParams.appID} and trackerType ${clientParams.healthTrackerType} received")
                    clientsMap[clientParams.appID]?.let {
                        it.flush(clientParams.healthTrackerType)
                    }
                }
            }
        }

        /**
         * Records one analytics event for each permitted listener registration, with the tracker
         * type and app ID as its dimensions.
         */
        private fun addSALog(healthTrackerType: String, appID: String) {
            LOG.d(TAG, "SALogging being Added")
            val listDimension = HashMap<String, String>()
            listDimension["Type"] = healthTrackerType
            listDimension["Package_Name"] = appID
            loggingProvider.insertEventLog(EventBuilder().setEventId("HPR2001").setCategory(0).setDimension(listDimension))
        }
    }

    companion object {
        private const val TAG = "SHS#WearTrackerService"
        const val REQUEST_HANDLER_THREAD_NAME = "requestHandlerThread"
        /**
         * Message codes shared by the stub, which sends them, and TrackerRequestHandler, which
         * matches them in handleMessage; each value must stay unique.
         */
        const val MESSAGE_CREATE_TRACKER = 0
        const val MESSAGE_SET_LISTENER = 1
        const val MESSAGE_UNSET_LISTENER = 2
        const val MESSAGE_FLUSH = 3
        const val MESSAGE_EXERCISE_STATE = 4
        const val MESSAGE_EXERCISE_DATA = 5
    }
}
