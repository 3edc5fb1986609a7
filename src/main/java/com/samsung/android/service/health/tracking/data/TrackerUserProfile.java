package com.samsung.android.service.health.tracking.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profile of the app end user
 *
 */

public final class TrackerUserProfile implements Parcelable
{

    /**
     * Creator which creates the {@link #TrackerUserProfile(Parcel)} which reads data from Parcel.
     */
    public static final Parcelable.Creator<TrackerUserProfile> CREATOR = new Parcelable.Creator<TrackerUserProfile>() {
        @Override
        public TrackerUserProfile createFromParcel(Parcel in) {
            return new TrackerUserProfile(in);
        }

        @Override
        public TrackerUserProfile[] newArray(int size) {
            return new TrackerUserProfile[size];
        }
    };
    //mHeight in meters (m)
    private float mHeight;
    //mWeight in kilograms (kg)
    private float mWeight;
    /**
     * Gender and age are stored exactly as given; this class applies no range check or mapping.
     */
    private int mGender;
    private int mAge;

    /**
     * Private, so instances come only from the Builder or from a Parcel.
     */
    private TrackerUserProfile(float height, float weight, int gender, int age) {
        this.mHeight = height;
        this.mWeight = weight;
        this.mGender = gender;
        this.mAge = age;

    }

    /**
     * Constructs a {@link TrackerUserProfile} which reads data from Parcel.
     *
     * @param in Instance of Parcel object
     */
    public TrackerUserProfile(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable instance's marshaled representation.
     *
     * @return int a bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order height, weight, gender, age must match readFromParcel, since the reader
        // consumes the fields by position.
        dest.writeFloat(mHeight);
        dest.writeFloat(mWeight);
        dest.writeInt(mGender);
        dest.writeInt(mAge);
    }

    /**
     * Same order as writeToParcel; changing either side alone swaps values between fields.
     */
    private void readFromParcel(Parcel in) {
        mHeight = in.readFloat();
        mWeight = in.readFloat();
        mGender = in.readInt();
        mAge = in.readInt();
    }

    /**
     * Retrieve the height of the end user
     *
     * @return height of the end user in meters
     */
    public float getHeight() {
        return this.mHeight;
    }

    /**
     * Retrieve the weight of the end user
     *
     * @return weight of the end user in kilograms
     */
    public float getWeight() {
        return this.mWeight;
    }

    /**
     * Retrieve the gender of the end user
     *
     * @return gender of the end user
     */
    public int getGender() {
        return this.mGender;
    }

    /**
     * Retrieve the age of the end user
     *
     * @return age of the end user
     */
    public int getAge() {
        return this.mAge;
    }

    /**
     * Builder to build the {@link TrackerUserProfile} object.
     * Inner builder to construct the {@link TrackerUserProfile} values.
     */
    public static class Builder
    {
        /**
         * -1 marks a field that was never set. build passes it through unchanged, so a profile can
         * carry -1 for any field the caller skipped.
         */
        private float mHeight = -1.0f;
        private float mWeight = -1.0f;
        private int mGender = -1;
        private int mAge = -1;

        /**
         * Set the height of the user
         * @param height User height
         * @return Builder object which build the {@link TrackerUserProfile}
         */
        public Builder setHeight(float height) {
            this.mHeight = height;
            return this;
        }

        /**
         * Set the weight of the user
         * @param weight User weight
         * @return Builder object which build the {@link TrackerUserProfile}
         */
        public Builder setWeight(float weight) {
            this.mWeight = weight;
            return this;
        }

        /**
         * Set the gender of the user
         * @param Gender User gender
         * @return Builder object which build the {@link TrackerUserProfile}
         */
        public Builder setGender(int Gender) {
            this.mGender = Gender;
            return this;
        }

        /**
         * Set the age of the user
         * @param age User age
         * @return Builder object which build the {@link TrackerUserProfile}
         */
        public Builder setAge(int age) {
            this.mAge = age;
            return this;
        }

        /**
         * Create an instance of {@link TrackerUserProfile} based on the attributes set on this builder.
         *
         * @return an instance of {@link TrackerUserProfile}
         */
        public TrackerUserProfile build() {
            return new TrackerUserProfile(mHeight, mWeight, mGender, mAge);
        }
    }
}
