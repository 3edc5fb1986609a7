package com.google.android.libraries.healthdata.internal;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts between {@link SafeParcelable} objects and {@link BatchCursor} rows that hold each
 * object as a marshalled parcel.
 */
public final class ParcelableBatch {

  /**
   * The single column that toBatch writes and fromBatch reads; both must use the same name.
   */
  private static final String DATA_COLUMN_NAME = "data";
  private static final String[] PROJECTION = {DATA_COLUMN_NAME};

  /**
   * Builds a {@link BatchCursor} from the list of {@link SafeParcelable}. Each object is
   * marshalled into the "data" column of its own row.
   *
   * @param data {@link SafeParcelable} list meant to be wrapped in {@link BatchCursor}.
   * @return A {@link BatchCursor} object that contains the marshalled objects.
   */
  public static <T extends SafeParcelable> BatchCursor toBatch(Iterable<T> data) {
    ValuesBatch valuesBatch = new ValuesBatch(PROJECTION, null, null);

    // Rows follow iteration order and fromBatch reads them back in that order; an empty iterable
    // gives a batch with no rows.
    for (T entity : data) {
      // This row is later read back in fromBatch() to rebuild the data object T.
      Parcel parcel = Parcel.obtain();
      entity.writeToParcel(parcel, 0);
      ContentValues values = new ContentValues();
      // marshall copies the bytes, so the parcel can be recycled once the row is added.
      values.put(DATA_COLUMN_NAME, parcel.marshall());
      valuesBatch.addRow(values);
      parcel.recycle();
    }
    return valuesBatch.build();
  }

  /**
   * Rebuilds the objects held in the rows of a {@link BatchCursor} and closes it.
   *
   * @param batch {@link BatchCursor} that holds marshalled {@code EntityT} objects
   * @param creator creator used to read each object from its parcel
   * @return unmodifiable list of objects of type {@code EntityT}, empty if {@code batch} is null.
   */
  public static <EntityT extends SafeParcelable> List<EntityT> fromBatch(
      BatchCursor batch, Parcelable.Creator<EntityT> creator) {
    if (batch == null) {
      return Collections.emptyList();
    }
    // The closed flag is read under the batch lock; an already closed batch fails checkState.
    boolean closed;
    synchronized (batch) {
      closed = batch.closed;
    }
    Preconditions.checkState(!closed);
    List<EntityT> list = new ArrayList<>(batch.rowCount);
    for (int i = 0; i < batch.rowCount; ++i) {
      // No access to the underlying parcel so we read blob and reconstruct it here.
      byte[] rawBytes = batch.getBlob(DATA_COLUMN_NAME, i , batch.getRowOffset(i));
      Parcel parcel = Parcel.obtain();
      parcel.unmarshall(rawBytes, 0, rawBytes.length);
      // unmarshall leaves the position at the end; without this rewind createFromParcel would read
      // past the data.
      parcel.setDataPosition(0);
      list.add(creator.createFromParcel(parcel));
      parcel.recycle();
    }
    // Closing here means each batch can be read only once.
    batch.close();
    return Collections.unmodifiableList(list);
  }
}
