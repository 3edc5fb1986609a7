/*
 * Rebuilds a DataChange from a SafeParcel-encoded parcel. validateObjectHeader gives the end
 * offset, and each field header is then read and dispatched by its id until that offset. Unknown
 * ids are skipped, and the constructor gets whatever fields were found.
 */
package com.google.android.libraries.healthdata.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/** Creator for {@link DataChange}: field 1 is the UIDs, field 2 the change type. */
public class DataChangeCreator implements Parcelable.Creator<DataChange> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DataChange createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // Missing fields keep these defaults: a parcel with no field 1 gives null uids, and one with
    // no field 2 gives type 0.
    List<String> uids = null;
    int dataChangeType = 0;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          uids = SafeParcelReader.createStringList(parcel, header);
          break;
        case 2:
          dataChangeType = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    // Fails the parse unless reading stopped exactly at end.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new DataChange(uids, dataChangeType);
  }

  @Override
  public DataChange[] newArray(int size) {
    return new DataChange[size];
  }
}
