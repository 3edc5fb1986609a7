/*
 * Rebuilds a CumulativeDataSet from the SafeParcel that CumulativeDataSet.writeToParcel writes. It
 * reads numbered fields in any order into locals and then passes them all to the parcel
 * constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Creator for {@link CumulativeDataSet} */
public class CumulativeDataSetCreator implements Parcelable.Creator<CumulativeDataSet> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public CumulativeDataSet createFromParcel(Parcel parcel) {
    // validateObjectHeader returns the position where this object's data ends, and the loop reads
    // fields until it reaches it.
    int size = SafeParcelReader.validateObjectHeader(parcel);
    // A field missing from the parcel leaves its local null.
    String dataTypeName = null;
    Long startTime = null;
    Long endTime = null;
    String startLocalDateTime = null;
    String endLocalDateTime = null;
    BatchCursor batchCursor = null;
    int position;

    while (parcel.dataPosition() < size) {
      // Each field starts with an int header. Casting to char keeps its low 16 bits, which hold
      // the field number matched below.
      position = parcel.readInt();
      switch ((char) position) {
        case 1:
          dataTypeName = SafeParcelReader.createString(parcel, position);
          break;
        case 2:
          startTime = SafeParcelReader.readLongObject(parcel, position);
          break;
        case 3:
          endTime = SafeParcelReader.readLongObject(parcel, position);
          break;
        case 4:
          startLocalDateTime = SafeParcelReader.createString(parcel, position);
          break;
        case 5:
          endLocalDateTime = SafeParcelReader.createString(parcel, position);
          break;
        case 6:
          batchCursor = (BatchCursor) SafeParcelReader.createParcelable(parcel, position, BatchCursor.CREATOR);
          break;
        default:
          // Skipping unknown field numbers lets a parcel that carries extra fields still be read.
          SafeParcelReader.skipUnknownField(parcel, position);
      }
    }
    // Checks that reading stopped exactly at the object's end.
    SafeParcelReader.ensureAtEnd(parcel, size);
    return new CumulativeDataSet(
        dataTypeName,
        startTime,
        endTime,
        startLocalDateTime,
        endLocalDateTime,
        batchCursor);
  }

  @Override
  public CumulativeDataSet[] newArray(int size) {
    return new CumulativeDataSet[size];
  }
}
