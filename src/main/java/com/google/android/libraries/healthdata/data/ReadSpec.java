package com.google.android.libraries.healthdata.data;

/** What to read: a {@link DataType}, at most a limit of items or a page of them. */
public interface ReadSpec<T extends DataType> {
  T getDataType();

  int getLimit();

  int getPageSize();

  String getPageToken();

  DataOrigin getDataOrigin();

  @Ordering
  int getOrdering();
}
