/*
 * Describes a request for stored sample data of one type, with limit, page size, page token,
 * origin, ordering and whether series entries are included. Instances come either from
 * builder(dataType) or from SampleReadSpecCreator when unparceling. The Builder inherits the
 * shared paging fields from PagedRequestBuilder and adds the series flag, while unparceling goes
 * through the public constructor. writeToParcel sends the type by name, so the receiving side
 * resolves it back to the shared constant through SampleDataTypes.fromName.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * This is the specification required to request sample data of a {@link SampleDataType}.
 */
public final class SampleReadSpec extends AbstractSafeParcelable
        implements ReadSpec<SampleDataType> {

    /** Builder for the {@link SampleReadSpec}. */
    public static final class Builder
            extends PagedRequestBuilder<Builder, SampleDataType, SampleReadSpec> {

        /**
         * New builders include series data unless told otherwise. A parcel that lacks field 7,
         * however, unparcels with false, because that is SampleReadSpecCreator's default.
         */
        private boolean seriesDataIncluded = true;

        /** Do not allow others to extend this. */
        private Builder(SampleDataType dataType) {
            super(dataType);
        }

        /** Sets whether series data entries should be populated for this request. Defaults to true. */
        public Builder setSeriesDataIncluded(boolean seriesDataIncluded) {
            this.seriesDataIncluded = seriesDataIncluded;
            return this;
        }

        /** Returns the concrete reference to {@code this}. */
        public Builder getThis() {
            // Returns the builder typed as the concrete Builder rather than as its generic parent.
            return this;
        }

        /** Returns a concrete instance of {@link SampleReadSpec}. */
        @Override
        public SampleReadSpec getBuiltInstance() {
            return new SampleReadSpec(this);
        }
    }

    /** Returns a new {@link Builder} instance. */
    public static Builder builder(SampleDataType dataType) {
        return new Builder(dataType);
    }

    /**
     * Android looks up this public static field to rebuild SampleReadSpec objects from a Parcel.
     */
    public static final Parcelable.Creator<SampleReadSpec> CREATOR = new SampleReadSpecCreator();

    private final SampleDataType dataType;

    private final int limit;

    private final int pageSize;

    private final String pageToken;

    private final DataOrigin dataOrigin;

    @Ordering
    private final int ordering;

    private final boolean seriesDataIncluded;

    public SampleReadSpec(
            String dataTypeName,
            int limit,
            int pageSize,
            String pageToken,
            DataOrigin dataOrigin,
            @Ordering int ordering,
            boolean seriesDataIncluded) {

        // The name is resolved rather than stored, so an unregistered or null name throws
        // IllegalArgumentException here, and a spec never holds an unknown type.
        this.dataType = SampleDataTypes.fromName(dataTypeName);
        this.limit = limit;
        this.pageSize = pageSize;
        this.pageToken = pageToken;
        this.dataOrigin = dataOrigin;
        this.ordering = ordering;
        this.seriesDataIncluded = seriesDataIncluded;
    }

    /** Do not allow others to extend this. */
    private SampleReadSpec(Builder builder) {
        // The paging fields come from the PagedRequestBuilder part of the builder. Their values
        // are copied here, so reassigning them on the builder afterwards does not change this
        // spec.
        this.dataType = builder.dataType;
        this.limit = builder.limit;
        this.pageSize = builder.pageSize;
        this.pageToken = builder.pageToken;
        this.dataOrigin = builder.dataOrigin;
        this.ordering = builder.ordering;
        this.seriesDataIncluded = builder.seriesDataIncluded;
    }

    @Override
    public SampleDataType getDataType() {
        return dataType;
    }

    @Override
    public DataOrigin getDataOrigin() {
        return dataOrigin;
    }

    @Override
    public @Ordering int getOrdering() {
        return ordering;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public String getPageToken() {
        return pageToken;
    }

    public boolean isSeriesDataIncluded() {
        return seriesDataIncluded;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SampleReadSpec)) {
            return false;
        }
        SampleReadSpec readSpec = (SampleReadSpec) other;
        // Compares all seven fields, the same set hashCode hashes, so equal specs always produce
        // equal hash codes.
        return Objects.equals(this.dataType, readSpec.dataType)
                && this.limit == readSpec.limit
                && this.pageSize == readSpec.pageSize
                && Objects.equals(this.pageToken, readSpec.pageToken)
                && Objects.equals(this.dataOrigin, readSpec.dataOrigin)
                && this.ordering == readSpec.ordering
                && this.seriesDataIncluded == readSpec.seriesDataIncluded;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(
                new Object[] {
                    dataType, limit, pageSize, pageToken, dataOrigin, ordering, seriesDataIncluded
                });
    }

    /** Writes fields 1 to 7 in the order {@link SampleReadSpecCreator} reads them. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        // Only the name crosses the parcel, and the reader maps it back with
        // SampleDataTypes.fromName. Passing false means a null string is left out instead of
        // written, so an absent page token comes back as null on the other side.
        SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
        int limit = getLimit();
        SafeParcelWriter.writeInt(dest, 2, limit);
        int pageSize = getPageSize();
        SafeParcelWriter.writeInt(dest, 3, pageSize);
        SafeParcelWriter.writeString(dest, 4, getPageToken(), false);
        // With false, a null origin is likewise omitted and arrives as null.
        SafeParcelWriter.writeParcelable(dest, 5, getDataOrigin(), flags, false);
        int ordering = getOrdering();
        SafeParcelWriter.writeInt(dest, 6, ordering);
        // The flag travels under field 7 as the int 1 or 0, which SampleReadSpecCreator reads back
        // with readBoolean.
        int seriesDataIncluded = isSeriesDataIncluded() ? 1 : 0;
        SafeParcelWriter.writeInt(dest, 7, seriesDataIncluded);
        // Fills in the length in the header reserved at headerStart, which the reader uses as the
        // end bound of its field loop.
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }
}
