/*
 * Carries the parameters of a read of interval records: the data type, a result limit, a page size
 * and page token for paging, a data origin and an ordering value. A Builder based on
 * PagedRequestBuilder supplies these to the private constructor. IntervalReadSpecCreator rebuilds
 * instances from a parcel through the public constructor, which looks the type up by name.
 * writeToParcel and the creator share field ids 1 to 6, so they must change together.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;

import org.checkerframework.dataflow.qual.Pure;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A data read API request that specifies parameters for reading {@link IntervalData}.
 */
public final class IntervalReadSpec extends AbstractSafeParcelable
        implements ReadSpec<IntervalDataType> {
    public static final Parcelable.Creator<IntervalReadSpec> CREATOR =
            new IntervalReadSpecCreator();

    private final IntervalDataType dataType;
    private final int limit;
    private final int pageSize;
    private final String pageToken;
    private final DataOrigin dataOrigin;
    @Ordering private final int ordering;

    /**
     * Copies every setting from the builder as it is, with no range checks made here.
     */
    private IntervalReadSpec(Builder builder) {
        this.dataType = builder.dataType;
        this.limit = builder.limit;
        this.pageSize = builder.pageSize;
        this.pageToken = builder.pageToken;
        this.dataOrigin = builder.dataOrigin;
        this.ordering = builder.ordering;
    }

    /**
     * Parcel path. fromName throws IllegalArgumentException when the name is unknown or null, so a
     * parcel without field 1 cannot be read.
     */
    public IntervalReadSpec(
            String intervalDataTypeName,
            int limit,
            int pageSize,
            String pageToken,
            DataOrigin dataOrigin,
            @Ordering int ordering) {
        this.dataType = IntervalDataTypes.fromName(intervalDataTypeName);
        this.limit = limit;
        this.pageSize = pageSize;
        this.pageToken = pageToken;
        this.dataOrigin = dataOrigin;
        this.ordering = ordering;
    }

    /** Returns a {@link IntervalReadSpec.Builder} for the given {@code dataType}. */
    public static IntervalReadSpec.Builder builder(IntervalDataType dataType) {
        return new IntervalReadSpec.Builder(dataType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntervalReadSpec)) {
            return false;
        }
        IntervalReadSpec that = (IntervalReadSpec) obj;
        // Compares the three ints first, then the nullable references with Objects.equals, so two
        // specs that both have a null token or a null origin still match.
        return this.limit == that.limit
                && this.pageSize == that.pageSize
                && this.ordering == that.ordering
                && Objects.equals(this.dataType, that.dataType)
                && Objects.equals(this.pageToken, that.pageToken)
                && Objects.equals(this.dataOrigin, that.dataOrigin);
    }

    @Override
    public IntervalDataType getDataType() {
        return dataType;
    }

    @Override
    public @Pure DataOrigin getDataOrigin() {
        return dataOrigin;
    }

    @Override
    public int getLimit() {
        return limit;
    }

    @Override
    public @Ordering int getOrdering() {
        return ordering;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public String getPageToken() {
        return pageToken;
    }

    @Override
    public int hashCode() {
        // The ints are boxed into the array, so any two specs that equals accepts get the same
        // hash.
        return Arrays.hashCode(
                new Object[] { dataType, limit, pageSize, pageToken, dataOrigin, ordering });
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // The type is written by name, so the reader maps it back to the shared constant in
        // IntervalDataTypes.
        SafeParcelWriter.writeString(dest, 1, dataType.getName(), false);
        int v1 = getLimit();
        SafeParcelWriter.writeInt(dest, 2, v1);
        int v2 = getPageSize();
        SafeParcelWriter.writeInt(dest, 3, v2);
        SafeParcelWriter.writeString(dest, 4, getPageToken(), false);
        // The origin is nested as its own parcelable and read back with DataOrigin.CREATOR.
        SafeParcelWriter.writeParcelable(dest, 5, getDataOrigin(), flags, false);
        int v3 = getOrdering();
        SafeParcelWriter.writeInt(dest, 6, v3);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    /** Builder for {@link IntervalReadSpec}. Requires that a data type is provided. */
    public static final class Builder
            extends PagedRequestBuilder<
                    IntervalReadSpec.Builder, IntervalDataType, IntervalReadSpec> {
        private Builder(IntervalDataType dataType) {
            super(dataType);
        }

        @Override
        public IntervalReadSpec getBuiltInstance() {
            // Hands this builder to the private constructor, which copies the data type, limit,
            // page size, page token, origin and ordering held by the base builder.
            return new IntervalReadSpec(this);
        }

        /**
         * Lets the generic base return the concrete builder from its setters.
         */
        public IntervalReadSpec.Builder getThis() {
            return this;
        }
    }
}
