/*
 * Reads a Permission back from a parcel in SafeParcel layout by looping over field headers until
 * the end offset that validateObjectHeader returned. Field ids other than 1 and 2 are skipped, so
 * extra fields do not stop the read.
 */
package com.google.android.libraries.healthdata.permission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Creator for {@link Permission}: field 1 is the data type name, field 2 the access type. */
public class PermissionCreator implements Parcelable.Creator<Permission> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public Permission createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    // These defaults stand when a field is absent, so a parcel that carries only field 2 yields a
    // null data type and access type 0 comes from a parcel without field 2.
    String dataType = null;
    int accessType = 0;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          dataType = SafeParcelReader.createString(parcel, header);
          break;
        case 2:
          accessType = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new Permission(dataType, accessType);
  }

  @Override
  public Permission[] newArray(int size) {
    return new Permission[size];
  }
}
