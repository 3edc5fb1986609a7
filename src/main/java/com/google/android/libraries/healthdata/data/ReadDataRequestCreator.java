package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.ContextUtils;

public class ReadDataRequestCreator implements Parcelable.Creator<ReadDataRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  public ReadDataRequestCreator() {}

  @Override
  public ReadDataRequest createFromParcel(Parcel in) {
    int end = ContextUtils.validateObjectHeader(in);
    ArrayList sampleSpecs = null;
    ArrayList intervalReadSpecs = null;
    TimeSpec timeSpec = null;
    ArrayList seriesReadSpecs = null;
    while (in.dataPosition() < end) {
      int position = in.readInt();
      // The field is chosen by the low 16 bits of the header int, while position itself still goes
      // to the readers.
      char c = (char) position;
      switch (c) {
        case 1:
          sampleSpecs = ContextUtils.createTypedList(in, position, SampleReadSpec.CREATOR);
          break;
        case 2:
          intervalReadSpecs = ContextUtils.createTypedList(in, position, IntervalReadSpec.CREATOR);
          break;
        case 3:
          timeSpec = (TimeSpec) ContextUtils.createParcelable(in, position, TimeSpec.CREATOR);
          break;
        case 4:
          seriesReadSpecs = ContextUtils.createTypedList(in, position, SeriesReadSpec.CREATOR);
          break;
        default:
          // Ids other than 1 to 4 are skipped rather than rejected.
          ContextUtils.skipUnknownField(in, position);
          break;
      }
    }
    ContextUtils.ensureAtEnd(in, end);
    // An absent list field stays null, which the constructor's unmodifiableList rejects with
    // NullPointerException. An absent TimeSpec stays null. The Builder's open-ended checks do not
    // run here.
    return new ReadDataRequest(sampleSpecs, intervalReadSpecs, seriesReadSpecs, timeSpec);
  }

  @Override
  public ReadDataRequest[] newArray(int size) {
    return new ReadDataRequest[size];
  }
}
