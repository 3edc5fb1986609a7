package com.google.android.libraries.healthdata.permission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.data.DataType;
import com.google.android.libraries.healthdata.data.DataTypeHelper;
import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** A permission allows the app to access some health and fitness data. */
public final class Permission extends AbstractSafeParcelable {


  /** Builder of {@link Permission}. */
  public static final class Builder {
    private DataType dataType;
    /**
     * Stays 0 if setAccessType is never called; build does not check it.
     */
    @AccessType private int accessType;

    /** Builds a {@link Permission} instance with the values in this builder. */
    public Permission build() {
      // The data type is required because writeToParcel dereferences it.
      Preconditions.checkState(dataType != null, "DataType must be set.");
      return new Permission(dataType, accessType);
    }

    /** Sets the type of access to grant on this data type. */
    public Builder setAccessType(@AccessType int accessType) {
      this.accessType = accessType;
      return this;
    }

    /** Sets the data type. */
    public Builder setDataType(DataType dataType) {
      this.dataType = dataType;
      return this;
    }
  }

  public static final Parcelable.Creator<Permission> CREATOR = new PermissionCreator();

  private final DataType dataType;
  @AccessType private final int accessType;

  /**
   * Reachable only from the builder, which has already checked dataType.
   */
  private Permission(DataType dataType, @AccessType int accessType) {
    this.dataType = dataType;
    this.accessType = accessType;
  }

  /**
   * Resolves the data type from its name, the same form writeToParcel uses for field 1.
   */
  public Permission(String dataType, @AccessType int accessType) {
    this.dataType = DataTypeHelper.dataTypeFromName(dataType);
    this.accessType = accessType;
  }

  /** Returns an empty builder. */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Goes through the name, so the stored DataType is the one looked up by name rather than the
   * instance passed. dataType must be non-null.
   */
  public static Permission create(DataType dataType, @AccessType int accessType) {
    return new Permission(dataType.getName(), accessType);
  }

  /** Indicates whether some other object is "equal to" this one. */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // instanceof is enough here because the class is final.
    if (!(o instanceof Permission)) {
      return false;
    }
    Permission that = (Permission) o;
    return (accessType == that.accessType
        && Objects.equals(dataType, that.dataType));
  }

  /** Returns the access type for this permission. */
  @AccessType
  public int getAccessType() {
    return accessType;
  }

  /** Returns the data type requested by this permission. */
  public DataType getDataType() {
    return dataType;
  }

  /** Returns a hash code value for the object. */
  @Override
  public int hashCode() {
    // Uses the same two fields as equals, with accessType boxed.
    return Arrays.hashCode(new Object[] {
        dataType,
        accessType});
  }

  /** Flatten this object in to a Parcel. */
  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    final int headerStartPosition = SafeParcelWriter.beginObjectHeader(parcel);

    // Field 1 is the data type's name.
    SafeParcelWriter.writeString(parcel, 1, this.getDataType().getName(), false);
    // Field 2 declares the four bytes of the int that follows.
    SafeParcelWriter.writeInt(parcel, 2, this.getAccessType());

    SafeParcelWriter.finishObjectHeader(parcel, headerStartPosition);
  }
}
