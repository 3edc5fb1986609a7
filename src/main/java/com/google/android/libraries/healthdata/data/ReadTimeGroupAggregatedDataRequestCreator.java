/*
 * Rebuilds a ReadTimeGroupAggregatedDataRequest from a parcel by reading the three typed spec
 * lists from fields 1 to 3 and the TimeGroupSpec from field 4, each through its type's CREATOR,
 * then passing all four to the public constructor. Fields may arrive in any order, and unknown ids
 * are skipped.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ReadTimeGroupAggregatedDataRequestCreator
    implements Parcelable.Creator<ReadTimeGroupAggregatedDataRequest> {

  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadTimeGroupAggregatedDataRequest createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Each value stays null if its field is absent; a null list then makes the constructor's
    // unmodifiableList throw NullPointerException.
    ArrayList<CumulativeAggregationSpec> cumulativeAggregationSpecs = null;
    ArrayList<StatisticalAggregationSpec> statisticalAggregationSpecs = null;
    ArrayList<CountAggregationSpec> countAggregationSpecs = null;
    TimeGroupSpec timeGroupSpec = null;
    while (parcel.dataPosition() < end) {
      int field = parcel.readInt();
      // The char cast keeps the field id from the low 16 bits of the header word.
      switch ((char) field) {
        case 1:
          cumulativeAggregationSpecs =
              SafeParcelReader.createTypedList(parcel, field, CumulativeAggregationSpec.CREATOR);
          break;
        case 2:
          statisticalAggregationSpecs =
              SafeParcelReader.createTypedList(parcel, field, StatisticalAggregationSpec.CREATOR);
          break;
        case 3:
          countAggregationSpecs =
              SafeParcelReader.createTypedList(parcel, field, CountAggregationSpec.CREATOR);
          break;
        case 4:
          timeGroupSpec =
              (TimeGroupSpec) SafeParcelReader.createParcelable(parcel, field, TimeGroupSpec.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, field);
          break;
      }
    }
    // Throws if reading did not stop exactly at the end taken from the header.
    SafeParcelReader.ensureAtEnd(parcel, end);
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
