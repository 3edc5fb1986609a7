/*
 * Rebuilds a CountDataSet from a SafeParcel-encoded Parcel, collecting its scalar fields and the
 * item batch and passing them to CountDataSet's public constructor, which unpacks the batch into
 * CountData items.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class CountDataSetCreator implements Parcelable.Creator<CountDataSet> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public CountDataSet createFromParcel(Parcel in) {
    int objectEnd = SafeParcelReader.validateObjectHeader(in);
    String dataType = null;
    Long startTime = null;
    Long endTime = null;
    String startLocalDateTime = null;
    String endLocalDateTime = null;
    // Stays null if field 6 is absent, and the constructor then receives a null batch.
    BatchCursor data = null;
    // Reads headers until the recorded object end; the char cast keeps the field id from the
    // header's low 16 bits, and unknown ids are skipped so extra fields from a writer do not break
    // reading.
    while (in.dataPosition() < objectEnd) {
      int header = in.readInt();
      switch ((char) header) {
        case 1:
          dataType = SafeParcelReader.createString(in, header);
          break;
        case 2:
          startTime = SafeParcelReader.readLongObject(in, header);
          break;
        case 3:
          endTime = SafeParcelReader.readLongObject(in, header);
          break;
        case 4:
          startLocalDateTime = SafeParcelReader.createString(in, header);
          break;
        case 5:
          endLocalDateTime = SafeParcelReader.createString(in, header);
          break;
        case 6:
          // Field 6 holds the batch object written by ParcelableBatch.toBatch, decoded here with
          // BatchCursor.CREATOR.
          data = (BatchCursor) SafeParcelReader.createParcelable(in, header, BatchCursor.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(in, header);
      }
    }
    SafeParcelReader.ensureAtEnd(in, objectEnd);
    return new CountDataSet(
        dataType,
        startTime,
        endTime,
        startLocalDateTime,
        endLocalDateTime,
        data);
  }

  @Override
  public CountDataSet[] newArray(int size) {
    return new CountDataSet[size];
  }
}
