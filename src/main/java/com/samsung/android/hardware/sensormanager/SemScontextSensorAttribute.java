/*
 * Builds command bundles that are passed with 0. Each setter lazily creates mAttribute, ORs a CMD_
 * bit into mCmd through setCommand, and writes the combined mask under "cmd" along with its own
 * keys. It then passes the Bundle to the superclass setAttribute. Because bits and keys are never
 * cleared, one instance accumulates every command set on it. setSingleToMultiClient is the
 * exception: it adds no bit and writes only its flag.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class SemScontextSensorAttribute extends SemSensorAttribute {

    /**
     * The CMD_ constants are distinct powers of two from 1 to 512, so they can be ORed into one
     * mask and each tested by its own bit.
     */
    public static final int CMD_FORCE_SET_CHARGER = 128;
    public static final int CMD_FORCE_SET_DISPLAY = 64;
    public static final int CMD_FORCE_SET_TIME = 256;
    public static final int CMD_INJECTOR_MODE = 1;
    public static final int CMD_INJECTOR_VALUE = 2;
    public static final int CMD_SENSORHUB_TEST_MODE = 4;
    public static final int CMD_SIMULATION_MODE = 8;
    public static final int CMD_SIMULATION_REQUEST = 16;
    public static final int CMD_SEND_TO_HAL = 512;
    public static final Parcelable.Creator<SemScontextSensorAttribute> CREATOR;
    /**
     * Bit mask of every command requested on this instance; it starts at 0 and only gains bits.
     */
    private int mCmd;
    private char mInjectorMode;
    private char mSimulationMode;
    /**
     * Public and shared by all setters, so any key written earlier, such as "set_hour", is still
     * present when a later command is sent.
     */
    public Bundle mAttribute;

    static {
        CREATOR = new Parcelable.Creator<SemScontextSensorAttribute>() {
            public SemScontextSensorAttribute createFromParcel(final Parcel in) {
                return new SemScontextSensorAttribute(in);
            }
            
            public SemScontextSensorAttribute[] newArray(final int nSize) {
                return new SemScontextSensorAttribute[nSize];
            }
        };
    }

    public SemScontextSensorAttribute() {
        this.mCmd = 0;
        this.mInjectorMode = '\0';
        this.mSimulationMode = '\0';
        this.mAttribute = null;
    }

    public boolean requestSimulation(final int simulationSensorType, final int simulationScenarioId) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.setCommand(CMD_SIMULATION_REQUEST);
        this.mAttribute.putInt("cmd", this.getCommand());
        this.mAttribute.putInt("simulation_sensor_type", simulationSensorType);
        this.mAttribute.putInt("simulation_scenario_id", simulationScenarioId);
        super.setAttribute(0, this.mAttribute);
        return true;
    }

    /**
     * Arrays longer than 52 bytes are rejected with false before anything is written, which leaves
     * mCmd and mAttribute untouched. A null array throws NullPointerException at the length check.
     */
    public boolean sendToHal(final byte[] ByteArray) {
        if (ByteArray.length > 52) {
            return false;
        }
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.setCommand(CMD_SEND_TO_HAL);
        this.mAttribute.putInt("cmd", this.getCommand());
        this.mAttribute.putByteArray("send_to_hal", ByteArray);
        super.setAttribute(0, this.mAttribute);
        return true;
    }

    public boolean setForceChargerMode(final int swt) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.setCommand(CMD_FORCE_SET_CHARGER);
        this.mAttribute.putInt("cmd", this.getCommand());
        this.mAttribute.putInt("set_charger", swt);
        super.setAttribute(0, this.mAttribute);
        return true;
    }

    public boolean setForceDisplayMode(final int swt) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.setCommand(CMD_FORCE_SET_DISPLAY);
        this.mAttribute.putInt("cmd", this.getCommand());
        this.mAttribute.putInt("set_display", swt);
        super.setAttribute(0, this.mAttribute);
        return true;
    }

    public boolean setForceTimeUpdate(final boolean bTestTimeUpdate, final int nHour, final int nMin, final int nSec) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.setCommand(CMD_FORCE_SET_TIME);
        this.mAttribute.putInt("cmd", this.getCommand());
        // The flag travels as an int, 1 for true and 0 for false; hour, minute and second are
        // stored without any range check.
        this.mAttribute.putInt("set_time", (bTestTimeUpdate ? 1 : 0));
        this.mAttribute.putInt("set_hour", nHour);
        this.mAttribute.putInt("set_minute", nMin);
        this.mAttribute.putInt("set_sec", nSec);
        super.setAttribute(0, this.mAttribute);
        return true;
    }

    public boolean setInjectorMode(final boolean bInjectorMode) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        // Kept in a field as a char 0 or 1 and written with putChar, unlike setForceTimeUpdate,
        // which sends its flag as an int.
        this.mInjectorMode = (char)(bInjectorMode ? 1 : 0);
        this.setCommand(CMD_INJECTOR_MODE);
        this.mAttribute.putInt("cmd", this.getCommand());
        this.mAttribute.putChar("injector_mode", this.mInjectorMode);
        super.setAttribute(0, this.mAttribute);
        return true;
    }

    public boolean setInjectorValue(final int nSize, final int[] ValueArray) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.setCommand(CMD_INJECTOR_VALUE);
        this.mAttribute.putInt("cmd", this.getCommand());
        // nSize is only logged; the array is stored as given, and its length is not compared with
        // nSize.
        Log.i("sensor", "valueSize: " + String.format(" %d", nSize));
        this.mAttribute.putIntArray("injector_value", ValueArray);
        super.setAttribute(0, this.mAttribute);
        return true;
    }

    public boolean setSensorhubTestMode(final boolean bEnable) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        final char Enable = (char)(bEnable ? 1 : 0);
        this.setCommand(CMD_SENSORHUB_TEST_MODE);
        this.mAttribute.putInt("cmd", this.getCommand());
        this.mAttribute.putChar("sensorhub_test_mode", Enable);
        super.setAttribute(0, this.mAttribute);
        return true;
    }

    public boolean setSimulationMode(final boolean bSimulationMode) {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mSimulationMode = (char)(bSimulationMode ? 1 : 0);
        this.setCommand(CMD_SIMULATION_MODE);
        this.mAttribute.putInt("cmd", this.getCommand());
        this.mAttribute.putChar("simulation_mode", this.mSimulationMode);
        super.setAttribute(0, this.mAttribute);
        return true;
    }

    /**
     * Sets no command bit and does not rewrite "cmd". The bundle goes out with whatever mask
     * earlier setters stored, or with no "cmd" key at all on a fresh instance.
     */
    public void setSingleToMultiClient() {
        if (this.mAttribute == null) {
            this.mAttribute = new Bundle();
        }
        this.mAttribute.putBoolean("single_to_multi_client", true);
        super.setAttribute(0, this.mAttribute);
    }

    /**
     * Only the superclass reads the parcel; mCmd starts at 0 and mAttribute at null, as in the
     * default constructor.
     */
    public SemScontextSensorAttribute(final Parcel in) {
        super(in);
    }

    private int getCommand() {
        return this.mCmd;
    }

    private void setCommand(final int nCommand) {
        // ORs rather than assigns. After setInjectorMode and then setSimulationMode, mCmd is 1 | 8
        // = 9, and the second bundle's "cmd" is 9.
        this.mCmd |= nCommand;
    }
}
