/*
 * Holds the result of a data read as three read-only lists: sample, interval and series data sets.
 * It carries that result across an Android Parcel. Callers either pass the three lists to the
 * public constructor or add sets one at a time to Builder, whose build() hands Guava immutable
 * lists to that same constructor. writeToParcel stores the lists under field ids 1, 2 and 3, and
 * ReadDataResponseCreator reads them back by those ids, so the two classes must change together.
 * equals and hashCode both look at all three lists, in order.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ReadDataResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ReadDataResponse> CREATOR = new ReadDataResponseCreator();
    private final List sampleDataSets;
    private final List intervalDataSets;
    private final List seriesDataSets;

    public ReadDataResponse(List sampleDataSets, List intervalDataSets, List seriesDataSets) {
        // Each list is wrapped in a read-only view rather than copied, so later changes to a
        // caller's mutable list show through. A null argument makes Collections.unmodifiableList
        // throw NullPointerException.
        this.sampleDataSets = Collections.unmodifiableList(sampleDataSets);
        this.intervalDataSets = Collections.unmodifiableList(intervalDataSets);
        this.seriesDataSets = Collections.unmodifiableList(seriesDataSets);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * There is one Guava builder per kind of data set. Guava rejects null elements, so adding
         * a null set throws NullPointerException at once.
         */
        private final ImmutableList.Builder sampleDataSets = new ImmutableList.Builder<>();
        private final ImmutableList.Builder intervalDataSets = new ImmutableList.Builder<>();
        private final ImmutableList.Builder seriesDataSets = new ImmutableList.Builder<>();
        public Builder addIntervalDataSet(IntervalDataSet intervalDataSet) {
            this.intervalDataSets.add(intervalDataSet);
            return this;
        }

        public Builder addSampleDataSet(SampleDataSet sampleDataSet) {
            this.sampleDataSets.add(sampleDataSet);
            return this;
        }

        public Builder addSeriesDataSet(SeriesDataSet seriesDataSet) {
            this.seriesDataSets.add(seriesDataSet);
            return this;
        }

        /**
         * build() can be called more than once. Each call takes a snapshot of the sets added so
         * far, and later adds do not change responses already built.
         */
        public ReadDataResponse build() {
            return new ReadDataResponse(this.sampleDataSets.build(), this.intervalDataSets.build(), this.seriesDataSets.build());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReadDataResponse)) {
            return false;
        }
        ReadDataResponse readDataResponse = (ReadDataResponse) o;
        // Lists compare element by element in order, so the same sets added in a different order
        // make the responses unequal.
        return Objects.equals(this.sampleDataSets, readDataResponse.sampleDataSets) && Objects.equals(this.intervalDataSets, readDataResponse.intervalDataSets) && Objects.equals(this.seriesDataSets, readDataResponse.seriesDataSets);
    }

    public List<IntervalDataSet> getIntervalDataSets() {
        return this.intervalDataSets;
    }

    public List<SampleDataSet> getSampleDataSets() {
        return this.sampleDataSets;
    }

    public List<SeriesDataSet> getSeriesDataSets() {
        return this.seriesDataSets;
    }

    @Override
    public int hashCode() {
        // Hashes the same three lists that equals compares, in a fixed order, so equal responses
        // always hash alike.
        return Arrays.hashCode(new Object[]{this.sampleDataSets, this.intervalDataSets, this.seriesDataSets});
    }

    @Override
    public String toString() {
        // Every element is followed by ", ", including the last one. Two sample sets a and b print
        // as "[a, b, ]", and an empty list prints as "[]".
        StringBuilder builder = new StringBuilder("ReadDataResponse").append("\nSampleDataSets: [");
        sampleDataSets.stream().forEach(dataSet -> builder.append((SampleDataSet) dataSet).append(", "));
        builder.append("]").append("\nIntervalDataSets: [");
        intervalDataSets.stream().forEach(dataSet -> builder.append((IntervalDataSet) dataSet).append(", "));
        builder.append("]").append("\nSeriesDataSets: [");
        seriesDataSets.stream().forEach(dataSet -> builder.append((SeriesDataSet) dataSet).append(", "));
        return builder.append("]").toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        // These field ids must match the case labels in ReadDataResponseCreator. The final false
        // means a null list would be left out rather than written, though the constructor never
        // stores null.
        SafeParcelWriter.writeTypedList(dest, 1, this.sampleDataSets, false);
        SafeParcelWriter.writeTypedList(dest, 2, this.intervalDataSets, false);
        SafeParcelWriter.writeTypedList(dest, 3, this.seriesDataSets, false);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
