/*
 * Rebuilds an InsertDataResponse from a safe-parcel by walking the field headers between the
 * object header and its end offset. Fields 1, 2 and 3 are decoded as BatchCursor parcelables for
 * the sample, interval and series UIDs, and any other id is skipped. The three cursors go to the
 * constructor in that order.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Creator for {@link InsertDataResponse}: fields 1 to 3 are the sample, interval and series UIDs. */
public class InsertDataResponseCreator implements Parcelable.Creator<InsertDataResponse> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public InsertDataResponse createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Each cursor stays null when its field is absent, so a response written with only sample UIDs
    // yields null interval and series cursors; a repeated id keeps the last value read.
    BatchCursor sampleUids = null;
    BatchCursor intervalUids = null;
    BatchCursor seriesUids = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          sampleUids = SafeParcelReader.createParcelable(parcel, header, BatchCursor.CREATOR);
          break;
        case 2:
          intervalUids = SafeParcelReader.createParcelable(parcel, header, BatchCursor.CREATOR);
          break;
        case 3:
          seriesUids = SafeParcelReader.createParcelable(parcel, header, BatchCursor.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new InsertDataResponse(sampleUids, intervalUids, seriesUids);
  }

  @Override
  public InsertDataResponse[] newArray(int size) {
    return new InsertDataResponse[size];
  }
}
