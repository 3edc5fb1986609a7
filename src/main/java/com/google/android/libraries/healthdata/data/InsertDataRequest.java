/*
 * Carries the sample, interval and series records to insert in one request, either assembled
 * through Builder or rebuilt from a parcel. Builder accumulates records in three Guava list
 * builders and enforces one shared budget of data values. The Builder-based constructor snapshots
 * those builders into unmodifiable lists. When parcelled, the sample and interval lists are packed
 * into batch parcelables under field ids 1 and 2, and the series list is written as a typed list
 * under id 3, which is what InsertDataRequestCreator reads back.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.internal.BatchCursor;
import com.google.common.collect.ImmutableList;
import com.google.android.libraries.healthdata.internal.ParcelableBatch;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class InsertDataRequest extends AbstractSafeParcelable {
    private final List<SampleData> sampleData;
    private final List<IntervalData> intervalData;
    private final List<SeriesData> seriesData;

    public static final Parcelable.Creator<InsertDataRequest> CREATOR = new InsertDataRequestCreator();

    /**
     * Calls build() on the builder's live list builders, so each request is a snapshot. Records
     * added to the same Builder afterwards do not change this request but do appear in the next
     * build().
     */
    public InsertDataRequest(Builder builder) {
        this.sampleData = Collections.unmodifiableList(Builder.sampleDataOf(builder).build());
        this.intervalData = Collections.unmodifiableList(Builder.intervalDataOf(builder).build());
        this.seriesData = Collections.unmodifiableList(Builder.seriesDataOf(builder).build());
    }

    /**
     * Used by the parcel creator, which passes null for any field absent from the parcel.
     * seriesData must not be null, because Collections.unmodifiableList throws
     * NullPointerException on null.
     */
    public InsertDataRequest(BatchCursor sampleDataBatch, BatchCursor intervalDataBatch, List<SeriesData> seriesData) {
        this.sampleData = ParcelableBatch.<SampleData>fromBatch(sampleDataBatch, SampleData.CREATOR);
        this.intervalData =
                ParcelableBatch.<IntervalData>fromBatch(intervalDataBatch, IntervalData.CREATOR);

        this.seriesData = Collections.unmodifiableList(seriesData);
    }

    /** Creates a request builder. */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InsertDataRequest)) {
            return false;
        }
        InsertDataRequest that = (InsertDataRequest) o;
        // Equality and hashCode both cover all three lists, so requests holding equal records in
        // the same order compare equal.
        return Objects.equals(this.sampleData, that.sampleData)
                && Objects.equals(this.intervalData, that.intervalData)
                && Objects.equals(this.seriesData, that.seriesData);
    }

    /** Returns the list of interval data to be inserted */
    public List<IntervalData> getIntervalDataList() {
        return intervalData;
    }

    /** Returns the list of sample data to be inserted */
    public List<SampleData> getSampleDataList() {
        return sampleData;
    }

    /** Returns the list of series data to be inserted */
    public List<SeriesData> getSeriesDataList() {
        return seriesData;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sampleData, intervalData, seriesData);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adds PARCELABLE_WRITE_RETURN_VALUE to the flags handed to the nested batch parcelables.
        int __tmp = flags | PARCELABLE_WRITE_RETURN_VALUE;
        int __header = SafeParcelWriter.beginObjectHeader((Parcel) dest);
        SafeParcelWriter.writeParcelable(
                (Parcel) dest,
                (int) 1,
                ParcelableBatch.<SampleData>toBatch(this.sampleData),
                (int) __tmp, false);
        SafeParcelWriter.writeParcelable(
                (Parcel) dest,
                (int) 2,
                ParcelableBatch.<IntervalData>toBatch(this.intervalData),
                (int) __tmp, false);
        // Field ids 1, 2 and 3 here must stay in step with the switch in InsertDataRequestCreator,
        // which dispatches on the same ids.
        SafeParcelWriter.writeTypedList((Parcel) dest, (int) 3, this.getSeriesDataList(), false);
        SafeParcelWriter.finishObjectHeader((Parcel) dest, (int) __header);
    }

    /** Builder pattern for the InsertDataRequest class */
    public static final class Builder {
        private final ImmutableList.Builder<SampleData> samples = new ImmutableList.Builder<>();
        private final ImmutableList.Builder<IntervalData> intervals = new ImmutableList.Builder<>();
        private final ImmutableList.Builder<SeriesData> series = new ImmutableList.Builder<>();

        // Number of data values that can still be added to the request.
        private int remainingDataLimit = 100_000;

        /**
         * Lets the InsertDataRequest constructor reach the private list builders. The live builder
         * is returned, so anything added through it bypasses the data limit.
         */
        public static ImmutableList.Builder<IntervalData> intervalDataOf(Builder builder) {
            return builder.intervals;
        }

        public static ImmutableList.Builder<SampleData> sampleDataOf(Builder builder) {
            return builder.samples;
        }

        public static ImmutableList.Builder<SeriesData> seriesDataOf(Builder builder) {
            return builder.series;
        }

        /** Add a single instance of IntervalData to be inserted */
        public Builder addIntervalData(IntervalData intervalData) {
            // Each interval or sample record costs one unit of the budget. Once the budget reaches
            // 0, further adds throw IllegalArgumentException and leave the builder unchanged. A
            // null record passes the check but is rejected by ImmutableList.Builder before the
            // budget is decremented.
            Preconditions.checkArgument(
                    remainingDataLimit > 0, "Data limit reached for a single InsertDataRequest");
            this.intervals.add(intervalData);
            remainingDataLimit--;
            return this;
        }

        /** Add a single instance of SampleData to be inserted */
        public Builder addSampleData(SampleData sampleData) {
            Preconditions.checkArgument(
                    remainingDataLimit > 0, "Data limit reached for a single InsertDataRequest");
            this.samples.add(sampleData);
            remainingDataLimit--;
            return this;
        }

        /** Add a single instance of SeriesData to be inserted */
        public Builder addSeriesData(SeriesData seriesData) {
            // A series record costs as many units as it has values and is accepted only if the
            // whole count fits. For example, with 10 units left, a series of 10 values is accepted
            // and leaves 0, while one of 11 is rejected. A series with no values costs nothing and
            // is accepted even at 0.
            Preconditions.checkArgument(
                    remainingDataLimit >= seriesData.getValues().size(),
                    "Data limit reached for a single InsertDataRequest");
            this.series.add(seriesData);
            remainingDataLimit -= seriesData.getValues().size();
            return this;
        }

        /** Builds the InsertDataRequest object */
        public InsertDataRequest build() {
            return new InsertDataRequest(this);
        }
    }

}
