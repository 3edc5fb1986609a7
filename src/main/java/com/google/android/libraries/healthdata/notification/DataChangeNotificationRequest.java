package com.google.android.libraries.healthdata.notification;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.data.DataType;
import com.google.android.libraries.healthdata.data.DataTypeHelper;
import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Parameters of a data change notification request. */
public final class DataChangeNotificationRequest extends AbstractSafeParcelable {



  /** Builder of {@link DataChangeNotificationRequest}. */
  public static final class Builder {
    private DataType dataType;
    private PendingIntent pendingIntent;

    /** Builds a {@link DataChangeNotificationRequest} instance with the values in this builder. */
    public DataChangeNotificationRequest build() {
      // Only the data type is required. The pending intent may be left null.
      Preconditions.checkState(dataType != null, "DataType must be set.");
      return new DataChangeNotificationRequest(
          dataType,
          pendingIntent);
    }

    /** Sets the DataType for the notification request. Required. */
    public Builder setDataType(DataType dataType) {
      this.dataType = dataType;
      return this;
    }

    /** Sets the PendingIntent where the notifications will be sent. */
    public Builder setPendingIntent(PendingIntent pendingIntent) {
      this.pendingIntent = pendingIntent;
      return this;
    }
  }

  public static final Parcelable.Creator<DataChangeNotificationRequest> CREATOR = new DataChangeNotificationRequestCreator();

  private final DataType dataType;
  private final PendingIntent pendingIntent;

  /**
   * Keeps the given DataType instance as is, unlike the name-based constructor.
   */
  private DataChangeNotificationRequest(DataType dataType, PendingIntent pendingIntent) {
    this.dataType = dataType;
    this.pendingIntent = pendingIntent;
  }

  /**
   * Rebuilds the data type from its name, which is the form writeToParcel puts in field 1.
   */
  public DataChangeNotificationRequest(String dataTypeName, PendingIntent pendingIntent) {
    this.dataType = DataTypeHelper.dataTypeFromName(dataTypeName);
    this.pendingIntent = pendingIntent;
  }

  /**
   * Create a new empty instance of {@link Builder}.
   *
   * @return builder instance
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Skips the builder's non-null check on dataType, so writeToParcel fails later if it is null.
   */
  public static DataChangeNotificationRequest create(
      DataType dataType,
      PendingIntent pendingIntent) {
    return new DataChangeNotificationRequest(
        dataType,
        pendingIntent);
  }

  /** Indicates whether some other object is "equal to" this one. */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes. Because the class is final, this matches an instanceof check.
    if (o == null || DataChangeNotificationRequest.class != o.getClass()) {
      return false;
    }
    DataChangeNotificationRequest that = (DataChangeNotificationRequest) o;
    // Both fields take part, and either may be null.
    return  (Objects.equals(dataType, that.dataType)
        && Objects.equals(pendingIntent, that.pendingIntent));
  }

  public DataType getDataType() {
    return dataType;
  }

  public PendingIntent getPendingIntent() {
    return pendingIntent;
  }

  @Override
  public int hashCode() {
    // Hashes the same fields equals compares, so equal requests hash alike.
    return Arrays.hashCode(new Object[] {
        dataType,
        pendingIntent});
  }

  /** Flatten this object in to a Parcel. */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    final int headerStartPosition = SafeParcelWriter.beginObjectHeader(parcel);

    // Only the name travels. The reader resolves it back to a DataType.
    SafeParcelWriter.writeString(parcel, 1, this.getDataType().getName(), false);
    // Passes flags through so the PendingIntent is written under the caller's write flags.
    SafeParcelWriter.writeParcelable(parcel, 2, this.getPendingIntent(), flags, false);

    SafeParcelWriter.finishObjectHeader(parcel, headerStartPosition);
  }
}
