/*
 * Rebuilds a ReadDataRequest from a Parcel by reading field 1 (sample specs), 2 (interval specs),
 * 3 (TimeSpec) and 4 (series specs) in whatever order they appear. The values go straight to the
 * constructor, so the builder's TimeSpec and open-ended limit checks are not applied.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ReadDataRequestCreator implements Parcelable.Creator<ReadDataRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  public ReadDataRequestCreator() {}

  @Override
  public ReadDataRequest createFromParcel(Parcel in) {
    int end = SafeParcelReader.validateObjectHeader(in);
    ArrayList sampleSpecs = null;
    ArrayList intervalReadSpecs = null;
    TimeSpec timeSpec = null;
    ArrayList seriesReadSpecs = null;
    while (in.dataPosition() < end) {
      int position = in.readInt();
      // Only the low 16 bits of the header int, which hold the field number, decide the case.
      char c = (char) position;
      switch (c) {
        case 1:
          sampleSpecs = SafeParcelReader.createTypedList(in, position, SampleReadSpec.CREATOR);
          break;
        case 2:
          intervalReadSpecs = SafeParcelReader.createTypedList(in, position, IntervalReadSpec.CREATOR);
          break;
        case 3:
          timeSpec = (TimeSpec) SafeParcelReader.createParcelable(in, position, TimeSpec.CREATOR);
          break;
        case 4:
          seriesReadSpecs = SafeParcelReader.createTypedList(in, position, SeriesReadSpec.CREATOR);
          break;
        default:
          // Unknown fields are skipped so the remaining fields can still be read.
          SafeParcelReader.skipUnknownField(in, position);
          break;
      }
    }
    // Checks that reading stopped exactly at the object's end offset.
    SafeParcelReader.ensureAtEnd(in, end);
    // Any field that did not appear is passed as null.
    return new ReadDataRequest(sampleSpecs, intervalReadSpecs, seriesReadSpecs, timeSpec);
  }

  @Override
  public ReadDataRequest[] newArray(int size) {
    return new ReadDataRequest[size];
  }
}
