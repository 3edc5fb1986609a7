package com.google.android.libraries.healthdata.notification;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Wrapper class for a {@link Parcelable.Creator} implementation for DataChangeNotificationRequest. */
public class DataChangeNotificationRequestCreator implements Parcelable.Creator<DataChangeNotificationRequest> {

  public static final int CONTENT_DESCRIPTION = 0;

  /** Returns a {@link DataChangeNotificationRequest} instance created from the marshaled data in a {@link Parcel}. */
  @Override
  public DataChangeNotificationRequest createFromParcel(Parcel parcel) {

    // A field missing from the parcel stays null in the result.
    String dataType = null;
    PendingIntent pendingIntent = null;

    // Returns the position where this object's data ends, so fields are read only up to it.
    final int end = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < end) {
      // This int is the field header. It is passed back so each reader can find the field's size.
      int startedPosition = parcel.readInt();
      // The field id is held in the low 16 bits of the field header.
      switch ((char) startedPosition) {
        case 1:
          dataType = SafeParcelReader.createString(parcel, startedPosition);
          break;
        case 2:
          pendingIntent = (PendingIntent) SafeParcelReader.createParcelable(parcel, startedPosition, PendingIntent.CREATOR);
          break;
        default:
          // Unknown ids are skipped rather than rejected, so a writer with extra fields can still
          // be read.
          SafeParcelReader.skipUnknownField(parcel, startedPosition);
          break;
      }
    }
    // Checks that reading stopped exactly at the object's end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new DataChangeNotificationRequest(dataType, pendingIntent);
  }

  /** Constructs an array of {@link DataChangeNotificationRequest} instances of length size, currently null instances. */
  @Override
  public DataChangeNotificationRequest[] newArray(int size) {
    return new DataChangeNotificationRequest[size];
  }
}
