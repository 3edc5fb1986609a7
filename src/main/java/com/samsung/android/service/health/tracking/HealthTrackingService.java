package com.samsung.android.service.health.tracking;

import android.content.Context;
import android.util.Log;

import com.samsung.android.service.health.tracking.data.ExerciseType;
import com.samsung.android.service.health.tracking.data.HealthTrackerType;
import com.samsung.android.service.health.tracking.data.TrackerUserProfile;

import java.util.List;

/**
 * This class lets you establish connection to the Health Tracking Service. It also lets you manage
 * health sensors/trackers.
 */
public class HealthTrackingService {

    private static final String TAG = "HealthTrackingService";
    public Context context;
    public ConnectionListener connectionListener;
    private List<HealthTrackerType> supportedList;

    /**
     * Initializes the HealthTrackingService.
     * @param connectionListener provides connection status
     * @param context of calling application
     */
    public HealthTrackingService(ConnectionListener connectionListener, Context context) {
        this.connectionListener = connectionListener;
        this.context = context;
    }

    /**
     * Establishes a connection with the health data framework.
     */
    public void connectService() {
        // All service instances share the singleton connector, so they share one connection and
        // the last listener passed in.
        Log.i(TAG, "PrivSDK lib version : " + getTrackingCapability().getVersion());
        HealthTrackingConnector.getConnectorInstance().startServiceConnection(this.connectionListener,this.context);
    }

    /**
     * Creates a health tracker of the type tracker.
     *
     * @param tracker of the type HealthTrackerType
     * @return HealthTracker of the type HealthTrackerType
     */
    public HealthTracker getHealthTracker(HealthTrackerType tracker) {
        Log.i(TAG, "getHealthTacker of type " + tracker + " called");
        // The supported list is read again on every call. A null list skips the support check
        // entirely.
        this.supportedList = getTrackingCapability().getSupportHealthTrackerTypes();
        Log.i(TAG, "supportedList" + supportedList);
        // The support check comes first, so an unsupported BIA or SWEAT_LOSS gives
        // UnsupportedOperationException rather than IllegalArgumentException.
        if (supportedList != null && !supportedList.contains(tracker)) {
            throw new UnsupportedOperationException(tracker + " not Supported on this device");
        } else if (tracker == HealthTrackerType.BIA || tracker == HealthTrackerType.SWEAT_LOSS) {
            throw new IllegalArgumentException("Invalid HealthTrackerType");
        } else {
            return new HealthTracker(tracker);
        }
    }

    /**
     * Creates an instance of the HealthTracker for the passed tracker type
     * @param type    the type of tracker you want to use
     * @param profile user profile for BIA tracker type
     * @return HealthTracker of the type HealthTrackerType.BIA
     */
    public HealthTracker getHealthTracker(HealthTrackerType type, TrackerUserProfile profile) {
        Log.i(TAG, "getHealthTacker of type " + type + " called");
        supportedList = getTrackingCapability().getSupportHealthTrackerTypes();
        // The type check comes first, so any type other than BIA always throws
        // IllegalArgumentException. The profile is validated only after both checks pass.
        if(type != HealthTrackerType.BIA){
            throw new IllegalArgumentException("HealthTrackerType is not BIA");
        } else if(supportedList != null && !supportedList.contains(type)){
            throw new UnsupportedOperationException(type + " not Supported on this device");
        } else {
            Util.validateUserProfile(profile,type);
            return new HealthTracker(type, profile);
        }

    }

    /**
     * Creates and returns an instance of the health tracker class for the passed tracker type.
     * @param tracker  the type of tracker you want to use.
     * @param profile  user profile for SWEAT_LOSS tracker type.
     * @param workoutType workout type for SWEAT_LOSS tracker type.
     * @return HealthTracker
     */
    public HealthTracker getHealthTracker(HealthTrackerType tracker, TrackerUserProfile profile, ExerciseType workoutType){
        Log.i(TAG, "getHealthTacker of type " + tracker + " called");
        supportedList = getTrackingCapability().getSupportHealthTrackerTypes();
        // The workout type is passed on unchecked; only the profile is validated.
        if(tracker != HealthTrackerType.SWEAT_LOSS){
            throw new IllegalArgumentException("HealthTrackerType is not SweatLoss");
        } else if(supportedList != null && !supportedList.contains(tracker)){
            throw new UnsupportedOperationException(tracker + " not Supported on this device");
        } else {
            Util.validateUserProfile(profile,tracker);
            return new HealthTracker(tracker, profile, workoutType);
        }
    }

    /**
     * Creates an instance of the health tracker class for the passed tracker type.
     * @param tracker      the type of tracker you want to use.
     * @param profile      user profile for SWEAT_LOSS tracker type.
     * @param workoutType  workout type for SWEAT_LOSS tracker type.
     * @param bodyLocation body location for SWEAT_LOSS tracker type.
     * @return HealthTracker
     */
    public HealthTracker getHealthTracker(HealthTrackerType tracker, TrackerUserProfile profile, ExerciseType workoutType,int bodyLocation){
        Log.i(TAG, "getHealthTacker of type " + tracker + " called");
        supportedList = getTrackingCapability().getSupportHealthTrackerTypes();
        if(tracker != HealthTrackerType.SWEAT_LOSS){
            throw new IllegalArgumentException("HealthTrackerType is not SweatLoss");
        } else if(supportedList != null && !supportedList.contains(tracker)){
            throw new UnsupportedOperationException(tracker + " not Supported on this device");
        } else {
            Util.validateUserProfile(profile,tracker);
            // bodyLocation is passed on without range checking.
            return new HealthTracker(tracker, profile, workoutType, bodyLocation);
        }
    }

    /**
     * Disconnects Health Tracking Service.
     */
    public void disconnectService() {
        // Uses this instance's context. The listener notified is the static one held by the
        // connector.
        HealthTrackingConnector.getConnectorInstance().endServiceConnection(context);

    }

    /**
     * Tells the available tracker types and version of the API library.
     * @return HealthTrackerCapability entity
     *         returns capability entity returned by getInstance of health tracker capability
     */
    public HealthTrackerCapability getTrackingCapability() {
        return HealthTrackerCapability.getInstance();
    }

}
