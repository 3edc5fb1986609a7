/*
 * Rebuilds a SeriesData from a parcel by walking the field headers that SeriesData.writeToParcel
 * wrote and collecting each field by its id. Fields may arrive in any order; absent ones stay null
 * and unknown ids are skipped, so parcels carrying extra fields remain readable. The collected
 * values are then passed to the public SeriesData constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class SeriesDataCreator implements Parcelable.Creator<SeriesData> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public SeriesData createFromParcel(Parcel in) {
    // Returns the parcel position where this object ends, which bounds the loop below.
    int end = SafeParcelReader.validateObjectHeader(in);
    String dataType = null;
    String uid = null;
    DataOrigin dataOrigin = null;
    Integer zoneOffsetSeconds = null;
    Long updateTime = null;
    Long startTime = null;
    Long endTime = null;
    BatchCursor valuesBatch = null;
    AggregatedValue min = null;
    AggregatedValue max = null;
    AggregatedValue avg = null;
    String originSampleUid = null;
    while (in.dataPosition() < end) {
      int header = in.readInt();

      // The field id sits in the low 16 bits of the header.
      switch ((char) header) {
        case 1:
          dataType = SafeParcelReader.createString(in, header);
          break;
        case 2:
          uid = SafeParcelReader.createString(in, header);
          break;
        case 3:
          dataOrigin = SafeParcelReader.createParcelable(in, header, DataOrigin.CREATOR);
          break;
        case 4:
          zoneOffsetSeconds = SafeParcelReader.readIntegerObject(in, header);
          break;
        case 5:
          updateTime = SafeParcelReader.readLongObject(in, header);
          break;
        case 6:
          startTime = SafeParcelReader.readLongObject(in, header);
          break;
        case 7:
          endTime = SafeParcelReader.readLongObject(in, header);
          break;
        case 8:
          valuesBatch = SafeParcelReader.createParcelable(in, header, BatchCursor.CREATOR);
          break;
        case 9:
          min = SafeParcelReader.createParcelable(in, header, AggregatedValue.CREATOR);
          break;
        case 10:
          max = SafeParcelReader.createParcelable(in, header, AggregatedValue.CREATOR);
          break;
        case 11:
          avg = SafeParcelReader.createParcelable(in, header, AggregatedValue.CREATOR);
          break;
        case 12:
          originSampleUid = SafeParcelReader.createString(in, header);
          break;
        default:
          // Uses the size in the header to jump past fields this reader does not know.
          SafeParcelReader.skipUnknownField(in, header);
          break;
      }
    }
    // Throws if reading did not stop exactly at the object's declared end.
    SafeParcelReader.ensureAtEnd(in, end);
    // The update, start and end times are unboxed into long parameters, so a parcel missing field
    // 5, 6 or 7 throws NullPointerException here.
    return new SeriesData(
        dataType,
        uid,
        originSampleUid,
        dataOrigin,
        zoneOffsetSeconds,
        updateTime,
        startTime,
        endTime,
        valuesBatch,
        min,
        max,
        avg);
  }

  @Override
  public SeriesData[] newArray(int size) {
    // Required by Parcelable.Creator so the platform can allocate typed arrays.
    return new SeriesData[size];
  }
}
