/*
 * Rebuilds a DeleteDataRangeRequest from a parcel written by its writeToParcel. It reads tagged
 * fields in any order until the header's end position. Any field that is absent keeps its default
 * of null or false.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Creator for {@link DeleteDataRangeRequest}. */
public class DeleteDataRangeRequestCreator implements Parcelable.Creator<DeleteDataRangeRequest> {

  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DeleteDataRangeRequest createFromParcel(Parcel parcel) {
    TimeSpec timeSpec = null;
    ArrayList dataTypeNames = null;
    boolean deleteAllDataTypes = false;
    int length = SafeParcelReader.validateObjectHeader(parcel);
    while (parcel.dataPosition() < length) {
      int field = parcel.readInt();
      // The mask keeps the low 16 bits of the header int, which carry the field id that the switch
      // matches against 1 to 3.
      switch ('\uffff' & field) {
        case 1:
          timeSpec = (TimeSpec) SafeParcelReader.createParcelable(parcel, field, TimeSpec.CREATOR);
          break;
        case 2:
          dataTypeNames = SafeParcelReader.createStringList(parcel, field);
          break;
        case 3:
          deleteAllDataTypes = SafeParcelReader.readBoolean(parcel, field);
          break;
        default:
          // Ids other than 1 to 3 are skipped over using their header length, so extra fields do
          // not stop the read.
          SafeParcelReader.skipUnknownField(parcel, field);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, length);
    // No builder checks are applied here. A parcel without field 2 passes a null list, which the
    // constructor's unmodifiableList call rejects with NullPointerException.
    return new DeleteDataRangeRequest(timeSpec, dataTypeNames, deleteAllDataTypes);
  }

  @Override
  public DeleteDataRangeRequest[] newArray(int size) {
    return new DeleteDataRangeRequest[size];
  }
}
