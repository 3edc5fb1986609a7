/*
 * Each constructor turns the tracker type, and the exercise type if given, into strings and
 * registers the tracker with the service at once, so the connector must already hold a client
 * binder or construction throws IllegalStateException. Every later call sends the application id
 * and tracker type string. setEventListener must succeed before flush or setExerciseState is
 * accepted, and setExerciseState(START) must come before setExerciseData. isEventListenerStarted
 * and isSweatLossStarted record these steps. RemoteExceptions are printed and swallowed, so a
 * failed service call mostly ends the method quietly.
 */
package com.samsung.android.service.health.tracking;

import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.service.health.tracking.data.DataPoint;
import com.samsung.android.service.health.tracking.data.DataType;
import com.samsung.android.service.health.tracking.data.ExerciseState;
import com.samsung.android.service.health.tracking.data.ExerciseType;
import com.samsung.android.service.health.tracking.data.HealthTrackerType;
import com.samsung.android.service.health.tracking.data.TrackerUserProfile;

import java.util.List;

/**
 * HealthTracker creates a tracker in the tracking service through the client binder of
 * HealthTrackingConnector and forwards its events to a TrackerEventListener via ServiceListener.
 *    - trackerUserProfile is passed to the service when the tracker is created
 */

public class HealthTracker {

    private static final String TAG = "HealthTracker";

    public enum TrackerError {
        PERMISSION_ERROR,
        SDK_POLICY_ERROR
    }

    public interface TrackerEventListener {
        void onDataReceived(List<DataPoint> list);

        void onFlushCompleted();

        void onError(TrackerError trackerError);
    }

    private final String trackerType;
    private ServiceListener serviceListener;
    private HealthTrackingConnector healthTrackingConnector;
    private TrackerUserProfile trackerUserProfile;
    /**
     * Becomes true only after the binder's setEventListener call returns; a RemoteException leaves
     * it false.
     */
    private boolean isEventListenerStarted;
    /**
     * Set after a START has been sent; cleared when another state is sent or when a SWEAT_LOSS
     * listener is unset.
     */
    private boolean isSweatLossStarted = false;
    /**
     * Stays null unless an exercise-type constructor ran, and is passed to the service as null in
     * that case.
     */
    private String exerciseType = null;


    public HealthTracker(HealthTrackerType trackerType) {
        this.trackerType = Util.convertTrackerTypeToString(trackerType);
        healthTrackingConnector = HealthTrackingConnector.getConnectorInstance();
        trackerUserProfile = null;
        createHealthTrackerUsingBinder();
    }


    public HealthTracker(HealthTrackerType trackerType, TrackerUserProfile trackerUserProfile) {
        this.trackerType = Util.convertTrackerTypeToString(trackerType);
        healthTrackingConnector = HealthTrackingConnector.getConnectorInstance();
        this.trackerUserProfile = trackerUserProfile;
        createHealthTrackerUsingBinder();
    }

    public HealthTracker(HealthTrackerType trackerType, TrackerUserProfile trackerUserProfile, ExerciseType exerciseType) {

        this.trackerType = Util.convertTrackerTypeToString(trackerType);
        this.exerciseType = Util.convertExerciseTypeToString(exerciseType);
        healthTrackingConnector = HealthTrackingConnector.getConnectorInstance();
        this.trackerUserProfile = trackerUserProfile;
        createHealthTrackerUsingBinder();
    }

    // As the three-argument constructor; the body location is not sent to the service
    public HealthTracker(HealthTrackerType trackerType, TrackerUserProfile trackerUserProfile, ExerciseType exerciseType, int i) {
        this.trackerType = Util.convertTrackerTypeToString(trackerType);
        this.exerciseType = Util.convertExerciseTypeToString(exerciseType);
        healthTrackingConnector = HealthTrackingConnector.getConnectorInstance();
        this.trackerUserProfile = trackerUserProfile;
        createHealthTrackerUsingBinder();
    }

    /**
     * Flush needs a registered listener and one of four tracker types; plain SKIN_TEMPERATURE is
     * not among them, only its continuous form.
     */
    private boolean checkFlushConditions() {
        if (isEventListenerStarted != true) {
            Log.i(TAG, "Listener not set");
            return false;
        }
        if (trackerType == null ||
                !(trackerType.equals("ACCELEROMETER") ||
                        trackerType.equals("PPG_GREEN") ||
                        trackerType.equals("HEART_RATE") ||
                        trackerType.equals("SKIN_TEMPERATURE_CONTINUOUS"))) {
            Log.i(TAG, "Flush Not supported for " + trackerType);
            return false;
        }
        return true;
    }

    /**
     * A null binder throws out of the constructor, but a RemoteException is only printed, so the
     * object can exist while the service holds no tracker for it.
     */
    private void createHealthTrackerUsingBinder() {
        try {
            if (healthTrackingConnector.getClientBinder() != null) {
                String appId = healthTrackingConnector.getApplicationID();
                Log.i(TAG, "createHealthTracker of trackerType " + trackerType + " of appID " + appId + " called");
                healthTrackingConnector.getClientBinder().createHealthTracker(healthTrackingConnector.getApplicationID(), trackerType, trackerUserProfile, exerciseType);
            }
            else {
                throw new IllegalStateException("Client binder is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the binder call returns; a failed precondition, a null binder or a
     * RemoteException gives false.
     */
    public boolean flush() {
        if (checkFlushConditions() == false) {
            return false;
        }
        if (healthTrackingConnector.getClientBinder() != null) {
            try {
                String appId = healthTrackingConnector.getApplicationID();
                Log.i(TAG, "flush of trackerType " + trackerType + " of appID " + appId + " called");
                healthTrackingConnector.getClientBinder().flush(healthTrackingConnector.getApplicationID(), trackerType);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        else {
            return false;
        }
    }

    public void setEventListener(HealthTracker.TrackerEventListener trackerEventListener) {

        Log.i(TAG, "setEventListener ");
        // The wrapper is built once, so later calls reuse it and ignore the new
        // trackerEventListener until unsetEventListener sets serviceListener back to null.
        if(serviceListener == null) {
            Log.i(TAG, "serviceListner is null");
            serviceListener = new ServiceListener(trackerEventListener, trackerType);
        }
        // With a null binder nothing is registered, the flag stays false and no exception is
        // thrown.
        if (healthTrackingConnector.getClientBinder() != null) {
            try {
                String appId = healthTrackingConnector.getApplicationID();
                Log.i(TAG, " of appID " + appId + " called " + " serviceListener:" + serviceListener.toString());
                healthTrackingConnector.getClientBinder().setEventListener(healthTrackingConnector.getApplicationID(), trackerType, serviceListener);
                isEventListenerStarted = true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public void setExerciseData(DataType dataType, float[] values, long[] timeStamps) {
        // Data is validated before the binder check, so invalid input is checked even when no
        // binder exists.
        Util.isDataValid(values, timeStamps);
        if (healthTrackingConnector.getClientBinder() != null) {
            try {
                // The started check sits inside the binder check, so with a null binder the call
                // returns without error even before START.
                if(isSweatLossStarted == true) {
                    String dataTypeString = Util.convertDataTypeToString(dataType);
                    Log.i(TAG, "setExerciseData of Type:" + dataTypeString +  " of trackerType " + trackerType + " of appID " + healthTrackingConnector.getApplicationID() + " called");
                    healthTrackingConnector.getClientBinder().setExerciseData(healthTrackingConnector.getApplicationID(), trackerType, dataTypeString, values, timeStamps);
                } else {
                    throw new IllegalStateException("Exercise is not started yet");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setExerciseState(ExerciseState exerciseState) {
        // Registration is checked before the binder, so this throws even when no binder exists.
        if (isEventListenerStarted != true) {
            throw new IllegalStateException("Listeners are not registered");
        }
        if (healthTrackingConnector.getClientBinder() != null) {
            try {
                // STOP before any START throws, and a second START while started returns without
                // calling the service, so repeated START does nothing.
                if(isSweatLossStarted == false && exerciseState == ExerciseState.STOP) {
                    throw new IllegalStateException("Exercise is not started yet");
                }
                if(isSweatLossStarted == true && exerciseState == ExerciseState.START) {
                    return;
                }
                if(exerciseState == ExerciseState.START) {
                    // The start time is recorded before the service call, while the started flag
                    // is set only after the call returns.
                    Util.setStartExerciseTime();
                } else {
                    // Any state other than START clears the flag before it is sent.
                    isSweatLossStarted = false;
                }
                String exerStateString = Util.convertExerciseStateToString(exerciseState);
                Log.i(TAG, "setExerciseState :" + exerStateString +  " of trackerType " + trackerType + " of appID " + healthTrackingConnector.getApplicationID() + " called");
                healthTrackingConnector.getClientBinder().setExerciseState(healthTrackingConnector.getApplicationID(), trackerType, exerStateString);
                if(exerciseState == ExerciseState.START) {
                    isSweatLossStarted = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void unsetEventListener() {
        if (healthTrackingConnector.getClientBinder() != null) {
            try {
                String appId = healthTrackingConnector.getApplicationID();
                Log.i(TAG, "unsetListener of trackerType " + trackerType + " of appID " + appId + " called");
                healthTrackingConnector.getClientBinder().unsetEventListener(appId, trackerType);
                // The string is converted back to the enum only to test for SWEAT_LOSS, the one
                // type whose exercise flag is reset here.
                HealthTrackerType healthTrackerType = Util.convertStringToTrackerType(trackerType);
                if(healthTrackerType == HealthTrackerType.SWEAT_LOSS) {
                    isSweatLossStarted = false;
                }
                isEventListenerStarted = false;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Cleared even when the binder was null or the call failed, so the next setEventListener
        // builds a new wrapper around the listener it is given.
        serviceListener = null;
    }
}
