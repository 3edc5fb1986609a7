package com.samsung.android.hardware.sensormanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

/**
 * This is the attribute class for Samsung BIA Sensor.
 * {@link Cmd} values are collected in {@link #mAttribute} and passed on through setAttribute.
 *
 * @see Cmd Cmd Enumeration class for specifying Attribute type
 *
 * @hide **/
public class SemBiaSensorAttribute extends SemSensorAttribute {
    /** help variable
     * attribute bundle */
    private Bundle mAttribute = null;

    private Bundle spo2_ctn_extra_bundle = null;

    /** Enumerables for Attribute types
     * @see #getDiagnosis**/
    public enum Cmd {
        DIAGNOSIS
    }

    private EnumSet<Cmd> mCmd = EnumSet.noneOf(Cmd.class);


    /** When called, requests the BIA sensor diagnosis attribute.
     */
    public boolean getDiagnosis() {
        // The Bundle is created once and then reused by later calls.
        if(mAttribute == null) mAttribute = new Bundle();

        // Adding DIAGNOSIS again leaves one entry, since the set holds each command at most once.
        mCmd.add(Cmd.DIAGNOSIS);
        mAttribute.putSerializable("cmd",mCmd);

        // Always returns true; nothing here can fail.
        setAttribute(38, mAttribute);
        return true;
    }

    public static final Parcelable.Creator<SemBiaSensorAttribute> CREATOR = new Parcelable.Creator<SemBiaSensorAttribute>() {
        public SemBiaSensorAttribute createFromParcel(Parcel source) {
            return new SemBiaSensorAttribute(source);
        }

        public SemBiaSensorAttribute[] newArray(int size) {
            return new SemBiaSensorAttribute[size];
        }
    };

    /** Parcel Constructor
     * */
    public SemBiaSensorAttribute(Parcel source) {
        // Field initializers run after super(source), so mCmd starts empty and mAttribute null on
        // an unparcelled object.
        super(source);
    }

    public SemBiaSensorAttribute() {
        super();
    }
}
