/*
 * Rebuilds a ReadAssociatedDataResponse from a Parcel written by its writeToParcel. It reads the
 * object header, then walks each field header in turn and dispatches on the field number, where 1
 * and 2 are the start and end epoch millis and 3 to 8 are the typed data lists. The result goes
 * straight to the public constructor, so the builder's checks (both times set, start before end)
 * are not run on this path.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ReadAssociatedDataResponseCreator implements Parcelable.Creator<ReadAssociatedDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  public ReadAssociatedDataResponseCreator() {}

  @Override
  public ReadAssociatedDataResponse createFromParcel(Parcel in) {
    int end = SafeParcelReader.validateObjectHeader(in);
    Long startTime = null;
    Long endTime = null;
    ArrayList intervalDataSets = null;
    ArrayList sampleDataSets = null;
    ArrayList cumulativeData = null;
    ArrayList statisticalData = null;
    ArrayList countData = null;
    ArrayList seriesDataSets = null;
    // Fields may arrive in any order; the loop only stops at the end offset taken from the object
    // header.
    while (in.dataPosition() < end) {
      int position = in.readInt();
      // The cast to char keeps only the low 16 bits of the header int, which hold the field number
      // matched below.
      switch ((char) position) {
        case 1:
          startTime = SafeParcelReader.readLongObject(in, position);
          break;
        case 2:
          endTime = SafeParcelReader.readLongObject(in, position);
          break;
        case 3:
          intervalDataSets = SafeParcelReader.createTypedList(in, position, IntervalDataSet.CREATOR);
          break;
        case 4:
          sampleDataSets = SafeParcelReader.createTypedList(in, position, SampleDataSet.CREATOR);
          break;
        case 5:
          cumulativeData = SafeParcelReader.createTypedList(in, position, CumulativeData.CREATOR);
          break;
        case 6:
          statisticalData = SafeParcelReader.createTypedList(in, position, StatisticalData.CREATOR);
          break;
        case 7:
          countData = SafeParcelReader.createTypedList(in, position, CountData.CREATOR);
          break;
        case 8:
          seriesDataSets = SafeParcelReader.createTypedList(in, position, SeriesDataSet.CREATOR);
          break;
        default:
          // Unknown field numbers are skipped by size, so a parcel with extra fields still reads.
          SafeParcelReader.skipUnknownField(in, position);
          break;
      }
    }
    // Checks that reading stopped exactly at the object's end offset.
    SafeParcelReader.ensureAtEnd(in, end);
    // Fields 1 and 2 must be present, since longValue() is called on them directly; list fields
    // that never appeared stay null.
    return new ReadAssociatedDataResponse(startTime.longValue(), endTime.longValue(), intervalDataSets, sampleDataSets, cumulativeData, statisticalData, countData, seriesDataSets);
  }

  @Override
  public ReadAssociatedDataResponse[] newArray(int size) {
    // Part of the Parcelable.Creator contract; the returned array holds only nulls.
    return new ReadAssociatedDataResponse[size];
  }
}
