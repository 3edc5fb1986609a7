/*
 * Accumulates rows as column-to-value maps under a fixed column list and wraps itself in a
 * BatchCursor on build; ParcelableBatch uses it with a single data column holding each marshalled
 * object.
 */
package com.google.android.libraries.healthdata.internal;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Collects rows of values and builds a {@link BatchCursor} from them. */
public final class ValuesBatch {

  private final String[] columns;

  private final ArrayList<Map<String, ?>> rows;

  private final HashMap<String, Integer> columnIndex;

  public ValuesBatch(String[] projection, String selection, ContentSpec contentSpec) {
    this.columns = projection;
    rows = new ArrayList<>();
    columnIndex = new HashMap<>();
  }

  /**
   * Returns the live list, not a copy.
   */
  public static ArrayList<Map<String, ?>> getRows(ValuesBatch batch) {
    return batch.rows;
  }

  public static String[] getColumns(ValuesBatch batch) {
    return batch.columns;
  }

  public final ValuesBatch addRow(ContentValues contentValue) {
    // Copies entries into a fresh map, so later puts or removals on the ContentValues leave the
    // stored row unchanged.
    Map<String, Object> row = new HashMap<>(/* initialCapacity= */ contentValue.size());
    for (Map.Entry<String, Object> entry : contentValue.valueSet()) {
      row.put(entry.getKey(), entry.getValue());
    }
    rows.add(row);
    return this;
  }

  public final BatchCursor build() {
    return new BatchCursor(this, null);
  }
}
