/*
 * Stand-in for the watch framework's temperature manager (com.samsung.android.os, not on any
 * registry): the device's thermistors, read in tenths of a degree Celsius. The device side sets a
 * reading with setThermistor.
 */
package com.samsung.android.os;

import java.util.HashMap;
import java.util.Map;

public class SemTemperatureManager {
    private static final Map<Integer, Thermistor> sThermistors = new HashMap<>();

    /** @return the thermistor of the given type, or null when the device has none */
    public static synchronized Thermistor getThermistor(int type) {
        return sThermistors.get(type);
    }

    public static synchronized void setThermistor(int type, int temperature) {
        sThermistors.put(type, new Thermistor(temperature));
    }

    public static class Thermistor {
        public final int temperature;

        Thermistor(int temperature) {
            this.temperature = temperature;
        }
    }
}
