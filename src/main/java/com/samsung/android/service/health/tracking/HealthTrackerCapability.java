package com.samsung.android.service.health.tracking;

import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.service.health.tracking.data.HealthTrackerType;

import java.util.ArrayList;
import java.util.List;

/**
 * HealthTrackerCapability class is a singleton, as client should not have any other means of
 * creating it, than using getInstance() method
 * It asks the tracking service, through the client binder of HealthTrackingConnector, which
 * tracker types are supported and caches them as HealthTrackerType values.
 */

public class HealthTrackerCapability {

    private static final String TAG = "HealthTrackerCapability";
    /**
     * Created lazily by getInstance(); the lock keeps two threads from building separate
     * instances.
     */
    private static HealthTrackerCapability instance;
    private HealthTrackingConnector healthTrackingConnector;

    /**
     * Null means the service has not answered yet. Once set, the service is never asked again.
     */
    private List<String> supportedList=null;
    public List<HealthTrackerType> supportedTrackerTypes = new ArrayList<>();

    //private constructor, instances are obtained through getInstance()
    private HealthTrackerCapability() {
    }

    //synchronized to avoid simultaneous requests to getInstance
    public synchronized static HealthTrackerCapability getInstance() {
        //this function is to ensure that single instance is always returned
        if(instance==null) {
            instance = new HealthTrackerCapability();
        }
        return instance;
    }

    /**
     * The first successful call queries the service and keeps only the strings that convert to a
     * HealthTrackerType. Later calls return the same mutable list. A null binder throws
     * IllegalStateException. A RemoteException leaves supportedList null, so the next call
     * retries, and meanwhile an empty list is returned.
     */
    public List<HealthTrackerType> getSupportHealthTrackerTypes() {
        healthTrackingConnector = HealthTrackingConnector.getConnectorInstance();
        try {
            if (healthTrackingConnector.getClientBinder() != null) {
                if (supportedList == null) {
                    supportedList = healthTrackingConnector.getClientBinder().getSupportedHealthTrackerTypes();
                    Log.i(TAG, "supported List: " + supportedList.toString());
                    for (String supportedTrackers : supportedList) {
                        HealthTrackerType supportedTrackerType = Util.convertStringToTrackerType(supportedTrackers);
                        if (supportedTrackerType != null) {
                            supportedTrackerTypes.add(supportedTrackerType);
                        }
                    }
                    return supportedTrackerTypes;
                }
            } else {
                throw new IllegalStateException("Client binder is null");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "supportedTrackerTypes not null");
        return supportedTrackerTypes;
    }

    public String getVersion() {
        Log.i("HealthTracker Version ", "1.2.00.01");
        return "1.2.00.01";
    }
}
