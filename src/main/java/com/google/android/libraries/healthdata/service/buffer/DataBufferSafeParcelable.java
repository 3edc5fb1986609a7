package com.google.android.libraries.healthdata.service.buffer;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utility to encode and decode {@link SafeParcelable} objects into a {@link DataHolder}. Encoding
 * is done via {@link #collectionToDataHolder(Iterable)}. Decoding is done via {@link
 * #retrieveAndClose(DataHolder, Parcelable.Creator)} which closes the data buffer.
 *
 * <p>Each object is stored as a marshalled byte array in a single "data" column.
 */
public class DataBufferSafeParcelable<T extends SafeParcelable> {
  /**
   * Column name for the marshalled bytes; addValue and get use the same literal, so all three must
   * stay in sync.
   */
  public static final String[] columnNames = {"data"};

  public final DataHolder dataHolder;

  public final Parcelable.Creator<T> creator;

  public static DataHolder.Builder buildDataHolder() {
    return DataHolder.builder(columnNames);
  }

  public static <T extends SafeParcelable> void addValue(
      DataHolder.Builder builder, T safeParcelable) {
    Parcel parcel = Parcel.obtain();
    // Flags 0: the object is written as a plain value, not as a return value.
    safeParcelable.writeToParcel(parcel, 0);

    ContentValues contentValues = new ContentValues();
    contentValues.put("data", parcel.marshall());
    builder.withRow(contentValues);

    // marshall has already copied the bytes into the row, so the parcel can go back to the pool.
    parcel.recycle();
  }

  /** Converts an {@link Iterable} of {@link SafeParcelable} items to a {@link DataHolder}. */
  public static <T extends SafeParcelable> DataHolder collectionToDataHolder(
      Iterable<T> collection) {
    DataHolder.Builder builder = buildDataHolder();
    for (T item : collection) {
      addValue(builder, item);
    }
    return builder.build(/* statusCode= */ 0);
  }

  /**
   * Unwraps a {@link DataHolder} containing {@link SafeParcelable} objects, and closes it.
   *
   * <p>The {@link Parcelable.Creator} is used to recreate each stored object.
   */
  public static <T extends SafeParcelable> List<T> retrieveAndClose(
      DataHolder dataHolder, Parcelable.Creator<T> creator) {
    // A null holder yields an empty list rather than an exception.
    if (dataHolder == null) {
      return Collections.emptyList();
    }
    // Reading a closed holder is a programming error and throws IllegalStateException.
    Preconditions.checkState(!dataHolder.isClosed());
    DataBufferSafeParcelable<T> dataBuffer = new DataBufferSafeParcelable<>(dataHolder, creator);

    List<T> resultList = new ArrayList<>(dataBuffer.getCount());
    for (int i = 0; i < dataBuffer.getCount(); ++i) {
      resultList.add(dataBuffer.get(i));
    }
    // Closed only after every row is decoded, because get reads straight from the holder.
    dataHolder.close();
    return Collections.unmodifiableList(resultList);
  }

  public void release() {
    if (dataHolder != null) {
      dataHolder.close();
    }
  }

  public T get(int position) {
    Preconditions.checkNotNull(dataHolder);
    // Rows can be split across several cursor windows; the window must match the row position.
    int dataWindow = dataHolder.getWindowIndex(position);
    byte[] rawBytes = dataHolder.getByteArray("data", position, dataWindow);
    Parcel parcel = Parcel.obtain();
    parcel.unmarshall(rawBytes, 0, rawBytes.length);
    // unmarshall leaves the position at the end, so rewind before the creator reads.
    parcel.setDataPosition(0);
    T value = creator.createFromParcel(parcel);
    parcel.recycle();
    return value;
  }

  public DataBufferSafeParcelable(DataHolder dataHolder, Parcelable.Creator<T> creator) {
    this.dataHolder = dataHolder;
    this.creator = creator;
  }

  public int getCount() {
    if (dataHolder == null) {
      return 0;
    }
    return dataHolder.getCount();
  }
}
