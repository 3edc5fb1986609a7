/*
 * Rebuilds a ReadAggregatedDataResponse from a safe-parcel object. It reads the object header to
 * find where the object ends, then reads field headers until that point, sending ids 1 to 3 into
 * three typed lists. It passes the lists to the response constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/** Reads the layout of ReadAggregatedDataResponse: id 1 cumulative, 2 statistical, 3 count. */
public class ReadAggregatedDataResponseCreator
    implements Parcelable.Creator<ReadAggregatedDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadAggregatedDataResponse createFromParcel(Parcel in) {
    // Returns the parcel position where this object ends; the loop below reads fields only up to
    // it.
    int end = SafeParcelReader.validateObjectHeader(in);
    List<CumulativeData> cumulativeData = null;
    List<StatisticalData> statisticalData = null;
    List<CountData> countData = null;
    while (in.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(in);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          cumulativeData = SafeParcelReader.createTypedList(in, header, CumulativeData.CREATOR);
          break;
        case 2:
          statisticalData = SafeParcelReader.createTypedList(in, header, StatisticalData.CREATOR);
          break;
        case 3:
          countData = SafeParcelReader.createTypedList(in, header, CountData.CREATOR);
          break;
        default:
          // Unknown ids are skipped whole. A list whose id never appears stays null and reaches
          // the constructor as null.
          SafeParcelReader.skipUnknownField(in, header);
      }
    }
    // Throws if the last field read ran past the object's end, so a malformed length fails here
    // and does not go on to build a response.
    SafeParcelReader.ensureAtEnd(in, end);
    return new ReadAggregatedDataResponse(cumulativeData, statisticalData, countData);
  }

  @Override
  public ReadAggregatedDataResponse[] newArray(int size) {
    return new ReadAggregatedDataResponse[size];
  }
}
