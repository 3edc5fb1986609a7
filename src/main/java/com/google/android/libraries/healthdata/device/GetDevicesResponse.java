/*
 * Carries a list of devices across a Parcel as a typed list under field 1, which
 * GetDevicesResponseCreator reads back as an ArrayList. The builder gathers devices in the order
 * added into an immutable list. Unlike the single-device types, build has no check and gives an
 * empty list when nothing was added. Equality and hashing delegate to the list.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Response holding a list of devices. */
public final class GetDevicesResponse extends AbstractSafeParcelable {

  public static final Parcelable.Creator<GetDevicesResponse> CREATOR =
      new GetDevicesResponseCreator();

  /**
   * An ImmutableList when built, an ArrayList or null after being read from a parcel, or whatever
   * list the public constructor was given.
   */
  private final List<Device> devices;

  public GetDevicesResponse(List<Device> devices) {
    this.devices = devices;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }

    if (!(object instanceof GetDevicesResponse)) {
      return false;
    }

    GetDevicesResponse otherResponse = (GetDevicesResponse) object;
    // List equality compares elements in order and ignores the list class, so a built response
    // equals its parcel copy when each pair of devices is equal.
    return Objects.equals(devices, otherResponse.devices);
  }

  public List<Device> getDevices() {
    return devices;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(devices);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Writes the count and then each device. An empty list still writes a count of 0 and reads
    // back as an empty list, while a null list is left out.
    SafeParcelWriter.writeTypedList(dest, 1, getDevices(), false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for GetDevicesResponse. */
  public static final class Builder {
    /**
     * Guava's ImmutableList.Builder rejects null elements with a NullPointerException, so
     * addDevice(null), or a list holding null, throws.
     */
    private final ImmutableList.Builder<Device> devices = new ImmutableList.Builder<>();

    private Builder() {}

    public Builder addDevice(Device device) {
      devices.add(device);
      return this;
    }

    public Builder addDevices(List<Device> devices) {
      this.devices.addAll(devices);
      return this;
    }

    /**
     * Can be called more than once; each call returns a list of everything added so far.
     */
    public GetDevicesResponse build() {
      return new GetDevicesResponse(devices.build());
    }
  }
}
