/*
 * Rebuilds a DataHolder from a parcel written in SafeParcelable layout: field 1 supplies the
 * column names, field 2 the cursor windows, and other fields are skipped. The holder always gets
 * status code 0 and null metadata, and zad() is called on it before it is returned.
 */
package com.google.android.libraries.healthdata.service.buffer;

import android.database.CursorWindow;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** An alternative creator for {@link DataHolder}. */
public class DataHolderCreator implements Parcelable.Creator<DataHolder> {
  public static final int CONTENT_DESCRIPTION = 0;

  @Override
  public DataHolder createFromParcel(Parcel parcel) {
    int fieldHeader = SafeParcelReader.validateObjectHeader(parcel);
    String[] columnsHeader = null;
    CursorWindow[] windowsHeader = null;

    // fieldHeader is the end position of the object, so fields are read until the parcel reaches
    // it; a field that is absent leaves its array null.
    while (parcel.dataPosition() < fieldHeader) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          columnsHeader = SafeParcelReader.createStringArray(parcel, header);
          break;
        case 2:
          windowsHeader =
              SafeParcelReader.createTypedArray(parcel, header, CursorWindow.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }

    SafeParcelReader.ensureAtEnd(parcel, fieldHeader);
    DataHolder dataHolder = new DataHolder(columnsHeader, windowsHeader, /* statusCode= */ 0, /* metadata= */ null);
    dataHolder.zad();
    return dataHolder;
  }

  @Override
  public DataHolder[] newArray(int size) {
    return new DataHolder[size];
  }
}
