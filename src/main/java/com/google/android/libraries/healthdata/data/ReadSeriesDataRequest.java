/*
 * Names one series record to read, by its SeriesDataType and uid, in a form that can be parceled.
 * Instances come from create, from the Builder using the dataType and uid kept by
 * IdentifiedBuilder, or from the public String constructor used by ReadSeriesDataRequestCreator.
 * Only the type's name crosses the parcel, and SeriesDataTypes.fromName turns it back into a
 * SeriesDataType on the reading side.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Encapsulates a series data read request. */
public final class ReadSeriesDataRequest extends AbstractSafeParcelable {

  /** Provides the builder for {@link ReadSeriesDataRequest} */
  public static final class Builder
      extends IdentifiedBuilder<Builder, SeriesDataType, ReadSeriesDataRequest> {

    @Override
    public ReadSeriesDataRequest getBuiltInstance() {
      // dataType and uid are inherited from IdentifiedBuilder, since they are not declared here;
      // this method only packs them into a request.
      return new ReadSeriesDataRequest(dataType, uid);
    }

    public Builder getThis() {
      return this;
    }
  }

  /** Creates a new {@code ReadSeriesDataRequest} object. */
  public static ReadSeriesDataRequest create(SeriesDataType dataType, String id) {
    return new ReadSeriesDataRequest(dataType, id);
  }

  public static final Parcelable.Creator<ReadSeriesDataRequest> CREATOR =
      new ReadSeriesDataRequestCreator();

  private final SeriesDataType dataType;

  private final String uid;

  public static Builder builder() {
    return new Builder();
  }

  private ReadSeriesDataRequest(SeriesDataType dataType, String uid) {
    this.dataType = dataType;
    this.uid = uid;
  }

  /** Creates a new {@code ReadSeriesDataRequest} object. */
  public ReadSeriesDataRequest(String dataType, String uid) {
    // On the parcel path the name written from getName in writeToParcel is mapped back here, so
    // getName and fromName must agree for a round trip to give an equal request.
    this.dataType = SeriesDataTypes.fromName(dataType);
    this.uid = uid;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ReadSeriesDataRequest)) {
      return false;
    }
    ReadSeriesDataRequest that = (ReadSeriesDataRequest) o;
    return Objects.equals(dataType, that.dataType)
        && Objects.equals(uid, that.uid);
  }

  public SeriesDataType getDataType() {
    return dataType;
  }

  /** Returns the UID (or ID) of the data. */
  public String getUid() {
    return uid;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {dataType, uid});
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // dataType must be non-null because getName is called on it; uid is written only when non-null
    // because of the false flag.
    SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
    SafeParcelWriter.writeString(dest, 2, getUid(), false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }
}
