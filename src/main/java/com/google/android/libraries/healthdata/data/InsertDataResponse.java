/*
 * Holds the UIDs assigned to inserted sample, interval and series records, in three separate
 * lists. The builder collects non-empty UID strings. On write, the parcel path turns each list
 * into a one-column batch table keyed "uid" under field ids 1 to 3. On read, it turns such tables
 * back into lists and closes each batch. createUidTable and readUids are inverses and must agree
 * on the column name.
 */
package com.google.android.libraries.healthdata.data;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;
import com.google.android.libraries.healthdata.internal.ValuesBatch;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class InsertDataResponse extends AbstractSafeParcelable {

    private final List<String> sampleUids;
    private final List<String> intervalUids;
    private final List<String> seriesUids;

    public static final Parcelable.Creator<InsertDataResponse> CREATOR = new InsertDataResponseCreator();

    /**
     * Snapshots the builder's list builders into unmodifiable lists, so later adds to the same
     * Builder do not affect this response.
     */
    public InsertDataResponse(Builder builder) {
        this.sampleUids = Collections.unmodifiableList(Builder.sampleUidsOf(builder).build());
        this.intervalUids = Collections.unmodifiableList(Builder.intervalUidsOf(builder).build());
        this.seriesUids = Collections.unmodifiableList(Builder.seriesUidsOf(builder).build());
    }

    /**
     * Parcel-side constructor. readUids reads each batch fully and then closes it. A null batch
     * yields an empty list rather than null.
     */
    public InsertDataResponse(
            BatchCursor sampleDataUidBatch,
            BatchCursor intervalDataUidBatch,
            BatchCursor seriesDataUidBatch) {
        this.sampleUids = readUids(sampleDataUidBatch);
        this.intervalUids = readUids(intervalDataUidBatch);
        this.seriesUids = readUids(seriesDataUidBatch);
    }

    /** Creates a Response builder. */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds a table with a single "uid" column and one row per UID, in list order. An empty list
     * yields a table with no rows, so writeToParcel writes all three fields even when a list is
     * empty.
     */
    private static BatchCursor createUidTable(List<String> dataUids) {
        ValuesBatch valuesListBuilder = BatchCursor.newBuilder(new String[] { "uid" });
        for (String dataUid : dataUids) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("uid", dataUid);
            valuesListBuilder.addRow(contentValues);
        }
        return valuesListBuilder.build();
    }

    /**
     * Returns the UIDs in row order as an unmodifiable list. For example, a batch with rows "a"
     * and "b" gives ["a", "b"] and leaves the batch closed.
     */
    private static List<String> readUids(BatchCursor uidBatch) {
        if (uidBatch == null) {
            return Collections.emptyList();
        }

        // Requires an open batch and throws IllegalStateException otherwise. Because the batch is
        // closed below, the same batch cannot be read twice.
        Preconditions.checkState((boolean) (uidBatch.isClosed() ^ true));
        ArrayList<String> uids = new ArrayList<>(uidBatch.getCount());
        for (int i = 0; i < uidBatch.getCount(); i++) {
            // Reads row i of the "uid" column, passing the window index the batch reports for that
            // row.
            uids.add(uidBatch.getString("uid", i, uidBatch.getWindowIndex(i)));
        }
        uidBatch.close();
        return Collections.unmodifiableList(uids);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InsertDataResponse)) {
            return false;
        }
        InsertDataResponse that = (InsertDataResponse) o;
        return Objects.equals(this.sampleUids, that.sampleUids)
                && Objects.equals(this.intervalUids, that.intervalUids)
                && Objects.equals(this.seriesUids, that.seriesUids);
    }

    /** Returns the list of interval data UIDs that were inserted */
    public List<String> getIntervalUids() {
        return intervalUids;
    }

    /** Returns the list of sample data UIDs that were inserted */
    public List<String> getSampleUids() {
        return sampleUids;
    }

    /** Returns the list of Series data UIDs that were inserted */
    public List<String> getSeriesUids() {
        return seriesUids;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sampleUids, intervalUids, seriesUids);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The added flag is forwarded to each nested UID table parcelable.
        int __tmp = flags | PARCELABLE_WRITE_RETURN_VALUE;
        int __header = SafeParcelWriter.beginObjectHeader((Parcel) dest);
        // Field ids 1, 2 and 3 must stay aligned with the ids the reader behind CREATOR dispatches
        // on.
        SafeParcelWriter.writeParcelable(
                (Parcel) dest, (int) 1, createUidTable(this.sampleUids), (int) __tmp, false);
        SafeParcelWriter.writeParcelable(
                (Parcel) dest, (int) 2, createUidTable(this.intervalUids), (int) __tmp, false);
        SafeParcelWriter.writeParcelable(
                (Parcel) dest, (int) 3, createUidTable(this.seriesUids), (int) __tmp, false);
        SafeParcelWriter.finishObjectHeader((Parcel) dest, (int) __header);
    }

    /** Builder pattern for the InsertDataResponse class */
    public static final class Builder {

        private final ImmutableList.Builder<String> samples = new ImmutableList.Builder<>();
        private final ImmutableList.Builder<String> intervals = new ImmutableList.Builder<>();
        private final ImmutableList.Builder<String> series = new ImmutableList.Builder<>();

        /**
         * Gives the constructor the mutable list builders. Adds made through them skip the
         * null-or-empty check done by the add methods.
         */
        public static ImmutableList.Builder<String> intervalUidsOf(Builder builder) {
            return builder.intervals;
        }

        public static ImmutableList.Builder<String> sampleUidsOf(Builder builder) {
            return builder.samples;
        }

        public static ImmutableList.Builder<String> seriesUidsOf(Builder builder) {
            return builder.series;
        }

        /** Add a single instance of IntervalData UID that was inserted */
        public Builder addIntervalUid(String intervalUid) {
            // Null or empty UIDs are rejected with IllegalArgumentException. Duplicates are kept,
            // and the list keeps the order of the adds.
            Preconditions.checkArgument(
                    !Strings.isNullOrEmpty(intervalUid), "Interval UID can not be null or empty");
            this.intervals.add(intervalUid);
            return this;
        }

        /** Add a single instance of SampleData UID that was inserted */
        public Builder addSampleUid(String sampleUid) {
            Preconditions.checkArgument(
                    !Strings.isNullOrEmpty(sampleUid), "Sample UID can not be null or empty");
            this.samples.add(sampleUid);
            return this;
        }

        /** Add a single instance of SeriesData UID that was inserted */
        public Builder addSeriesUid(String seriesUid) {
            Preconditions.checkArgument(
                    !Strings.isNullOrEmpty(seriesUid), "Series UID can not be null or empty");
            this.series.add(seriesUid);
            return this;
        }

        /** Builds the InsertDataResponse object */
        public InsertDataResponse build() {
            return new InsertDataResponse(this);
        }
    }

}
