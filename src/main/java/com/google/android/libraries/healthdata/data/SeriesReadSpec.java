/*
 * Describes a request to read one series data type: limit, page size, page token, an optional data
 * origin, an ordering, and whether matching sample data is included. An instance comes from a
 * Builder, whose PagedRequestBuilder base holds the paging fields, or from the flat values that
 * SeriesReadSpecCreator reads from a Parcel. writeToParcel and the creator share field ids 1 to 7.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class SeriesReadSpec
        extends AbstractSafeParcelable
        implements ReadSpec<SeriesDataType> {
    public static final Parcelable.Creator<SeriesReadSpec> CREATOR = new SeriesReadSpecCreator();
    private final SeriesDataType dataType;
    private final int limit;
    private final int pageSize;
    private final String pageToken;
    private final DataOrigin dataOrigin;
    @Ordering
    private final int ordering;
    /**
     * The builder defaults this to true.
     */
    private final boolean sampleDataIncluded;

    /**
     * The paging fields come straight from the PagedRequestBuilder state. The sample-data flag is
     * read through the Builder's static accessor.
     */
    public SeriesReadSpec(Builder builder) {
        this.dataType = builder.dataType;
        this.limit = builder.limit;
        this.pageSize = builder.pageSize;
        this.pageToken = builder.pageToken;
        this.dataOrigin = builder.dataOrigin;
        this.ordering = builder.ordering;
        this.sampleDataIncluded = Builder.sampleDataIncludedOf(builder);
    }

    /**
     * SeriesReadSpecCreator calls this. fromName throws IllegalArgumentException if the name is
     * null or unknown.
     */
    public SeriesReadSpec(String dataTypeName, int limit, int pageSize, String pageToken, DataOrigin dataOrigin, @Ordering int ordering, boolean sampleDataIncluded) {
        this.dataType = SeriesDataTypes.fromName(dataTypeName);
        this.limit = limit;
        this.pageSize = pageSize;
        this.pageToken = pageToken;
        this.dataOrigin = dataOrigin;
        this.ordering = ordering;
        this.sampleDataIncluded = sampleDataIncluded;
    }

    public static Builder builder(SeriesDataType dataType) {
        return new Builder(dataType);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SeriesReadSpec)) {
            return false;
        } else {
            SeriesReadSpec that = (SeriesReadSpec) other;
            // The four primitive fields are compared first, so a mismatch there returns before any
            // object comparison.
            if (this.limit == that.limit && this.pageSize == that.pageSize && this.ordering == that.ordering && this.sampleDataIncluded == that.sampleDataIncluded) {
                return Objects.equals(this.dataType, that.dataType) && Objects.equals(this.pageToken, that.pageToken) && Objects.equals(this.dataOrigin, that.dataOrigin);
            } else {
                return false;
            }
        }
    }

    @Override
    public DataOrigin getDataOrigin() {
        return this.dataOrigin;
    }

    @Override
    public SeriesDataType getDataType() {
        return this.dataType;
    }

    @Override
    public int getLimit() {
        return this.limit;
    }

    @Override
    @Ordering
    public int getOrdering() {
        return this.ordering;
    }

    @Override
    public int getPageSize() {
        return this.pageSize;
    }

    @Override
    public String getPageToken() {
        return this.pageToken;
    }

    @Override
    public int hashCode() {
        // The ints and the boolean are boxed into the array, and the hash covers the same fields
        // as equals.
        return Arrays.hashCode(new Object[]{this.dataType, this.limit, this.pageSize, this.pageToken, this.dataOrigin, this.ordering, this.sampleDataIncluded});
    }

    public boolean isSampleDataIncluded() {
        return this.sampleDataIncluded;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 1 carries the type name, which the creator resolves back through
        // SeriesDataTypes.fromName.
        SafeParcelWriter.writeString(parcel, 1, dataType.getName(), false);
        int limit = this.getLimit();
        // each int field is preceded by a header with its id and a size of 4 bytes
        SafeParcelWriter.writeInt(parcel, 2, limit);
        int pageSize = this.getPageSize();
        SafeParcelWriter.writeInt(parcel, 3, pageSize);
        // With writeNull false, a null token is left out of the parcel and the reader keeps its
        // default of null.
        SafeParcelWriter.writeString(parcel, 4, this.getPageToken(), false);
        // The origin writes itself with the caller's flags. A null origin is left out and read
        // back as null.
        SafeParcelWriter.writeParcelable(parcel, 5, this.getDataOrigin(), flags, false);
        int ordering = this.getOrdering();
        SafeParcelWriter.writeInt(parcel, 6, ordering);
        boolean sampleDataIncluded = this.isSampleDataIncluded();
        // The flag is stored as the int 1 or 0, which the creator reads back with readBoolean.
        SafeParcelWriter.writeInt(parcel, 7, sampleDataIncluded ? 1 : 0);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    /**
     * Adds only the sample-data flag to the paging fields that PagedRequestBuilder supplies.
     */
    public static final class Builder extends PagedRequestBuilder<Builder, SeriesDataType, SeriesReadSpec> {
        private boolean sampleDataIncluded = true;

        public Builder(SeriesDataType type) {
            super(type);
        }

        public static boolean sampleDataIncludedOf(Builder builder) {
            return builder.sampleDataIncluded;
        }

        @Override
        public SeriesReadSpec getBuiltInstance() {
            return new SeriesReadSpec(this);
        }

        public Builder getThis() {
            return this;
        }

        /**
         * Pass false to leave sample data out; otherwise the default of true is used.
         */
        public Builder setSampleDataIncluded(boolean sampleDataIncluded) {
            this.sampleDataIncluded = sampleDataIncluded;
            return this;
        }
    }
}
