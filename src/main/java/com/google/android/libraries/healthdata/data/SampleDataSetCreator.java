/*
 * Rebuilds a SampleDataSet from the SafeParcel layout written by SampleDataSet.writeToParcel. It
 * reads tagged fields in whatever order they appear and passes over field numbers it does not
 * handle. It requires reading to stop exactly at the object's end. It then passes the raw values,
 * including the batch cursor that holds the data points, to SampleDataSet's parcel constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class SampleDataSetCreator implements Parcelable.Creator<SampleDataSet> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public SampleDataSet createFromParcel(Parcel in) {
    int objectStart = SafeParcelReader.validateObjectHeader(in);

    String dataType = null;
    // Fields 2 and 3 carry epoch milliseconds from toEpochMilli; either one stays null when the
    // writer stored no bound.
    Long startTimeNanos = null;
    Long endTimeNanos = null;
    String startLocalDateTime = null;
    String endLocalDateTime = null;
    BatchCursor batch = null;
    String pageToken = null;
    while (in.dataPosition() < objectStart) {
      int fieldHeader = in.readInt();
      // The low 16 bits of the header, kept by the char cast, hold the field number.
      switch ((char) fieldHeader) {
        case (char) 1:
          dataType = SafeParcelReader.createString(in, fieldHeader);
          break;

        case (char) 2:
          startTimeNanos = SafeParcelReader.readLongObject(in, fieldHeader);
          break;

        case (char) 3:
          endTimeNanos = SafeParcelReader.readLongObject(in, fieldHeader);
          break;

        case (char) 4:
          pageToken = SafeParcelReader.createString(in, fieldHeader);
          break;

        case (char) 5:
          // Field 5 is the value written by ParcelableBatch.toBatch(data) in SampleDataSet.writeToParcel, read
          // back with BatchCursor.CREATOR.
          batch = (BatchCursor) SafeParcelReader.createParcelable(in, fieldHeader, BatchCursor.CREATOR);
          break;

        case (char) 6:
          startLocalDateTime = SafeParcelReader.createString(in, fieldHeader);
          break;

        case (char) 7:
          endLocalDateTime = SafeParcelReader.createString(in, fieldHeader);
          break;

        default:
          SafeParcelReader.skipUnknownField(in, fieldHeader);
      }
    }
    // Throws if reading did not stop exactly at the object's end.
    SafeParcelReader.ensureAtEnd(in, objectStart);

    return new SampleDataSet(
        dataType,
        startTimeNanos,
        endTimeNanos,
        startLocalDateTime,
        endLocalDateTime,
        pageToken,
        batch);
  }

  @Override
  public SampleDataSet[] newArray(int size) {
    return new SampleDataSet[size];
  }
}
