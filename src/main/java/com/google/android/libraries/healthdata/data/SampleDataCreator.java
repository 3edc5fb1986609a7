/*
 * Rebuilds a SampleData from a parcel in the SafeParcel layout that SampleData.writeToParcel
 * produces. createFromParcel reads tagged fields in whatever order they appear into local
 * variables and steps over field numbers it does not handle. It then checks that reading stopped
 * exactly at the object's end and hands everything to SampleData's parcel constructor, which turns
 * the name, milliseconds, offset seconds and bundles into typed values.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class SampleDataCreator implements Parcelable.Creator<SampleData> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public SampleData createFromParcel(Parcel in) {
    // The returned position is the end of this object's payload, so the loop below runs until the
    // parcel reaches it.
    int objectStart = SafeParcelReader.validateObjectHeader(in);

    String dataType = null;
    String uid = null;
    String originSeriesUid = null;
    DataOrigin dataOrigin = null;
    // Fields 4 and 5 hold epoch milliseconds, as written by toEpochMilli in
    // SampleData.writeToParcel; both must be present, since they are unboxed below without a null
    // check.
    Long updateTimeNanos = null;
    Long timeNanos = null;
    Bundle longValues = null;
    Bundle doubleValues = null;
    Bundle enumValues = null;
    Bundle stringValues = null;
    Integer zoneOffsetSeconds = null;
    while (in.dataPosition() < objectStart) {
      int fieldHeader = in.readInt();
      // Casting to char keeps the low 16 bits of the header, which carry the field number.
      switch ((char) fieldHeader) {
        case (char) 1:
          dataType = SafeParcelReader.createString(in, fieldHeader);
          break;

        case (char) 2:
          uid = SafeParcelReader.createString(in, fieldHeader);
          break;

        case (char) 3:
          dataOrigin =
              (DataOrigin) SafeParcelReader.createParcelable(in, fieldHeader, DataOrigin.CREATOR);
          break;

        case (char) 4:
          updateTimeNanos = SafeParcelReader.readLongObject(in, fieldHeader);
          break;

        case (char) 5:
          timeNanos = SafeParcelReader.readLongObject(in, fieldHeader);
          break;

        case (char) 6:
          longValues = SafeParcelReader.createBundle(in, fieldHeader);
          break;

        case (char) 7:
          doubleValues = SafeParcelReader.createBundle(in, fieldHeader);
          break;

        case (char) 8:
          enumValues = SafeParcelReader.createBundle(in, fieldHeader);
          break;

        case (char) 9:
          stringValues = SafeParcelReader.createBundle(in, fieldHeader);
          break;

        case (char) 10:
          zoneOffsetSeconds = SafeParcelReader.readIntegerObject(in, fieldHeader);
          break;

        case (char) 11:
          originSeriesUid = SafeParcelReader.createString(in, fieldHeader);
          break;

        // Any other field number is stepped over so the remaining fields still parse.
        default:
          SafeParcelReader.skipUnknownField(in, fieldHeader);
      }
    }
    SafeParcelReader.ensureAtEnd(in, objectStart);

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
