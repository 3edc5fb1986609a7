/*
 * Carries the Device found by a lookup across a Parcel by nesting it as field 1, which
 * GetDeviceResponseCreator rebuilds through Device.CREATOR. The builder fails unless a device was
 * set, while the public constructor takes any value. Equality and hashing delegate to the device,
 * so they follow Device's rules and ignore its local flag.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Response holding the requested device. */
public final class GetDeviceResponse extends AbstractSafeParcelable {

  public static final Parcelable.Creator<GetDeviceResponse> CREATOR = new GetDeviceResponseCreator();

  private final Device device;

  public GetDeviceResponse(Device device) {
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

    if (!(object instanceof GetDeviceResponse)) {
      return false;
    }

    GetDeviceResponse otherResponse = (GetDeviceResponse) object;
    // Objects.equals handles a null device on either side; otherwise Device.equals decides.
    return Objects.equals(device, otherResponse.device);
  }

  public Device getDevice() {
    return device;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(device);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Nests the device's own SafeParcel object under id 1 and passes flags through. Because
    // writeNull is false, a null device is left out.
    SafeParcelWriter.writeParcelable(dest, 1, getDevice(), flags, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for GetDeviceResponse. */
  public static final class Builder {
    private Device device;

    private Builder() {}

    public GetDeviceResponse build() {
      // Throws IllegalStateException unless a non-null device was set.
      Preconditions.checkState(device != null, "Device must be set");
      return new GetDeviceResponse(device);
    }

    public Builder setDevice(Device device) {
      this.device = device;
      return this;
    }
  }
}
