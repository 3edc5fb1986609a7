/*
 * Immutable request that deletes data in a time span, either for named data types or for all
 * types, and is sent across processes as a SafeParcel. The Builder enforces that a TimeSpec is set
 * and that some target is chosen. The public constructor does no checks, since it is also the path
 * for values read back from a parcel. Data types are held only by name and are resolved again
 * through DataTypeHelper on every getDataTypes call.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Request for deleting data of selected or all data types within a time range. */
public final class DeleteDataRangeRequest extends AbstractSafeParcelable {
  public static final Parcelable.Creator<DeleteDataRangeRequest> CREATOR = new DeleteDataRangeRequestCreator();

  private final TimeSpec timeSpec;

  private final List<String> dataTypeNames;

  private final boolean deleteAllDataTypes;

  public DeleteDataRangeRequest(
          TimeSpec timeSpec,
          List dataTypeNames,
          boolean includeAllDataTypes) {
    this.timeSpec = timeSpec;
    // Collections.unmodifiableList throws NullPointerException for a null list, so callers must
    // pass a list even when deleting all types.
    this.dataTypeNames = Collections.unmodifiableList(dataTypeNames);
    this.deleteAllDataTypes = includeAllDataTypes;
  }

  /** Returns a builder for {@link DeleteDataRangeRequest}. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DeleteDataRangeRequest)) {
      return false;
    }
    DeleteDataRangeRequest that = (DeleteDataRangeRequest) o;
    return Objects.equals(timeSpec, that.timeSpec)
        && deleteAllDataTypes == that.deleteAllDataTypes
        && Objects.equals(dataTypeNames, that.dataTypeNames);
  }

  public List<DataType> getDataTypes() {
    // Each call maps every stored name through DataTypeHelper and returns a new list in the same
    // order.
    return (List<DataType>) dataTypeNames.stream()
        .map(DataTypeHelper::dataTypeFromName)
        .collect(Collectors.toList());
  }

  public boolean getDeleteAllDataTypes() {
    return deleteAllDataTypes;
  }

  public TimeSpec getTimeSpec() {
    return timeSpec;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, which keeps equal requests in the same
    // hash bucket.
    return Arrays.hashCode(new Object[] {timeSpec, dataTypeNames, deleteAllDataTypes});
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Field ids 1 to 3 are the wire format read back by DeleteDataRangeRequestCreator, so ids and
    // types here must change together with its switch cases.
    SafeParcelWriter.writeParcelable(dest, 1, this.getTimeSpec(),flags, false);
    SafeParcelWriter.writeStringList(dest, 2, this.dataTypeNames, false);
    boolean b = this.getDeleteAllDataTypes();
    // The boolean is written as the int 1 or 0. The creator reads field 3 with
    // SafeParcelReader.readBoolean.
    SafeParcelWriter.writeInt(dest, 3, b? 1:0);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for {@link DeleteDataRangeRequest}. */
  public static final class Builder {
    private TimeSpec timeSpec;
    /**
     * An ImmutableList builder keeps insertion order and duplicates, so adding the same type twice
     * stores its name twice.
     */
    private final ImmutableList.Builder<String> dataTypeNames = new ImmutableList.Builder<>();
    private boolean allDataTypes = false;

    /** Sets the delete to include all data types and returns the Builder instance. */
    public Builder addAllDataTypes() {
      this.allDataTypes = true;
      return this;
    }

    /** Adds a data type to delete and returns the Builder instance. */
    public Builder addDataType(DataType dataType) {
      dataTypeNames.add(dataType.getName());
      return this;
    }

    /** Returns the DeleteDataRangeRequest instance built. */
    public DeleteDataRangeRequest build() {
      Preconditions.checkState(timeSpec != null, "TimeSpec must be set");
      // Either flag alone or at least one type passes. Setting both is allowed and keeps both in
      // the request.
      Preconditions.checkState(
          allDataTypes || !dataTypeNames.build().isEmpty(), "DataType for deletion must be specified");
      return new DeleteDataRangeRequest(timeSpec, dataTypeNames.build(), allDataTypes);
    }

    /** Sets the TimeSpec for the request. */
    public Builder setTimeSpec(TimeSpec timeSpec) {
      this.timeSpec = timeSpec;
      return this;
    }
  }
}
