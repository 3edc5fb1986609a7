package com.samsung.android.service.health.tracking.requesthandler

import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import b7.Logger
import bd.Pair
import com.samsung.android.service.health.tracking.HealthTracker
import com.samsung.android.service.health.tracking.IClientEventListener
import com.samsung.android.service.health.tracking.IServiceEventListener
import com.samsung.android.service.health.tracking.common.PermissionUtil
import com.samsung.android.service.health.tracking.common.TrackerManager
import com.samsung.android.service.health.tracking.data.TrackerUserProfile
import d6.FeatureManagerFactory
import db.EventBuilder
import f6.FeatureManager
import f6.LoggingProvider
import f6.SdkPolicy
import java.util.Locale
import javax.inject.Inject

class WearTrackerService : Hilt_WearTrackerService() {
    private var requestHandlerThread: HandlerThread? = null
    var trackerRequestHandler: TrackerRequestHandler? = null

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var sdkPolicy: SdkPolicy

    @Inject
    lateinit var loggingProvider: LoggingProvider

    private val clientIBinder: IClientEventListener.Stub = object : IClientEventListener.Stub() {
        override fun createHealthTracker(appId: String, trackertype: String, trackerUserProfile: TrackerUserProfile?, exerciseType: String?) {
            Logger.d(TAG, "HealthTracker of type $trackertype and appID $appId called")
            val msgData = ClientParams()
            msgData.appID = appId
            msgData.healthTrackerType = trackertype
            msgData.trackerUserProfile = trackerUserProfile
            msgData.exerciseType = exerciseType
            trackerRequestHandler?.sendMessage(Message.obtain(trackerRequestHandler, MESSAGE_CREATE_TRACKER, msgData))
        }

        override fun setEventListener(
            appId: String,
            trackertype: String,
            serviceEventListener: IServiceEventListener?
        ) {
            Logger.d(TAG, "SetListener of type $trackertype and appID $appId called $serviceEventListener")
            try {
                PermissionUtil.checkPermission(
                    applicationContext,
                    trackertype,
                    Binder.getCallingPid(),
                    Binder.getCallingUid()
                )
                val msgData = ClientParams()
                msgData.appID = appId
                msgData.healthTrackerType = trackertype
                msgData.serviceEventListener = serviceEventListener
                trackerRequestHandler?.sendMessage(Message.obtain(trackerRequestHandler, MESSAGE_SET_LISTENER, msgData))
                Logger.d(TAG, "appID:$appId pid: ${Binder.getCallingPid()} uid: ${Binder.getCallingUid()}")
                PermissionUtil.addProcess(appId, Pair(Binder.getCallingPid(), Binder.getCallingUid()))
            } catch (ex: SecurityException) {
                Logger.d(TAG, "Permissions denied by user at client app  for setListener $ex")
                serviceEventListener?.onThrowException(HealthTracker.TrackerError.PERMISSION_ERROR.ordinal)
            } catch (ex: PermissionUtil.PermissionNotFoundException) {
                serviceEventListener?.onThrowException(HealthTracker.TrackerError.PERMISSION_ERROR.ordinal)
            }
        }

        override fun unsetEventListener(appId: String, trackertype: String) {
            Logger.d(TAG, "unSetListener of type $trackertype and appID $appId called")
            val msgData = ClientParams()
            msgData.appID = appId
            msgData.healthTrackerType = trackertype
            trackerRequestHandler?.sendMessage(Message.obtain(trackerRequestHandler, MESSAGE_UNSET_LISTENER, msgData))
        }

        override fun getSupportedHealthTrackerTypes(): List<String> {
            return TrackerManager.getTrackerCapability(applicationContext)
        }

        override fun flush(appId: String, trackertype: String) {
            Logger.d(TAG, "flush of type $trackertype and appID $appId called ")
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
            Logger.d(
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

        Logger.d(TAG, "onCreate ")
        super.onCreate()
        val isBiglogcatEnabled = featureManager.isEnabled("test_biglogcat")
        Logger.d(TAG, "isBiglogcatEnabled : $isBiglogcatEnabled")
        if (isBiglogcatEnabled) {
            Logger.enableBigLogcat(this)
        }
        requestHandlerThread = HandlerThread(REQUEST_HANDLER_THREAD_NAME)
        requestHandlerThread!!.start()
        trackerRequestHandler = TrackerRequestHandler(requestHandlerThread!!.looper, applicationContext, sdkPolicy, loggingProvider)
        PermissionUtil.addDefaultPermissionMap()
    }
    override fun onBind(intent: Intent): IBinder {
        return clientIBinder
    }

    override fun onDestroy() {
        Logger.d(TAG, "onDestroy")
        requestHandlerThread!!.quit()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    class TrackerRequestHandler : Handler {
        private val context: Context
        private val sdkPolicy: SdkPolicy
        private val loggingProvider: LoggingProvider
        private var clientsMap: HashMap<String?, ClientHealthTracking?> = hashMapOf()
        constructor(looper: Looper, context: Context, sdkPolicy: SdkPolicy, loggingProvider: LoggingProvider) : super(looper) {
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
            val clientParams = msg.obj as ClientParams
            when (msg.what) {
                MESSAGE_CREATE_TRACKER -> {
                    Logger.d(WearTrackerService.TAG, "CreateHealthTracker Message of app ${clientParams.appID} and trackerType ${clientParams.healthTrackerType} received")
                    if (!clientsMap.containsKey(clientParams.appID)) {
                        clientsMap[clientParams.appID] = ClientHealthTracking(context)
                    }
                    clientsMap[clientParams.appID]?.createHealthTracker(clientParams.healthTrackerType, clientParams.appID!!, clientParams.trackerUserProfile)
                    clientParams.exerciseType?.let {
                        clientsMap[clientParams.appID]?.setExerciseType(clientParams.healthTrackerType, it)
                    }
                }
                MESSAGE_SET_LISTENER -> {
                    Logger.d(WearTrackerService.TAG, "setEventListener Message of app ${clientParams.appID} and trackerType ${clientParams.healthTrackerType} received")
                    val isDeveloperMode = FeatureManagerFactory.create(context).isEnabled("common_developer_mode")
                    Logger.d(TAG, "isDeveloperMode $isDeveloperMode")
                    // Outside developer mode the SDK policy decides whether the app may use this tracker type
                    if (!isDeveloperMode) {
                        sdkPolicy.requestPolicy(clientParams.appID!!, clientParams.healthTrackerType.lowercase(Locale.US), SDK_NAME, ACCESS_TYPE)
                            .onSuccess {
                                if (it) {
                                    Logger.d(TAG, "onSuccess isPermitted: $it")
                                    addSALog(clientParams.healthTrackerType, clientParams.appID!!)
                                    clientsMap[clientParams.appID]?.let {
                                        it.setEventListener(clientParams.healthTrackerType, clientParams.serviceEventListener!!)
                                    }
                                } else {
                                    Logger.d(TAG, "onSuccess isPermitted: $it")
                                    clientParams.serviceEventListener?.onThrowException(HealthTracker.TrackerError.SDK_POLICY_ERROR.ordinal)
                                }
                            }
                            .onFailure {
                                Logger.d(TAG, "onError error: $it")
                                clientParams.serviceEventListener?.onThrowException(HealthTracker.TrackerError.SDK_POLICY_ERROR.ordinal)
                            }
                            .subscribe()
                    } else {
                        Logger.d(TAG, "Common Developer Mode, No need to check service policy")
                        addSALog(clientParams.healthTrackerType, clientParams.appID!!)
                        clientsMap[clientParams.appID]?.let {
                            it.setEventListener(clientParams.healthTrackerType, clientParams.serviceEventListener!!)
                        }
                    }
                }
                MESSAGE_UNSET_LISTENER -> {
                    Logger.d(WearTrackerService.TAG, "unSetEventListener Message of app ${clientParams.appID} and trackerType ${clientParams.healthTrackerType} received")
                    clientsMap[clientParams.appID]?.let {
                        it.unsetEventListener(clientParams.healthTrackerType)
                    }
                }
                MESSAGE_EXERCISE_STATE -> {
                    Logger.d(WearTrackerService.TAG, "SetExerciseState ${clientParams.exerciseState}  Message of app ${clientParams.appID} and trackerType ${clientParams.healthTrackerType} received")
                    clientsMap[clientParams.appID]?.let {
                        it.setExerciseState(clientParams.healthTrackerType, clientParams.exerciseState!!)
                    }
                }
                MESSAGE_EXERCISE_DATA -> {
                    Logger.d(WearTrackerService.TAG, "SetExerciseData  ${clientParams.dataType} ${clientParams.data?.get(0)}")
                    clientsMap[clientParams.appID]?.let {
                        it.setExerciseData(clientParams.healthTrackerType, clientParams.dataType!!, clientParams.data!!, clientParams.timestamp!!)
                    }
                }
                MESSAGE_FLUSH -> {
                    Logger.d(WearTrackerService.TAG, "flush Message of app ${clientParams.appID} and trackerType ${clientParams.healthTrackerType} received")
                    clientsMap[clientParams.appID]?.let {
                        it.flush(clientParams.healthTrackerType)
                    }
                }
            }
        }

        private fun addSALog(healthTrackerType: String, appID: String) {
            Logger.d(TAG, "SALogging being Added")
            val listDimension = HashMap<String, String>()
            listDimension["Type"] = healthTrackerType
            listDimension["Package_Name"] = appID
            loggingProvider.log(EventBuilder().setEventId("HPR2001").setCategory(0).setDimension(listDimension))
        }
    }

    companion object {
        private const val TAG = "SHS#WearTrackerService"
        const val REQUEST_HANDLER_THREAD_NAME = "requestHandlerThread"
        const val MESSAGE_CREATE_TRACKER = 0
        const val MESSAGE_SET_LISTENER = 1
        const val MESSAGE_UNSET_LISTENER = 2
        const val MESSAGE_FLUSH = 3
        const val MESSAGE_EXERCISE_STATE = 4
        const val MESSAGE_EXERCISE_DATA = 5
    }
}
