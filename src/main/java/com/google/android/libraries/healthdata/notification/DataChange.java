package com.google.android.libraries.healthdata.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** One or more changes in health data. */
public final class DataChange extends AbstractSafeParcelable {


  /** Builder of {@link DataChange}. */
  public static final class Builder {
    /**
     * Collects uids in the order they are added; duplicates are not filtered here.
     */
    private final ImmutableList.Builder uids = new ImmutableList.Builder<>();
    /**
     * Stays 0 if setDataChangeType is never called; build does not check it.
     */
    @DataChangeType private int dataChangeType;

    /** Builds a {@link DataChange} instance with the values in this builder. */
    public DataChange build() {
      return new DataChange(uids.build(), dataChangeType);
    }

    /** Adds an {@code uid} to the list. */
    public Builder addUid(String uid) {
      uids.add(uid);
      return this;
    }

    /** Sets the {@code dataChangeType}. */
    public Builder setDataChangeType(@DataChangeType int dataChangeType) {
      this.dataChangeType = dataChangeType;
      return this;
    }
  }

  public static final Parcelable.Creator<DataChange> CREATOR = new DataChangeCreator();

  private final List uids;
  @DataChangeType private final int dataChangeType;

  public DataChange(List uids, @DataChangeType int dataChangeType) {
    // Callers of getUids cannot modify the list, but it is a view, so later changes to the passed
    // list still show through.
    this.uids = Collections.unmodifiableList(uids);
    this.dataChangeType = dataChangeType;
  }

  /** Returns an empty builder. */
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the type of change that occurred. */
  @DataChangeType
  public int getDataChangeType() {
    return dataChangeType;
  }

  /** Returns a list of UIDs that have changed. */
  public List<String> getUids() {
    return uids;
  }

  /** Flatten this object in to a Parcel. */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    final int headerStartPosition = SafeParcelWriter.beginObjectHeader(parcel);

    // Field ids 1 and 2 are the keys a reader matches on, so they must stay stable.
    SafeParcelWriter.writeStringList(parcel, 1, this.getUids(), false);
    // The header for field 2 declares the four bytes of the int written next. Changing the type
    // means changing both.
    SafeParcelWriter.writeInt(parcel, 2, this.getDataChangeType());

    SafeParcelWriter.finishObjectHeader(parcel, headerStartPosition);
  }
}
