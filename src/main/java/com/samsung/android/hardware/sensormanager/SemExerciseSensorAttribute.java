/*
 * Builds command bundles for an exercise sensor and passes them to the superclass under the
 * constant 2. Each command method adds its Cmd to one EnumSet, rewrites that set under "cmd" in a
 * single lazily created Bundle, adds its own keys and resends the whole bundle. Commands and
 * values from earlier calls therefore travel with later ones. Numeric setters return false on
 * negative input before changing state; the enum setters, setCurrentLapData and setTrackLaneNumber
 * store their argument unchecked. flush() alone uses setWakeLockAttribute.
 */
package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public class SemExerciseSensorAttribute extends SemSensorAttribute {
    public enum Cmd {
        FLUSH,
        GPS_CTRL,
        PAUSE_CTRL,
        COACHING_TRIGGER_CTRL,
        COACHING_TRIGGER_PARAM,
        AUTOPAUSE_CTRL,
        AUTOPAUSE_PARAM,
        BATCH_PERIOD,
        EXERCISE_TYPE,
        GPS_MODE,
        OFFSET_DATA,
        LAP_DATA,
        GOLF_SHOT_CTRL,
        GOLF_SHOT_PLACE_INFO,
        PRE_STOP_SESSION,
        LANE_NUM
    };

    /**
     * Shared by every command method. EnumSet ignores repeated adds, so calling one setter twice
     * keeps a single entry while its bundle key is overwritten with the newer value.
     */
    private EnumSet<Cmd> mCmd;
    private char mBatchPeriod;
    /**
     * Null until the first command call creates it; every later call writes into the same Bundle.
     */
    private Bundle mAttribute;

    public SemExerciseSensorAttribute() {
        super();
        this.mCmd = EnumSet.noneOf(Cmd.class);
        this.mBatchPeriod = 0;
        this.mAttribute = null;
    }

    public boolean flush() {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.FLUSH);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // Unlike the other commands, this goes through setWakeLockAttribute with an extra argument
        // of 1. It adds no key of its own but resends any keys set earlier.
        super.setWakeLockAttribute(2, this.mAttribute, 1);
        return true;
    }

    public boolean setAutoPauseControl(SemExerciseSensorParam.AutoPauseControl autoPauseControl) {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.AUTOPAUSE_CTRL);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("auto_pause_ctrl", autoPauseControl);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    public boolean setAutoPauseParam(float speed, int window, int resumeWindow) {
        // All three values must be non-negative; zero passes.
        if (speed < 0)
            return false;

        if (window < 0)
            return false;

        if (resumeWindow < 0)
            return false;

        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.AUTOPAUSE_PARAM);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // Speed is sent in thousandths and truncated toward zero, so 2.5 becomes 2500 and 0.0004
        // becomes 0.
        this.mAttribute.putInt("auto_pause_speed", (int)(speed * 1000.0));
        // Both windows are cast to char, an unsigned 16-bit type, so 65536 wraps to 0 and 70000 to
        // 4464.
        this.mAttribute.putChar("auto_pause_window", (char)window);
        this.mAttribute.putChar("auto_pause_resume_window", (char)resumeWindow);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    public boolean setBatchPeriod(int period) {
        if (period < 0)
            return false;

        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.BATCH_PERIOD);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        // The char cast wraps values above 65535, so a period of 70000 is sent as 4464.
        this.mAttribute.putChar("batch_period", (char)period);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    /**
     * This five-argument form writes no "coaching_step" key, so a step set by an earlier
     * six-argument call on the same object stays in the bundle.
     */
    public boolean setCoachingTriggerParam(int deltaDistance, int deltaCalorie, int deltaDuration, float speed, boolean repeat) {
        if (deltaDistance < 0)
            return false;

        if (deltaCalorie < 0)
            return false;

        if (deltaDuration < 0)
            return false;

        if (speed < 0)
            return false;

        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.COACHING_TRIGGER_PARAM);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putInt("coaching_distance", deltaDistance);
        this.mAttribute.putInt("coaching_calorie", deltaCalorie);
        this.mAttribute.putInt("coaching_duration", deltaDuration);
        // Speed is sent in thousandths and truncated, so 3.5 becomes 3500.
        this.mAttribute.putInt("coaching_speed", (int)((double)speed * 1000.0));
        // Repeat is encoded as 2 for true and 1 for false.
        this.mAttribute.putInt("coaching_repeat", repeat==false?1:2);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    public boolean setCoachingTriggerParam(int deltaDistance, int deltaCalorie, int deltaDuration, float speed, int deltaStep, boolean repeat) {
        if (deltaDistance < 0)
            return false;

        if (deltaCalorie < 0)
            return false;

        if (deltaDuration < 0)
            return false;

        if (speed < 0)
            return false;

        // deltaStep must be 0 or at least 10: 0 and 10 pass, while 5 and -1 return false.
        if ((deltaStep < 0) || (deltaStep > 0 && deltaStep < 10))
            return false;

        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.COACHING_TRIGGER_PARAM);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putInt("coaching_distance", deltaDistance);
        this.mAttribute.putInt("coaching_calorie", deltaCalorie);
        this.mAttribute.putInt("coaching_duration", deltaDuration);
        this.mAttribute.putInt("coaching_speed", (int)((double)speed * 1000.0));
        this.mAttribute.putInt("coaching_step", deltaStep);
        this.mAttribute.putInt("coaching_repeat", repeat==false?1:2);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    /**
     * lapData is stored with no length or null check; a null is stored as is.
     */
    public boolean setCurrentLapData(int[] lapData) {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.LAP_DATA);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putIntArray("lap_data", lapData);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    public boolean setExerciseType(SemExerciseSensorParam.ExerciseType type) {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.EXERCISE_TYPE);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("exercise_type", type);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    public boolean setGolfShotTrackingControl(SemExerciseSensorParam.GolfShotTrackingControl ctrl) {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.GOLF_SHOT_CTRL);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("golf_shot_ctrl", ctrl);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    /**
     * info is stored as a serialized enum value without a null check, like the other enum setters
     * in this class.
     */
    public boolean setGolfShotTrackingPlaceInfo(SemExerciseSensorParam.GolfShotTrackingPlaceInfo info) {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.GOLF_SHOT_PLACE_INFO);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("golf_shot_place_info", info);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    public boolean setGpsControl(SemExerciseSensorParam.GpsControl gpsCtrl) {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.GPS_CTRL);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("gps_ctrl", gpsCtrl);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    public boolean setGpsMode(SemExerciseSensorParam.GpsMode gpsMode) {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.GPS_MODE);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("gps_mode", gpsMode);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    public boolean setOffsetData(int[] offsets) {
        // Accepts 4 to 15 elements inclusive, so 3 or 16 elements return false. A null array
        // throws NullPointerException here. The calorie attribute's setOffsetData accepts exactly
        // 2 instead.
        if (offsets.length < 4 || offsets.length > 15)
            return false;

        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.OFFSET_DATA);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putIntArray("offset_values", offsets);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    public boolean setPauseControl(SemExerciseSensorParam.PauseControl pauseCtrl) {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.PAUSE_CTRL);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putSerializable("pause_ctrl", pauseCtrl);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    /**
     * Sends PRE_STOP_SESSION with no value of its own, through setAttribute rather than the
     * wake-lock path that flush() uses.
     */
    public boolean preStopSession() {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.PRE_STOP_SESSION);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    /**
     * trackLane is stored as a plain int with no range check, so negative lanes pass.
     */
    public boolean setTrackLaneNumber(int trackLane) {
        if (this.mAttribute == null)
            this.mAttribute = new Bundle();

        this.mCmd.add(Cmd.LANE_NUM);
        this.mAttribute.putSerializable("cmd", this.mCmd);
        this.mAttribute.putInt("lane", trackLane);
        super.setAttribute(2, this.mAttribute);
        return true;
    }

    public static final Parcelable.Creator<SemExerciseSensorAttribute> CREATOR = new Parcelable.Creator<SemExerciseSensorAttribute>() {
        @Override
        public SemExerciseSensorAttribute createFromParcel(Parcel in) {
            return new SemExerciseSensorAttribute(in);
        }

        @Override
        public SemExerciseSensorAttribute[] newArray(int size) {
            return new SemExerciseSensorAttribute[size];
        }
    };

    /**
     * mCmd starts empty here, as with the no-argument constructor.
     */
    public SemExerciseSensorAttribute(Parcel in) {
        // mAttribute and mBatchPeriod keep their defaults, null and 0, so the first command after
        // unparceling starts a new Bundle.
        super(in);
        this.mCmd = EnumSet.noneOf(Cmd.class);
    }


}
