package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelReader;

public class SampleDataCreator implements Parcelable.Creator<SampleData> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public SampleData createFromParcel(Parcel in) {
    int objectStart = ParcelReader.readObjectHeader(in);

    String dataType = null;
    String uid = null;
    String originSeriesUid = null;
    DataOrigin dataOrigin = null;
    // Holds the value written from updateTime.toEpochMilli(), whatever the name says. timeNanos
    // likewise holds time.toEpochMilli().
    Long updateTimeNanos = null;
    Long timeNanos = null;
    Bundle longValues = null;
    Bundle doubleValues = null;
    Bundle enumValues = null;
    Bundle stringValues = null;
    Integer zoneOffsetSeconds = null;
    // Reads fields until the end position returned by readObjectHeader. Fields may arrive in any
    // order.
    while (in.dataPosition() < objectStart) {
      int fieldHeader = in.readInt();
      // The char cast keeps the low 16 bits of the header, which is the field number passed to
      // ParcelWriter.
      switch ((char) fieldHeader) {
        case (char) 1:
          dataType = ParcelReader.readString(in, fieldHeader);
          break;

        case (char) 2:
          uid = ParcelReader.readString(in, fieldHeader);
          break;

        case (char) 3:
          dataOrigin =
              (DataOrigin) ParcelReader.readParcelable(in, fieldHeader, DataOrigin.CREATOR);
          break;

        case (char) 4:
          updateTimeNanos = ParcelReader.readLong(in, fieldHeader);
          break;

        case (char) 5:
          timeNanos = ParcelReader.readLong(in, fieldHeader);
          break;

        case (char) 6:
          longValues = ParcelReader.readBundle(in, fieldHeader);
          break;

        case (char) 7:
          doubleValues = ParcelReader.readBundle(in, fieldHeader);
          break;

        case (char) 8:
          enumValues = ParcelReader.readBundle(in, fieldHeader);
          break;

        case (char) 9:
          stringValues = ParcelReader.readBundle(in, fieldHeader);
          break;

        case (char) 10:
          zoneOffsetSeconds = ParcelReader.readInteger(in, fieldHeader);
          break;

        case (char) 11:
          originSeriesUid = ParcelReader.readString(in, fieldHeader);
          break;

        default:
          // Unknown field numbers are skipped, so extra fields from a newer writer don't break
          // reading.
          ParcelReader.skipUnknownField(in, fieldHeader);
      }
    }
    ParcelReader.finishObjectHeader(in, objectStart);

    // Fields 4 and 5 must be present, since unboxing a missing one throws NullPointerException.
    return new SampleData(
        dataType,
        uid,
        originSeriesUid,
        dataOrigin,
        zoneOffsetSeconds,
        updateTimeNanos.longValue(),
        timeNanos.longValue(),
        longValues,
        doubleValues,
        enumValues,
        stringValues);
  }

  @Override
  public SampleData[] newArray(int size) {
    return new SampleData[size];
  }
}
