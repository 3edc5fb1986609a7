/*
 * Wraps the uid of the device to look up so it can cross a Parcel as a SafeParcel object with one
 * string field, id 1, which GetDeviceRequestCreator reads back. The builder is the checked path:
 * build fails unless a uid was set, while the public constructor takes any value, null included.
 * Equality and hashing depend only on the uid.
 */
package com.google.android.libraries.healthdata.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Request for the device with a given uid. */
public final class GetDeviceRequest extends AbstractSafeParcelable {

  public static final Parcelable.Creator<GetDeviceRequest> CREATOR = new GetDeviceRequestCreator();

  private final String deviceUid;

  public GetDeviceRequest(String deviceUid) {
    this.deviceUid = deviceUid;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }

    if (!(object instanceof GetDeviceRequest)) {
      return false;
    }

    GetDeviceRequest otherRequest = (GetDeviceRequest) object;
    // Objects.equals tolerates a null uid, which the public constructor allows.
    return Objects.equals(deviceUid, otherRequest.deviceUid);
  }

  public String getDeviceUid() {
    return deviceUid;
  }

  @Override
  public int hashCode() {
    // Objects.hashCode gives 0 for a null uid, which agrees with equals treating two null uids as
    // equal.
    return Objects.hashCode(deviceUid);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // With writeNull false, a null uid is left out, and the reader then rebuilds the request with
    // a null uid.
    SafeParcelWriter.writeString(dest, 1, getDeviceUid(), false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for GetDeviceRequest. */
  public static final class Builder {
    private String deviceUid;

    private Builder() {}

    public GetDeviceRequest build() {
      // Throws IllegalStateException when setDeviceUid was never called or was given null.
      Preconditions.checkState(deviceUid != null, "Device uid must be set");
      return new GetDeviceRequest(deviceUid);
    }

    public Builder setDeviceUid(String deviceUid) {
      this.deviceUid = deviceUid;
      return this;
    }
  }
}
