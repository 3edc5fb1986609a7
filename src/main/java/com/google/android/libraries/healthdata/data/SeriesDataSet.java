/*
 * Holds an immutable, parcelable set of series readings for one series data type over a time
 * range, with an optional page token for continuing a paged read. An instance comes either from a
 * Builder or from the flat values that SeriesDataSetCreator reads out of a Parcel. The Builder
 * supplies the type, the time bounds from its time spec, the page token and the collected entries.
 * writeToParcel and the creator share field ids 1 to 7, so the two sides must change together.
 * Equality and hashing both cover all seven fields.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SeriesDataSet
        extends AbstractSafeParcelable
        implements DataSet<SeriesDataType, SeriesData> {
    /**
     * Android uses this to rebuild instances from a Parcel, reading the field ids that
     * writeToParcel writes.
     */
    public static final Parcelable.Creator<SeriesDataSet> CREATOR = new SeriesDataSetCreator();
    /**
     * The list is held behind an unmodifiable wrapper. getData and toString treat its entries as
     * SeriesData.
     */
    private final List data;
    private final SeriesDataType dataType;
    private final Instant endTime;
    private final LocalDateTime endLocalDateTime;
    private final String pageToken;
    private final Instant startTime;
    private final LocalDateTime startLocalDateTime;

    /**
     * Time bounds come from the builder's time spec, where either the instant or the local
     * date-time form may be null; toString falls back from one to the other. The built entry list
     * is wrapped so callers of getData cannot add or remove entries.
     */
    public SeriesDataSet(SeriesDataSet.Builder builder) {
        this.dataType = builder.dataType;
        this.startTime = builder.timeSpec.getStartTime();
        this.endTime = builder.timeSpec.getEndTime();
        this.startLocalDateTime = builder.timeSpec.getStartLocalDateTime();
        this.endLocalDateTime = builder.timeSpec.getEndLocalDateTime();
        this.pageToken = SeriesDataSet.Builder.pageTokenOf(builder);
        this.data = Collections.unmodifiableList(builder.dataBuilder.build());
    }

    /**
     * SeriesDataSetCreator calls this. fromName throws IllegalArgumentException for an unknown or
     * missing type name. The bounds arrive as epoch millis and as the text that writeToParcel
     * produced with LocalDateTime.toString.
     */
    public SeriesDataSet(
            String dataTypeName, Long startTimeMillis, Long endTimeMillis,
            String startLocalDateTime, String endLocalDateTime,
            String pageToken, List data) {
        this.dataType = SeriesDataTypes.fromName(dataTypeName);
        this.startTime = TimeConverters.toInstant(startTimeMillis);
        this.endTime = TimeConverters.toInstant(endTimeMillis);
        this.startLocalDateTime = TimeConverters.toLocalDateTime(startLocalDateTime);
        this.endLocalDateTime = TimeConverters.toLocalDateTime(endLocalDateTime);
        this.pageToken = pageToken;
        this.data = Collections.unmodifiableList(data);
    }

    public static SeriesDataSet.Builder builder(SeriesDataType seriesDataType) {
        return new SeriesDataSet.Builder(seriesDataType);
    }

    @Override
    public boolean equals(Object obj) {
        // Checks identity first, then all seven fields with Objects.equals, so a null bound
        // matches only another null. The data lists compare element by element, in order.
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SeriesDataSet)) {
            return false;
        }

        SeriesDataSet other = (SeriesDataSet) obj;

        return Objects.equals(this.startTime, other.startTime) &&
                Objects.equals(this.endTime, other.endTime) &&
                Objects.equals(this.dataType, other.dataType) &&
                Objects.equals(this.startLocalDateTime, other.startLocalDateTime) &&
                Objects.equals(this.endLocalDateTime, other.endLocalDateTime) &&
                Objects.equals(this.pageToken, other.pageToken) &&
                Objects.equals(this.data, other.data);
    }

    @Override
    public List<SeriesData> getData() {
        return this.data;
    }

    @Override
    public SeriesDataType getDataType() {
        return this.dataType;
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
        return this.pageToken;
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
        // Hashes the same seven fields that equals compares, so equal sets always have equal
        // hashes.
        return Arrays.hashCode(new Object[]{this.dataType, this.startTime, this.endTime, this.startLocalDateTime, this.endLocalDateTime, this.pageToken, this.data});
    }

    @Override
    public String toString() {
        // Each bound prints as its instant when that is set, otherwise as its local date-time.
        StringBuilder builder =
                new StringBuilder("SeriesDataSet")
                        .append(" ")
                        .append(this.getStartTime() != null ? this.getStartTime() : this.getStartLocalDateTime())
                        .append(" - ")
                        .append(this.getEndTime() != null ? this.getEndTime() : this.getEndLocalDateTime())
                        .append(" [");
        // Every entry is followed by ", ", so two entries a and b print as "[a, b, ]".
        data.stream()
                .forEach(entry -> {
                    builder.append((SeriesData) entry).append(", ");
                });


        return builder.append("]").toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 1 carries the type's name, which the creator turns back into the constant through
        // SeriesDataTypes.fromName.
        SafeParcelWriter.writeString(parcel, 1, this.dataType.getName(), false);
        Instant startTime = this.startTime;
        // A missing bound is written as a null Long, so the reader can tell it apart from zero.
        // toEpochMilli drops sub-millisecond digits, so only millisecond precision survives a
        // round trip.
        Long epoch;
        if (startTime != null)
            epoch = startTime.toEpochMilli();
        else
            epoch = null;
        SafeParcelWriter.writeLongObject(parcel, 2, epoch, false);
        Instant endTime = this.endTime;
        if (endTime != null)
            epoch = endTime.toEpochMilli();
        else
            epoch = null;
        SafeParcelWriter.writeLongObject(parcel, 3, epoch, false);
        SafeParcelWriter.writeString(parcel, 4, this.getPageToken(), false);
        // Each entry writes itself into the typed list, and the creator reads the entries back
        // with SeriesData.CREATOR.
        SafeParcelWriter.writeTypedList(parcel, 5, this.getData(), false);
        // The local bounds travel as their toString text in fields 6 and 7. They can follow the
        // list because the reader dispatches by id, not by position.
        LocalDateTime startLocalDateTime = this.startLocalDateTime;
        String startText;
        if (startLocalDateTime != null)
            startText = startLocalDateTime.toString();
        else
            startText = null;
        SafeParcelWriter.writeString(parcel, 6, startText, false);
        String endText = null;
        LocalDateTime endLocalDateTime = this.endLocalDateTime;
        if (endLocalDateTime != null)
            endText = endLocalDateTime.toString();

        SafeParcelWriter.writeString(parcel, 7, endText, false);
        // Back-fills the object's total size, which validateObjectHeader on the reading side uses
        // as its end offset.
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    /**
     * AbstractDataSetBuilder gathers the data type, the time spec and the entries. This subclass
     * adds only the page token, and getBuiltInstance constructs the set from the builder's current
     * state.
     */
    public static final class Builder
            extends AbstractDataSetBuilder<SeriesDataSet.Builder, SeriesData, SeriesDataSet, SeriesDataType> {
        private String pageToken;

        public Builder(SeriesDataType type) {
            super(type);
        }

        public static String pageTokenOf(SeriesDataSet.Builder builder) {
            return builder.pageToken;
        }

        @Override
        public SeriesDataSet getBuiltInstance() {
            return new SeriesDataSet(this);
        }

        public SeriesDataSet.Builder getThis() {
            return this;
        }

        /**
         * Optional. When it is never set the token stays null, both in the set and in the parcel.
         */
        public SeriesDataSet.Builder setPageToken(String pageToken) {
            this.pageToken = pageToken;
            return this;
        }
    }
}
