/*
 * Carries the Device to register across a Parcel, nested as field 1, which
 * RegisterDeviceRequestCreator rebuilds through Device.CREATOR. Only the builder checks that a
 * device is set; the public constructor stores any value. Equality and hashing go through Device,
 * so two requests whose devices differ only in the local flag are equal.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Request to register a device. */
public final class RegisterDeviceRequest extends AbstractSafeParcelable {

  public static final Parcelable.Creator<RegisterDeviceRequest> CREATOR =
      new RegisterDeviceRequestCreator();

  private final Device device;

  public RegisterDeviceRequest(Device device) {
    this.device = device;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }

    if (!(object instanceof RegisterDeviceRequest)) {
      return false;
    }

    RegisterDeviceRequest other = (RegisterDeviceRequest) object;
    // Objects.equals handles a null device on either side; otherwise Device.equals decides.
    return Objects.equals(device, other.device);
  }

  public Device getDevice() {
    return device;
  }

  @Override
  public int hashCode() {
    // Gives 0 for a null device, or else Device.hashCode over uid, manufacturer, model and type.
    return Objects.hashCode(device);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Nests the device under id 1 with the caller's flags; because writeNull is false, a null
    // device is left out.
    SafeParcelWriter.writeParcelable(dest, 1, getDevice(), flags, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for RegisterDeviceRequest. */
  public static final class Builder {
    private Device device;

    private Builder() {}

    public RegisterDeviceRequest build() {
      // Throws IllegalStateException unless a non-null device was set.
      Preconditions.checkState(device != null, "Device must be set");
      return new RegisterDeviceRequest(device);
    }

    public Builder setDevice(Device device) {
      this.device = device;
      return this;
    }
  }
}
