/*
 * Receives tracker service callbacks on the client side and forwards them to the app's
 * TrackerEventListener. Incoming ServiceDataPoint batches are converted to generic DataPoint
 * objects, using the tracker type string given at construction. Numeric error codes are mapped to
 * TrackerError values. When the listener is null, nothing is delivered and each callback is only
 * logged.
 */
package com.samsung.android.service.health.tracking;

import android.os.IBinder;
import android.util.Log;

import com.samsung.android.service.health.tracking.data.DataPoint;
import com.samsung.android.service.health.tracking.data.ServiceDataPoint;

import java.util.List;

class ServiceListener extends IServiceEventListener.Stub {
    private static final String TAG = "ServiceListener";
    private String healthTrackerType;
    /**
     * May be null; each callback checks it before calling it.
     */
    private final HealthTracker.TrackerEventListener mListener;

    public ServiceListener(HealthTracker.TrackerEventListener listener, String healthTrackerType) {
        this.mListener = listener;
        this.healthTrackerType = healthTrackerType;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        return this;
    }

    @Override // com.samsung.android.service.health.tracking.IServiceEventListener
    public void onDataUpdated(List<ServiceDataPoint> list) {
        Log.i(TAG, "Data received from Tracker Service and sending data " + list + " to client");
        // Conversion runs before the null check, so it happens even when no listener is set.
        List<DataPoint> dataPointList = ClientDataPointConverter.convertToGenericDataPoint(list, this.healthTrackerType);
        HealthTracker.TrackerEventListener trackerEventListener = this.mListener;
        if (trackerEventListener != null) {
            trackerEventListener.onDataReceived(dataPointList);
        }
    }

    @Override // com.samsung.android.service.health.tracking.IServiceEventListener
    public void onFlushCompleted() {
        Log.i(TAG, "onFlushCompleted mListener  " + this.mListener);
        HealthTracker.TrackerEventListener trackerEventListener = this.mListener;
        if (trackerEventListener != null) {
            trackerEventListener.onFlushCompleted();
        }
    }

    @Override // com.samsung.android.service.health.tracking.IServiceEventListener
    public void onThrowException(int errorCode) {
        Log.i(TAG, "Exception occurred: " + errorCode);
        HealthTracker.TrackerEventListener trackerEventListener = this.mListener;
        if (trackerEventListener == null) {
            return;
        }
        // Only the code equal to PERMISSION_ERROR's ordinal maps to PERMISSION_ERROR. Every other
        // code, including unknown ones, is reported as SDK_POLICY_ERROR, so the sender's codes
        // must follow TrackerError's ordering.
        if (errorCode == HealthTracker.TrackerError.PERMISSION_ERROR.ordinal()) {
            trackerEventListener.onError(HealthTracker.TrackerError.PERMISSION_ERROR);
        } else {
            trackerEventListener.onError(HealthTracker.TrackerError.SDK_POLICY_ERROR);
        }
    }
}
