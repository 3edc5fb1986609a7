/*
 * Stand-in for the watch framework's sensor-hub manager, the system service "sem_sensor" (a device, not
 * on any registry). It knows which sensor types the watch has, keeps the listeners registered per type
 * and the attributes set on them, and delivers the events and status messages it is given to those
 * listeners, as the hub does with its measurements.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SemSensorManager {
    private final Set<Integer> mSensorTypes = new HashSet<>();
    private final Map<Integer, List<SemSensorListener>> mListeners = new HashMap<>();
    private final Map<Integer, Bundle> mAttributes = new HashMap<>();

    public SemSensorManager(int... sensorTypes) {
        for (int type : sensorTypes) {
            mSensorTypes.add(type);
        }
    }

    public boolean isAvailable(int sensorType) {
        return mSensorTypes.contains(sensorType);
    }

    /** @return 0 on success, -1 when the watch has no such sensor */
    public synchronized int registerListener(SemSensorListener listener, int sensorType) {
        if (!isAvailable(sensorType)) {
            return -1;
        }
        List<SemSensorListener> listeners = mListeners.get(sensorType);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mListeners.put(sensorType, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return 0;
    }

    public synchronized int registerListener(SemSensorListener listener, int sensorType, SemSensorAttribute attribute) {
        int result = registerListener(listener, sensorType);
        if (result == 0) {
            setAttribute(listener, sensorType, attribute);
        }
        return result;
    }

    public synchronized void unregisterListener(SemSensorListener listener, int sensorType) {
        List<SemSensorListener> listeners = mListeners.get(sensorType);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public synchronized boolean setAttribute(SemSensorListener listener, int sensorType, SemSensorAttribute attribute) {
        List<SemSensorListener> listeners = mListeners.get(sensorType);
        if (listeners == null || !listeners.contains(listener) || attribute.mAttribute == null) {
            return false;
        }
        mAttributes.put(sensorType, attribute.mAttribute);
        return true;
    }

    /** The settings last applied to the given sensor type, or null. */
    public synchronized Bundle getAttribute(int sensorType) {
        return mAttributes.get(sensorType);
    }

    public synchronized boolean hasListener(int sensorType) {
        List<SemSensorListener> listeners = mListeners.get(sensorType);
        return listeners != null && !listeners.isEmpty();
    }

    /** Hub side: hands a measurement to every listener of its sensor type. */
    public void sendEvent(SemSensorEvent event) {
        for (SemSensorListener listener : listenersOf(event.getType())) {
            listener.onEventChanged(event);
        }
    }

    /** Hub side: reports a status message of a sensor type to its listeners. */
    public void sendStatus(int sensorType, String reason) {
        for (SemSensorListener listener : listenersOf(sensorType)) {
            listener.onStatusChanged(sensorType, reason);
        }
    }

    private synchronized List<SemSensorListener> listenersOf(int sensorType) {
        List<SemSensorListener> listeners = mListeners.get(sensorType);
        return listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
    }
}
