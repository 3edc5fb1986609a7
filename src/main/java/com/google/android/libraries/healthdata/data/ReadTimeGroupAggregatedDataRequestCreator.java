package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.ContextUtils;

public class ReadTimeGroupAggregatedDataRequestCreator
    implements Parcelable.Creator<ReadTimeGroupAggregatedDataRequest> {

  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadTimeGroupAggregatedDataRequest createFromParcel(Parcel parcel) {
    int end = ContextUtils.readHeader(parcel);
    ArrayList<CumulativeAggregationSpec> cumulativeAggregationSpecs = null;
    ArrayList<StatisticalAggregationSpec> statisticalAggregationSpecs = null;
    ArrayList<CountAggregationSpec> countAggregationSpecs = null;
    TimeGroupSpec timeGroupSpec = null;
    while (parcel.dataPosition() < end) {
      int field = parcel.readInt();
      switch ((char) field) {
        case 1:
          cumulativeAggregationSpecs =
              ContextUtils.readTypedList(parcel, field, CumulativeAggregationSpec.CREATOR);
          break;
        case 2:
          statisticalAggregationSpecs =
              ContextUtils.readTypedList(parcel, field, StatisticalAggregationSpec.CREATOR);
          break;
        case 3:
          countAggregationSpecs =
              ContextUtils.readTypedList(parcel, field, CountAggregationSpec.CREATOR);
          break;
        case 4:
          timeGroupSpec =
              (TimeGroupSpec) ContextUtils.readParcelable(parcel, field, TimeGroupSpec.CREATOR);
          break;
        default:
          ContextUtils.skipUnknownField(parcel, field);
          break;
      }
    }
    ContextUtils.checkEnd(parcel, end);
    return new ReadTimeGroupAggregatedDataRequest(
        cumulativeAggregationSpecs,
        statisticalAggregationSpecs,
        countAggregationSpecs,
        timeGroupSpec);
  }

  @Override
  public ReadTimeGroupAggregatedDataRequest[] newArray(int size) {
    return new ReadTimeGroupAggregatedDataRequest[size];
  }
}
