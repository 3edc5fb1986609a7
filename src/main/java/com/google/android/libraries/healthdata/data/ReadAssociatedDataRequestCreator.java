/*
 * Reads a ReadAssociatedDataRequest back from a safe-parcel object. Ids 1 and 2 fill the source
 * type name and UID, ids 3 to 8 fill six name lists by slot, and any other id is skipped. All
 * values then go to the request's name-based constructor.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;
import java.util.List;

/** Reads the layout of ReadAssociatedDataRequest.writeToParcel. */
public class ReadAssociatedDataRequestCreator
    implements Parcelable.Creator<ReadAssociatedDataRequest> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public ReadAssociatedDataRequest createFromParcel(Parcel in) {
    int end = SafeParcelReader.validateObjectHeader(in);
    String sourceDataType = null;
    String sourceDataUid = null;
    List<List<String>> typeNames = new ArrayList<>();
    // Starts all six slots as empty lists, so an id that never appears gives an empty list and not
    // null, which fromNames in the request needs.
    for (int i = 0; i < 6; i++) {
      typeNames.add(new ArrayList<>());
    }
    while (in.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(in);
      int id = SafeParcelReader.getFieldId(header);
      if (id == 1) {
        sourceDataType = SafeParcelReader.createString(in, header);
      } else if (id == 2) {
        sourceDataUid = SafeParcelReader.createString(in, header);
      } else if (id >= 3 && id <= 8) {
        // The slot is the id minus 3: id 3 goes to slot 0 (sample) and id 8 to slot 5
        // (statistical), matching the constructor's parameter order. A repeated id replaces the
        // earlier list.
        typeNames.set(id - 3, SafeParcelReader.createStringList(in, header));
      } else {
        SafeParcelReader.skipUnknownField(in, header);
      }
    }
    // Throws if the fields read overran the object's recorded end.
    SafeParcelReader.ensureAtEnd(in, end);
    return new ReadAssociatedDataRequest(
        sourceDataType, sourceDataUid, typeNames.get(0), typeNames.get(1), typeNames.get(2),
        typeNames.get(3), typeNames.get(4), typeNames.get(5));
  }

  @Override
  public ReadAssociatedDataRequest[] newArray(int size) {
    return new ReadAssociatedDataRequest[size];
  }
}
