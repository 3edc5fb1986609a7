/*
 * Models one feature setting whose value is stored under its key in a stage-specific
 * SharedPreferences file. The file is chosen once, at class load, from DevStage. Constructors read
 * the stored value and fall back to the given default; setters update the field and write through
 * to the file. A CHOICE feature resolves its stored string to the matching Candidate's value.
 * Loading the class needs ContextHolder set first, otherwise class initialization fails on a null
 * context.
 */
package com.samsung.android.service.health.base.config;

import android.content.SharedPreferences;

import com.samsung.android.service.health.base.app.helper.ContextHolder;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class Feature {
    /**
     * Captured once at class load, so the preferences file and setDev follow the stage in effect
     * at that moment.
     */
    public static final DevStage.DevStageType sDevStageType = DevStage.getDevStageType();
    public static SharedPreferences sFeatureListSharedPref = null;
    /**
     * Only the boolean constructor fills this field; a string-built feature keeps false.
     */
    public boolean mBooleanValue;
    /**
     * Null until setCandidate runs, so reading a CHOICE value before then throws
     * NullPointerException.
     */
    public Candidate[] mCandidates;
    public final String mKey;
    public boolean mIsMobileOnly = false;
    public boolean mIsReadonly = false;
    /**
     * No constructor sets this; it stays 0 until setIntValue is called.
     */
    public int mIntValue;
    public final String mName;
    public String mStringValue;
    public final Type mType;

    static {
        switch (sDevStageType) {
            case DEV:
                sFeatureListSharedPref = ContextHolder.getContext().getSharedPreferences("dev_feature_list_pref", 0);
                break;
            case PROD_FINAL:
                sFeatureListSharedPref = ContextHolder.getContext().getSharedPreferences("final_feature_list_pref", 0);
                break;
            case WEAR:
                sFeatureListSharedPref = ContextHolder.getContext().getSharedPreferences("wear_feature_list_pref", 0);
                break;
            case MOBILE:
                sFeatureListSharedPref = ContextHolder.getContext().getSharedPreferences("mobile_feature_list_pref", 0);
                break;
            // Not reachable with the four stage values.
            default:
                throw new UnsupportedOperationException();
        }
    }

    public Feature(String key, String name, Type type, boolean mobileOnly, String value) {
        this.mKey = key;
        this.mName = name;
        this.mType = type;
        this.mIsMobileOnly = mobileOnly;
        try {
            // getString throws ClassCastException when the key holds another type; the catch then
            // keeps the given default.
            this.mStringValue = sFeatureListSharedPref.getString(this.mKey, value);
        } catch (Exception e) {
            this.mStringValue = value;
        }
    }

    public Feature(String key, String name, Type type, boolean mobileOnly, boolean value) {
        this.mKey = key;
        this.mName = name;
        this.mType = type;
        this.mIsMobileOnly = mobileOnly;
        try {
            // As in the string constructor, a stored value of another type falls back to the given
            // default.
            this.mBooleanValue = sFeatureListSharedPref.getBoolean(this.mKey, value);
        } catch (Exception e) {
            this.mBooleanValue = value;
        }
    }

    public String getKey() {
        return this.mKey;
    }

    public String getName() {
        return this.mName;
    }

    public Type getType() {
        return this.mType;
    }

    public boolean isReadonly() {
        return this.mIsReadonly;
    }

    public boolean isMobileOnly() {
        return this.mIsMobileOnly;
    }

    public boolean getBooleanValue() {
        return this.mBooleanValue;
    }

    public int getIntValue() {
        // Both Candidate constructors set the int value to 0, so a matching candidate yields 0.
        // When no candidate matches, the stored mIntValue is returned.
        if (getType() == Type.CHOICE) {
            for (Candidate candidate : this.mCandidates) {
                if (candidate.getKey().equals(this.mStringValue)) {
                    return candidate.getIntValue();
                }
            }
        }
        return this.mIntValue;
    }

    /**
     * Matches the stored string against candidate keys. For example, with candidates ("a","x") and
     * ("b","y") and a stored "b", this returns "y". With no match, the raw stored string is
     * returned.
     */
    public String getStringValue() {
        if (getType() == Type.CHOICE) {
            for (Candidate candidate : this.mCandidates) {
                if (candidate.getKey().equals(this.mStringValue)) {
                    return candidate.getStringValue();
                }
            }
        }
        return this.mStringValue;
    }

    public void setBooleanValue(boolean value) throws UnsupportedOperationException {
        // The field is set before the asynchronous write, so reads in this process see the new
        // value at once.
        this.mBooleanValue = value;
        sFeatureListSharedPref.edit().putBoolean(this.mKey, value).apply();
    }

    public void setIntValue(int value) throws UnsupportedOperationException, InvalidParameterException {
        this.mIntValue = value;
        sFeatureListSharedPref.edit().putInt(this.mKey, value).apply();
    }

    public void setStringValue(String value) throws UnsupportedOperationException, InvalidParameterException {
        // A null value is rejected before either the field or the file changes.
        if (value != null) {
            this.mStringValue = value;
            sFeatureListSharedPref.edit().putString(this.mKey, value).apply();
            return;
        }
        throw new InvalidParameterException();
    }

    /**
     * Only in the DEV stage does this replace the value, using the stored value or else the given
     * one. Other stages ignore the value but still reject null. It returns this for chaining.
     */
    public Feature setDev(String value) {
        if (value != null) {
            if (sDevStageType == DevStage.DevStageType.DEV) {
                try {
                    this.mStringValue = sFeatureListSharedPref.getString(this.mKey, value);
                } catch (Exception e) {
                    this.mStringValue = value;
                }
            }
            return this;
        }
        throw new InvalidParameterException();
    }

    public Feature setCandidate(Candidate... candidates) {
        // The varargs array is kept as passed; its order decides which candidate wins when keys
        // repeat.
        this.mCandidates = candidates;
        return this;
    }

    public Candidate[] getCandidates() {
        return this.mCandidates;
    }

    /**
     * One selectable option of a CHOICE feature: its key is matched against the stored string, and
     * its value is what the feature reports.
     */
    public static class Candidate {
        public final boolean mEditable;
        public final String mKey;
        public final String mName;
        public final String mStringValue;
        public final int mIntValue;
        public final Type mType;

        public Candidate(String key, String value, String name) {
            this(key, value, name, false);
        }

        /**
         * Type is always STRING and the int value always 0.
         */
        public Candidate(String key, String value, String name, boolean editable) {
            this.mName = name;
            this.mKey = key;
            this.mStringValue = value;
            this.mIntValue = 0;
            this.mType = Type.STRING;
            this.mEditable = editable;
        }

        public String getName() {
            return this.mName;
        }

        public Type getType() {
            return this.mType;
        }

        public String getKey() {
            return this.mKey;
        }

        public int getIntValue() {
            return this.mIntValue;
        }

        public String getStringValue() {
            return this.mStringValue;
        }

        public boolean isEditable() {
            return this.mEditable;
        }
    }

    public enum Type {
        BOOLEAN,
        INT,
        STRING,
        CHOICE
    }

    /**
     * A named list of features kept in insertion order; setFeature appends, allows duplicates and
     * returns the group for chaining.
     */
    public static class Group {
        public final ArrayList<Feature> mFeatures;
        public final String mName;

        public Group(String name) {
            this.mName = name;
            this.mFeatures = new ArrayList<>();
        }

        public Group setFeature(Feature feature) {
            this.mFeatures.add(feature);
            return this;
        }

        public ArrayList<Feature> getFeatures() {
            return this.mFeatures;
        }

        public String getName() {
            return this.mName;
        }
    }
}
