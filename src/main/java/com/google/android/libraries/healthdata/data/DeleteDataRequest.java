/*
 * Request that deletes data points by UID, grouping a set of UIDs under each DataType. The Builder
 * collects UIDs per type and requires at least one. writeToParcel flattens the map into a Bundle
 * of type name to string array. The Bundle constructor rebuilds the map from that, resolving names
 * through DataTypeHelper.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Request for deleting data points by UID. */
public final class DeleteDataRequest extends AbstractSafeParcelable {

  private final ImmutableMap<DataType, Set<String>> uidsByType;


  public static final Parcelable.Creator<DeleteDataRequest> CREATOR = new DeleteDataRequestCreator();

  /**
   * Skips keys whose array is null or empty, so a type with no UIDs never shows up in the map.
   * ImmutableSet.copyOf merges repeated UIDs within one array.
   */
  public DeleteDataRequest(Bundle bundle) {
    ImmutableMap.Builder builder = new ImmutableMap.Builder();
    for (String key : bundle.keySet()) {
      String[] value = bundle.getStringArray(key);
      if (value != null && value.length > 0) {
        DataType dataType = DataTypeHelper.dataTypeFromName(key);
        // If two keys resolve to the same DataType, buildOrThrow throws IllegalArgumentException
        // for the duplicate key.
        builder.put(dataType, ImmutableSet.copyOf(value));
      }
    }
    this.uidsByType = builder.buildOrThrow();
  }

  private DeleteDataRequest(ImmutableMap uidsByType) {
    this.uidsByType = uidsByType;
  }

  /** Returns a builder for {@link DeleteDataRequest}. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DeleteDataRequest)) {
      return false;
    }
    DeleteDataRequest that = (DeleteDataRequest) o;
    return Objects.equals(uidsByType, that.uidsByType);
  }

  public List<String> getUids() {
    // Flattens every type's set into one list. A UID listed under two types appears twice, and the
    // type boundaries are lost.
    return uidsByType.values().stream()
        .flatMap(Collection::stream)
        .collect(Collectors.toList());
  }

  public Map<DataType, Set<String>> getUidsMap() {
    return uidsByType;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(uidsByType);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    Bundle bundle = new Bundle(this.uidsByType.size());
    Iterator iterator = this.uidsByType.entrySet().iterator();
    while(iterator.hasNext()){
      Map.Entry entry = (Map.Entry)iterator.next();
      // Passing a zero-length array makes toArray allocate a String array of the set's exact size.
      bundle.putStringArray(((DataType)entry.getKey()).getName(), (String[])((Set)entry.getValue()).toArray(new String[0]));
    }
    SafeParcelWriter.writeBundle(dest, 1, bundle, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for {@link DeleteDataRequest}. */
  public static final class Builder {
    /**
     * A HashMap means the order of types in the built map follows hashing, not the order of addUid
     * calls. ImmutableMap equality ignores order, so equals is unaffected.
     */
    private final Map<DataType, ImmutableSet.Builder> uidsByType = new HashMap<>();

    /** Adds a uid to delete and returns the Builder instance. */
    public Builder addUid(DataType dataType, String uid) {
      // Rejects null and "" before any grouping. Adding the same UID twice for one type leaves one
      // copy in that type's set.
      Preconditions.checkArgument(!Strings.isNullOrEmpty(uid), "UID cannot be null or empty");
      ImmutableSet.Builder uidSetBuilder;
      if (uidsByType.containsKey(dataType)) {
        uidSetBuilder = uidsByType.get(dataType);
      } else {
        uidSetBuilder = new ImmutableSet.Builder();
        uidsByType.put(dataType, uidSetBuilder);
      }
      uidSetBuilder.add(uid);
      return this;
    }

    /** Builds the DeleteDataRequest instance. */
    public DeleteDataRequest build() {
      // Throws IllegalStateException unless addUid was called at least once.
      Preconditions.checkState(!uidsByType.isEmpty(), "UIDs cannot be empty");
      ImmutableMap.Builder uidsMapBuilder = new ImmutableMap.Builder();
      uidsByType.forEach((dataType, uidSetBuilder) -> uidsMapBuilder.put(dataType, uidSetBuilder.build()));
      return new DeleteDataRequest(uidsMapBuilder.buildOrThrow());
    }
  }
}
