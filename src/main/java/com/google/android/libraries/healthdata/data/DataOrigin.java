package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.Arrays;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Identifies the origin of data by the ID of the originating application and the ID of the
 * originating device. {@link #from(String, String)} rejects a null or empty ID for either.
 */
public final class DataOrigin extends AbstractSafeParcelable {

  /** Constant identifying Health Data Platform. */
  public static final String PLATFORM = "_platform";
  /** Constant identifying all apps contributing data. */
  public static final String ALL_APPLICATIONS = "_all_applications";
  /** Constant identifying all devices contributing data. */
  public static final String ALL_DEVICES = "_all_devices";
  /** Constant identifying the local device. */
  public static final String LOCAL_DEVICE = "_local_device";

  public static final Parcelable.Creator<DataOrigin> CREATOR = new DataOriginCreator();
  private final String applicationId;
  private final String deviceId;

  /**
   * Does no validation, unlike from(). The creator and the Builder use it, so their ids may be
   * null or empty.
   */
  public DataOrigin(String applicationId, String deviceId) {
    this.applicationId = applicationId;
    this.deviceId = deviceId;
  }

  /**
   * Creates a device-app pair that represents all applications on all devices.
   */
  public static DataOrigin all() {
    // Pairs ALL_APPLICATIONS with ALL_DEVICES. This is the same pair that Builder.build() returns
    // when no setter is called.
    return from(ALL_APPLICATIONS, ALL_DEVICES);
  }

  /** Initializes a new {@link Builder} for {@link DataOrigin}. */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Factory method to create a valid origin with an application identifier and a device
   * identifier.
   */
  public static DataOrigin from(String applicationId, String deviceId) {
    // Both ids are checked before construction, so an origin from this factory never holds a null
    // or empty id.
    Preconditions.checkArgument(
        !Strings.isNullOrEmpty(applicationId), "Application ID can't be null or empty");
    Preconditions.checkArgument(
        !Strings.isNullOrEmpty(deviceId), "Device ID can't be null or empty");
    return new DataOrigin(applicationId, deviceId);
  }

  /**
   * Creates a device-app pair that represents one application on all devices.
   */
  public static DataOrigin fromApp(String applicationId) {
    return from(applicationId, ALL_DEVICES);
  }

  /**
   * Creates a device-app pair that represents one device and all applications contributing data.
   */
  public static DataOrigin fromDevice(String deviceId) {
    return from(ALL_APPLICATIONS, deviceId);
  }

  /** Creates a device-app pair that represents the Health Data Platform. */
  public static DataOrigin fromPlatform() {
    // Pairs the platform id with all devices, not with LOCAL_DEVICE.
    return from(PLATFORM, ALL_DEVICES);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof DataOrigin)) {
      return false;
    }
    DataOrigin that = (DataOrigin) obj;
    // Equality is null-safe over both ids; hashCode() hashes the same pair.
    return Objects.equals(applicationId, that.applicationId)
        && Objects.equals(deviceId, that.deviceId);
  }

  public String getApplicationId() {
    return applicationId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {applicationId, deviceId});
  }

  @Override
  public String toString() {
    // Two lines, the application id first.
    return "Application ID: " + applicationId + "\n" + "Device ID: " + deviceId;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Field ids 1 and 2 must match the cases in DataOriginCreator.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    String applicationId = getApplicationId();
    SafeParcelWriter.writeString(dest, 1, applicationId, false);
    String deviceId = getDeviceId();
    SafeParcelWriter.writeString(dest, 2, deviceId, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder class for {@link DataOrigin}. */
  public static final class Builder {

    /**
     * Defaults mean build() with no setters gives all applications on all devices. The setters
     * accept null or empty ids, because build() skips the checks in from().
     */
    private String applicationId = ALL_APPLICATIONS;
    private String deviceId = ALL_DEVICES;

    /** Builds the {@link DataOrigin} with the set attributes. */
    public DataOrigin build() {
      return new DataOrigin(applicationId, deviceId);
    }

    /** Sets the particular applicationId for the builder. */
    public Builder setApplicationId(String applicationId) {
      this.applicationId = applicationId;
      return this;
    }

    /** Sets the particular deviceId for the builder. */
    public Builder setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }
  }
}
