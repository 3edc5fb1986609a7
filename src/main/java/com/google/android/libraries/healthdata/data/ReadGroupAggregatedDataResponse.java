/*
 * Holds the result of a grouped aggregate read as three read-only lists: cumulative, statistical
 * and count data sets. It carries that result across an Android Parcel. Lists arrive either
 * through the public constructor or through Builder, which gathers sets one at a time into Guava
 * immutable lists. writeToParcel stores them under field ids 1, 2 and 3 in that order, and
 * ReadGroupAggregatedDataResponseCreator maps the same ids back. Keep the ids, the list types and
 * the creator's case labels in step.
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

/**
 * The class is not final, and equals uses instanceof, so an instance of a subclass with equal
 * lists compares equal to a plain instance.
 */
public class ReadGroupAggregatedDataResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ReadGroupAggregatedDataResponse> CREATOR = new ReadGroupAggregatedDataResponseCreator();
    private final List cumulativeDataSets;
    private final List statisticalDataSets;
    private final List countDataSets;

    public ReadGroupAggregatedDataResponse(List cumulativeDataSets, List statisticalDataSets, List countDataSets) {
        // Wraps each list without copying it. A null list throws NullPointerException here, which
        // is what happens when the creator met no field for it.
        this.cumulativeDataSets = Collections.unmodifiableList(cumulativeDataSets);
        this.statisticalDataSets = Collections.unmodifiableList(statisticalDataSets);
        this.countDataSets = Collections.unmodifiableList(countDataSets);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The Guava builders throw NullPointerException on a null element. Each call to build()
         * snapshots what has been added so far.
         */
        private final ImmutableList.Builder cumulativeDataSets = new ImmutableList.Builder<>();
        private final ImmutableList.Builder statisticalDataSets = new ImmutableList.Builder<>();
        private final ImmutableList.Builder countDataSets = new ImmutableList.Builder<>();
        public Builder addCountDataSet(CountDataSet countDataSet) {
            this.countDataSets.add(countDataSet);
            return this;
        }

        public Builder addCumulativeDataSet(CumulativeDataSet cumulativeDataSet) {
            this.cumulativeDataSets.add(cumulativeDataSet);
            return this;
        }

        public Builder addStatisticalDataSet(StatisticalDataSet statisticalDataSet) {
            this.statisticalDataSets.add(statisticalDataSet);
            return this;
        }

        public ReadGroupAggregatedDataResponse build() {
            // The constructor's argument order is cumulative, statistical, count, which differs
            // from the order of the adder methods above.
            return new ReadGroupAggregatedDataResponse(this.cumulativeDataSets.build(), this.statisticalDataSets.build(), this.countDataSets.build());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReadGroupAggregatedDataResponse)) {
            return false;
        }
        ReadGroupAggregatedDataResponse readGroupAggregatedDataResponse = (ReadGroupAggregatedDataResponse) o;
        // Order matters inside each list: the same sets in another order make the responses
        // unequal.
        return Objects.equals(this.cumulativeDataSets, readGroupAggregatedDataResponse.cumulativeDataSets) && Objects.equals(this.statisticalDataSets, readGroupAggregatedDataResponse.statisticalDataSets) && Objects.equals(this.countDataSets, readGroupAggregatedDataResponse.countDataSets);
    }

    public List<CountDataSet> getCountDataSets() {
        return this.countDataSets;
    }

    public List<CumulativeDataSet> getCumulativeDataSets() {
        return this.cumulativeDataSets;
    }

    public List<StatisticalDataSet> getStatisticalDataSets() {
        return this.statisticalDataSets;
    }

    @Override
    public int hashCode() {
        // Combines the three lists in the same order equals checks them, so equal responses hash
        // alike.
        return Arrays.hashCode(new Object[]{this.cumulativeDataSets, this.statisticalDataSets, this.countDataSets});
    }

    @Override
    public String toString() {
        // Starts with the runtime class's simple name, so a subclass prints its own name. Each
        // element gets a trailing ", ": one count set c prints as "[c, ]".
        StringBuilder builder = new StringBuilder(getClass().getSimpleName()).append("\nCumulativeDataSets: [");
        cumulativeDataSets.stream().forEach(dataSet -> builder.append((CumulativeDataSet) dataSet).append(", "));
        builder.append("]").append("\nStatisticalDataSets: [");
        statisticalDataSets.stream().forEach(dataSet -> builder.append((StatisticalDataSet) dataSet).append(", "));
        builder.append("]").append("\nCountDataSets: [");
        countDataSets.stream().forEach(dataSet -> builder.append((CountDataSet) dataSet).append(", "));
        return builder.append("]").toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        // These ids must match ReadGroupAggregatedDataResponseCreator: 1 is cumulative, 2 is
        // statistical, 3 is count.
        SafeParcelWriter.writeTypedList(dest, 1, this.cumulativeDataSets, false);
        SafeParcelWriter.writeTypedList(dest, 2, this.statisticalDataSets, false);
        SafeParcelWriter.writeTypedList(dest, 3, this.countDataSets, false);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }
}
