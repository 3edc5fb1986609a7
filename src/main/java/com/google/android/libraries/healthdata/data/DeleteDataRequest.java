package com.google.android.libraries.healthdata.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.zzby;
import com.google.android.libraries.healthdata.internal.zzbz;
import com.google.android.libraries.healthdata.internal.zzcq;
import com.google.android.libraries.healthdata.internal.zzcr;
import com.google.android.libraries.healthdata.internal.zzct;
import com.google.android.libraries.healthdata.internal.zzcu;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import unnamed.ParcelWriter;
import unnamed.SafeParcelableBase;

/** Request for deleting data points by UID. */
public final class DeleteDataRequest extends SafeParcelableBase {

  private final zzcr uidsByType;


  public static final Parcelable.Creator<DeleteDataRequest> CREATOR = new DeleteDataRequestCreator();

  public DeleteDataRequest(Bundle bundle) {
    zzcq builder = new zzcq();
    for (String key : bundle.keySet()) {
      String[] value = bundle.getStringArray(key);
      // Types whose array is null or empty are dropped, so every stored type has at least one UID.
      if (value != null && value.length > 0) {
        DataType dataType = DataTypeHelper.dataTypeFromName(key);
        builder.zzd(dataType, zzcu.zzn(value));
      }
    }
    this.uidsByType = builder.zzf();
  }

  private DeleteDataRequest(zzcr uidsByType) {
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

  /**
   * Flattens the UIDs of all types into one list. The same UID under two types appears twice.
   */
  public List<String> getUids() {
    return uidsByType.zzc_3().stream()
        .flatMap(Collection::stream)
        .collect(Collectors.toList());
  }

  /**
   * Returns the stored map itself.
   */
  public Map<DataType, Set<String>> getUidsMap() {
    return uidsByType;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(uidsByType);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = ParcelWriter.beginHeader(dest,20293);
    Bundle bundle = new Bundle(this.uidsByType.size());
    Iterator iterator = this.uidsByType.entrySet().zze_2();
    while(iterator.hasNext()){
      Map.Entry entry = (Map.Entry)iterator.next();
      // Writes one string array per data type, keyed by the type name, the shape the Bundle
      // constructor reads.
      bundle.putStringArray(((DataType)entry.getKey()).getName(), (String[])((Set)entry.getValue()).toArray(new String[0]));
    }
    ParcelWriter.writeBundle(dest, 1, bundle);
    ParcelWriter.finishHeader(dest, start);
  }

  /** Builder for {@link DeleteDataRequest}. */
  public static final class Builder {
    private final Map<DataType, zzct> uidsByType = new HashMap<>();

    /** Adds a uid to delete and returns the Builder instance. */
    public Builder addUid(DataType dataType, String uid) {
      // The check runs before any change, so a rejected UID leaves the builder untouched.
      zzby.zze(!zzbz.zzc(uid), "UID cannot be null or empty");
      zzct uidSetBuilder;
      // UIDs for the same type share one set builder, so they group under a single key.
      if (uidsByType.containsKey(dataType)) {
        uidSetBuilder = uidsByType.get(dataType);
      } else {
        uidSetBuilder = new zzct();
        uidsByType.put(dataType, uidSetBuilder);
      }
      uidSetBuilder.zze(uid);
      return this;
    }

    /** Builds the DeleteDataRequest instance. */
    public DeleteDataRequest build() {
      // A request needs at least one UID.
      zzby.zzk(!uidsByType.isEmpty(), "UIDs cannot be empty");
      zzcq uidsMapBuilder = new zzcq();
      uidsByType.forEach((dataType, uidSetBuilder) -> uidsMapBuilder.zzd(dataType, uidSetBuilder.zzg()));
      return new DeleteDataRequest(uidsMapBuilder.zzf());
    }
  }
}
