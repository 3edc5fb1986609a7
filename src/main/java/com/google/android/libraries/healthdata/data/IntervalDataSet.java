/*
 * Holds one page of interval health records of a single data type, together with start and end
 * bounds as both Instant and LocalDateTime and an optional page token, and sends it across
 * processes as a safe parcel. Values arrive either through Builder, whose getBuiltInstance feeds
 * the private constructor, or through IntervalDataSetCreator, which reads parcel fields 1 to 7 and
 * calls the public constructor with their raw forms. writeToParcel writes those same ids, so the
 * writer and the creator must change together. All fields are final, and nothing here alters them
 * after construction.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;
import com.google.android.libraries.healthdata.internal.ParcelableBatch;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IntervalDataSet extends AbstractSafeParcelable implements DataSet<IntervalDataType, IntervalData> {

    /**
     * Rebuilds instances from a parcel; the Parcelable contract looks this field up by the exact
     * name CREATOR.
     */
    public static final Parcelable.Creator<IntervalDataSet> CREATOR = new IntervalDataSetCreator();

    private final IntervalDataType dataType;

    /**
     * Raw list of IntervalData elements, which getData returns typed as List<IntervalData>.
     */
    private final List data;

    private final LocalDateTime endLocalDateTime;

    /**
     * Either the Instant or the LocalDateTime bound may be null; toString and writeToParcel both
     * check for a null Instant before using it.
     */
    private final Instant endTime;

    private final String pageToken;

    private final LocalDateTime startLocalDateTime;

    private final Instant startTime;

    /**
     * Copies the builder's time spec into both the absolute and the local bounds. It then wraps
     * the built data list so that callers of getData cannot modify it through the returned list.
     */
    private IntervalDataSet(Builder builder) {
        this.dataType = builder.dataType;

        this.startTime = builder.timeSpec.getStartTime();
        this.endTime = builder.timeSpec.getEndTime();

        this.startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
        this.endLocalDateTime = builder.timeSpec.getEndLocalDateTime();

        this.pageToken = builder.pageToken;

        this.data = Collections.unmodifiableList(builder.dataBuilder.build());
    }

    /**
     * Parcel path that takes each field in the form writeToParcel wrote it. fromName throws
     * IllegalArgumentException for an unknown or null type name, so a parcel missing field 1 fails
     * here. TimeConverters turns the time fields back into objects, and the packed batch is
     * expanded into IntervalData using IntervalData.CREATOR.
     */
    public IntervalDataSet(
            final String dataType,
            final Long startTimeMilli,
            final Long endTimeMilli,
            final String startLocalDateTime,
            final String endLocalDateTime,
            final String pageToken,
            final BatchCursor packedData) {
        this.dataType = IntervalDataTypes.fromName(dataType);
        this.startTime = TimeConverters.toInstant(startTimeMilli);
        this.endTime = TimeConverters.toInstant(endTimeMilli);
        this.startLocalDateTime = TimeConverters.toLocalDateTime(startLocalDateTime);
        this.endLocalDateTime = TimeConverters.toLocalDateTime(endLocalDateTime);
        this.pageToken = pageToken;
        this.data = ParcelableBatch.fromBatch(packedData, IntervalData.CREATOR);
    }

    public static Builder builder(IntervalDataType dataType) {
        return new Builder(dataType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IntervalDataSet)) {
            return false;
        }
        IntervalDataSet other = (IntervalDataSet) o;
        // Compares all seven fields, and data is compared as a list. The same records in a
        // different order therefore make two sets unequal.
        return Objects.equals(startTime, other.startTime)
                && Objects.equals(endTime, other.endTime)
                && Objects.equals(dataType, other.dataType)
                && Objects.equals(startLocalDateTime, other.startLocalDateTime)
                && Objects.equals(endLocalDateTime, other.endLocalDateTime)
                && Objects.equals(pageToken, other.pageToken)
                && Objects.equals(data, other.data);
    }

    @Override
    public IntervalDataType getDataType() {
        return dataType;
    }

    @Override
    public List<IntervalData> getData() {
        return data;
    }

    @Override
    public LocalDateTime getEndLocalDateTime() {
        return this.endLocalDateTime;
    }

    @Override
    public Instant getEndTime() {
        return this.endTime;
    }

    public String getPageToken() {
        return pageToken;
    }

    @Override
    public LocalDateTime getStartLocalDateTime() {
        return this.startLocalDateTime;
    }

    @Override
    public Instant getStartTime() {
        return this.startTime;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, which keeps the two consistent.
        return Arrays.hashCode(
                new Object[] {
                    dataType, startTime, endTime, startLocalDateTime, endLocalDateTime, pageToken, data
                });
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IntervalDataSet");
        sb.append(" ");
        // Prints the absolute start when it is present and the local start otherwise. The end
        // bound makes the same choice on its own.
        sb.append(this.getStartTime() != null ? this.getStartTime() : this.getStartLocalDateTime());
        sb.append(" - ");
        sb.append(this.getEndTime() != null ? this.getEndTime() : this.getEndLocalDateTime());
        sb.append(" [");
        // Each record is appended followed by ", ", so a set holding records a and b prints as
        // "[a, b, ]".
        this.data.stream().forEach(
                (d) -> {
                    IntervalData data = (IntervalData) d;
                    sb.append(data).append(", ");
                });
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int size = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.dataType.getName(), false);
        Instant instant1 = this.startTime;
        // Instants travel as epoch milliseconds, so sub-millisecond precision is dropped. An
        // Instant 1500 nanoseconds past a whole millisecond comes back truncated to that
        // millisecond.
        SafeParcelWriter.writeLongObject(parcel, 2, instant1 != null ? Long.valueOf(instant1.toEpochMilli()) : null, false);
        Instant instant2 = this.endTime;
        SafeParcelWriter.writeLongObject(parcel, 3, instant2 != null ? Long.valueOf(instant2.toEpochMilli()) : null, false);
        SafeParcelWriter.writeString(parcel, 4, this.getPageToken(), false);
        // The record list is packed into one batch parcelable under field 5, which the creator
        // reads back as a BatchCursor.
        SafeParcelWriter.writeParcelable(parcel, 5, ParcelableBatch.toBatch(this.data), flags | 1, false);
        LocalDateTime time1 = this.startLocalDateTime;
        // Local bounds travel as their toString text and are parsed back by
        // TimeConverters.toLocalDateTime.
        SafeParcelWriter.writeString(parcel, 6, time1 != null ? time1.toString() : null, false);
        LocalDateTime time2 = this.endLocalDateTime;
        SafeParcelWriter.writeString(parcel, 7, time2 != null ? time2.toString() : null, false);
        // Writes the total size into the header opened above, so the reader knows where this
        // object ends.
        SafeParcelWriter.finishObjectHeader(parcel, size);
    }

    /**
     * Builder for {@link IntervalDataSet}. Requires dataType and time spec.
     */
    public static final class Builder
 extends AbstractDataSetBuilder<
            IntervalDataSet.Builder, IntervalData, IntervalDataSet, IntervalDataType> {
        /**
         * Optional; it stays null unless setPageToken is called.
         */
        private String pageToken;

        private Builder(IntervalDataType dataType) {
            super(dataType);
        }

        @Override
        public IntervalDataSet getBuiltInstance() {
            // Hands this builder to the private constructor, which reads its data type, time spec,
            // page token and data builder.
            return new IntervalDataSet(this);
        }

        /**
         * Returns the concrete builder type, so setters chained through the generic base keep
         * returning IntervalDataSet.Builder.
         */
        public IntervalDataSet.Builder getThis() {
            return this;
        }

        public Builder setPageToken(String pageToken) {
            this.pageToken = pageToken;
            return this;
        }
    }
}
