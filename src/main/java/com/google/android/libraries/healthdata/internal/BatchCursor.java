package com.google.android.libraries.healthdata.internal;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of named values that cross a parcel in one piece, built by {@link ValuesBatch}. All rows
 * sit in one window, so each window index is 0. Field 1 of the parcel is the column names, field 2
 * the rows. A reader closes the cursor once it has read it.
 */
public final class BatchCursor extends AbstractSafeParcelable {
  public static final Parcelable.Creator<BatchCursor> CREATOR = new Creator();

  private final String[] columns;
  private List<ContentValues> rows;
  int rowCount;
  boolean closed;

  BatchCursor(ValuesBatch valuesBatch, Bundle metadata) {
    this.columns = ValuesBatch.getColumns(valuesBatch);
    this.rows = new ArrayList<>();
    for (Map<String, ?> row : ValuesBatch.getRows(valuesBatch)) {
      ContentValues values = new ContentValues();
      for (Map.Entry<String, ?> entry : row.entrySet()) {
        if (entry.getValue() instanceof byte[]) {
          values.put(entry.getKey(), (byte[]) entry.getValue());
        } else {
          values.put(entry.getKey(), (String) entry.getValue());
        }
      }
      rows.add(values);
    }
    this.rowCount = rows.size();
  }

  private BatchCursor(String[] columns, List<ContentValues> rows) {
    this.columns = columns;
    this.rows = rows;
    this.rowCount = rows.size();
  }

  /** Returns a builder of the rows of a new cursor with the given columns. */
  public static ValuesBatch newBuilder(String[] columns) {
    return new ValuesBatch(columns, null, null);
  }

  public int getCount() {
    return rowCount;
  }

  public synchronized boolean isClosed() {
    return closed;
  }

  public synchronized void close() {
    closed = true;
    rows = null;
  }

  /** Returns the window that holds {@code row}; every row is in window 0. */
  public int getWindowIndex(int row) {
    return getRowOffset(row);
  }

  int getRowOffset(int row) {
    if (row < 0 || row >= rowCount) {
      throw new IndexOutOfBoundsException("Row " + row + " of " + rowCount);
    }
    return 0;
  }

  public byte[] getBlob(String column, int row, int window) {
    return rows.get(row).getAsByteArray(column);
  }

  public String getString(String column, int row, int window) {
    return rows.get(row).getAsString(column);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    SafeParcelWriter.writeStringArray(dest, 1, columns, false);
    SafeParcelWriter.writeTypedList(dest, 2, rows, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  private static final class Creator implements Parcelable.Creator<BatchCursor> {
    @Override
    public BatchCursor createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String[] columns = null;
      List<ContentValues> rows = new ArrayList<>();
      while (parcel.dataPosition() < end) {
        int header = SafeParcelReader.readHeader(parcel);
        switch (SafeParcelReader.getFieldId(header)) {
          case 1:
            columns = SafeParcelReader.createStringArray(parcel, header);
            break;
          case 2:
            rows = SafeParcelReader.createTypedList(parcel, header, ContentValues.CREATOR);
            break;
          default:
            SafeParcelReader.skipUnknownField(parcel, header);
        }
      }
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new BatchCursor(columns, rows);
    }

    @Override
    public BatchCursor[] newArray(int size) {
      return new BatchCursor[size];
    }
  }
}
