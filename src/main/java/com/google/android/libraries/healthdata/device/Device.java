/*
 * Holds one device's uid, manufacturer, model, type and local flag as an immutable value, and
 * moves it across a Parcel in the SafeParcel field layout. Builder collects the values, fills in
 * defaults for type and the local flag, and checks manufacturer and model when building; toBuilder
 * turns a device back into a builder for edits. writeToParcel writes fields 1 to 5, which
 * DeviceCreator (the CREATOR) reads back by the same ids, so the two must change together.
 * Equality and hashing cover uid, manufacturer, model and type but not the local flag.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A device described by its uid, manufacturer, model, type and whether it is local. */
public final class Device extends AbstractSafeParcelable {

  /**
   * Shared reader used by Parcel, and by the response and request creators that nest a Device.
   */
  public static final Parcelable.Creator<Device> CREATOR = new DeviceCreator();

  private final String uid;
  private final String manufacturer;
  private final String model;
  @DeviceType private final String type;
  private final boolean isLocal;

  /**
   * Stores the values as given with no checks; only Builder.build makes sure manufacturer and
   * model are set.
   */
  public Device(String uid, String manufacturer, String model, @DeviceType String type, boolean isLocal) {
    this.uid = uid;
    this.manufacturer = manufacturer;
    this.model = model;
    this.type = type;
    this.isLocal = isLocal;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof Device)) {
      return false;
    }

    Device otherDevice = (Device) object;

    // The uid may be null because a builder need not set it, so it goes through Objects.equals.
    // The other three are compared with this device's own equals, and isLocal is left out, so two
    // devices that differ only in that flag are equal.
    return Objects.equals(uid, otherDevice.uid)
        && manufacturer.equals(otherDevice.manufacturer)
        && model.equals(otherDevice.model)
        && type.equals(otherDevice.type);
  }

  public String getManufacturer() {
    return manufacturer;
  }

  public String getModel() {
    return model;
  }

  @DeviceType
  public String getType() {
    return type;
  }

  public String getUid() {
    return uid;
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal devices hash alike.
    return Arrays.hashCode(new Object[] {uid, manufacturer, model, type});
  }

  public boolean isLocal() {
    return isLocal;
  }

  /**
   * Copies every value into a new builder, setting the uid only when present. Because setUid
   * allows one call, calling setUid again on the returned builder throws when this device had a
   * uid.
   */
  public Device.Builder toBuilder() {
    Builder builder = Device.builder();
    builder.setManufacturer(getManufacturer()).setModel(getModel()).setType(getType()).setIsLocal(isLocal);
    if (this.uid != null) {
      builder.setUid(getUid());
    }
    return builder;
  }

  @Override
  public String toString() {
    return "Device UID: "
        + uid
        + "\nManufacturer: "
        + manufacturer
        + "\nModel: "
        + model
        + "\nType: "
        + type
        + "\nisLocal: "
        + isLocal;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Field ids 1 to 4 must match DeviceCreator's switch. With writeNull false, a null value is
    // left out of the parcel and the reader keeps its null default.
    SafeParcelWriter.writeString(dest, 1, getUid(), false);
    SafeParcelWriter.writeString(dest, 2, getManufacturer(), false);
    SafeParcelWriter.writeString(dest, 3, getModel(), false);
    SafeParcelWriter.writeString(dest, 4, getType(), false);
    boolean isLocal = isLocal();
    // The flag goes out as an int, 1 for true and 0 for false, which DeviceCreator reads back with
    // readBoolean at id 5.
    SafeParcelWriter.writeInt(dest, 5, isLocal ? 1 : 0);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for Device. */
  public static final class Builder {
    private String uid;
    private String manufacturer;
    private String model;
    /**
     * A device built without setType gets type "unknown", and one built without setIsLocal is not
     * local.
     */
    @DeviceType private String type = "unknown";
    private boolean isLocal = false;

    public Device build() {
      // Throws IllegalStateException when manufacturer or model was never set or was set to null;
      // uid may stay null.
      Preconditions.checkState(manufacturer != null, "manufacturer must be set");
      Preconditions.checkState(model != null, "model must be set");
      return new Device(uid, manufacturer, model, type, isLocal);
    }

    public Device.Builder setIsLocal(boolean isLocal) {
      this.isLocal = isLocal;
      return this;
    }

    public Device.Builder setManufacturer(String manufacturer) {
      this.manufacturer = manufacturer;
      return this;
    }

    public Device.Builder setModel(String model) {
      this.model = model;
      return this;
    }

    public Device.Builder setType(@DeviceType String type) {
      this.type = type;
      return this;
    }

    public Device.Builder setUid(String uid) {
      // A uid can be set once per builder: a second call after a non-null value throws
      // IllegalStateException, while a call after setUid(null) still passes the check.
      Preconditions.checkState(this.uid == null, "UID should be read only");
      this.uid = uid;
      return this;
    }
  }
}
