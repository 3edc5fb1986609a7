/*
 * Describes one aggregated read: a time span plus three ordered lists of cumulative, statistical
 * and count aggregation specs, sent across processes as a safe parcel. Builder gathers the specs
 * into Guava immutable lists and requires a TimeSpec before build.
 * ReadAggregatedDataRequestCreator reads the lists and time spec back from parcel fields 1 to 4
 * and calls the public constructor directly, so that path bypasses the builder's time spec check.
 * writeToParcel uses the same field ids as the creator.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A data read API request that specifies parameters for reading aggregated data.
 */
public final class ReadAggregatedDataRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ReadAggregatedDataRequest> CREATOR =
            new ReadAggregatedDataRequestCreator();

    /**
     * Raw lists; the typed getters return each one as a list of its matching spec class.
     */
    private final List cumulativeAggregationSpecs;
    private final List statisticalAggregationSpecs;
    private final List countAggregationSpecs;
    private final TimeSpec timeSpec;

    /**
     * Each list must be non-null, because Collections.unmodifiableList throws NullPointerException
     * on null. The lists are wrapped so that callers of the getters cannot modify them. A null
     * time spec is accepted here.
     */
    public ReadAggregatedDataRequest(
            List cumulativeAggregationSpecs,
            List statisticalAggregationSpecs,
            List countAggregationSpecs,
            TimeSpec timeSpec) {
        this.cumulativeAggregationSpecs = Collections.unmodifiableList(cumulativeAggregationSpecs);
        this.statisticalAggregationSpecs =
                Collections.unmodifiableList(statisticalAggregationSpecs);
        this.countAggregationSpecs = Collections.unmodifiableList(countAggregationSpecs);
        this.timeSpec = timeSpec;
    }

    public static ReadAggregatedDataRequest.Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ReadAggregatedDataRequest)) {
            return false;
        }
        ReadAggregatedDataRequest that = (ReadAggregatedDataRequest) object;
        // Lists compare element by element in order, so adding specs A then B gives a request that
        // differs from adding B then A.
        return Objects.equals(this.cumulativeAggregationSpecs, that.cumulativeAggregationSpecs)
                && Objects.equals(this.statisticalAggregationSpecs, that.statisticalAggregationSpecs)
                && Objects.equals(this.countAggregationSpecs, that.countAggregationSpecs)
                && Objects.equals(this.timeSpec, that.timeSpec);
    }

    public List<CountAggregationSpec> getCountAggregationSpecs() {
        return countAggregationSpecs;
    }

    public List<CumulativeAggregationSpec> getCumulativeAggregationSpecs() {
        return cumulativeAggregationSpecs;
    }

    public List<StatisticalAggregationSpec> getStatisticalAggregationSpecs() {
        return statisticalAggregationSpecs;
    }

    public TimeSpec getTimeSpec() {
        return timeSpec;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares.
        return Arrays.hashCode(
                new Object[] {
                    cumulativeAggregationSpecs, statisticalAggregationSpecs,
                    countAggregationSpecs, timeSpec
                });
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        // Each list is written as a typed list of parcelables and rebuilt on the other side with
        // that spec class's CREATOR.
        SafeParcelWriter.writeTypedList(dest, 1, getCumulativeAggregationSpecs(), false);
        SafeParcelWriter.writeTypedList(dest, 2, getStatisticalAggregationSpecs(), false);
        SafeParcelWriter.writeTypedList(dest, 3, getCountAggregationSpecs(), false);
        // The time spec is nested as its own parcelable under field 4.
        SafeParcelWriter.writeParcelable(dest, 4, getTimeSpec(), flags, false);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }

    /** Builder for {@link ReadAggregatedDataRequest}. Requires that a time spec is provided. */
    public static final class Builder {
        /**
         * Guava's ImmutableList.Builder rejects null elements with NullPointerException when they
         * are added, so a null spec fails in the add call rather than in build.
         */
        private final ImmutableList.Builder<CumulativeAggregationSpec> cumulativeSpecs = new ImmutableList.Builder<>();
        private final ImmutableList.Builder<StatisticalAggregationSpec> statisticalSpecs =
                new ImmutableList.Builder<>();
        private final ImmutableList.Builder<CountAggregationSpec> countSpecs = new ImmutableList.Builder<>();
        /**
         * Stays null until setTimeSpec is called; build checks it.
         */
        private TimeSpec timeSpec;

        public ReadAggregatedDataRequest.Builder addCountAggregationSpec(
                CountAggregationSpec countAggregationSpec) {
            this.countSpecs.add(countAggregationSpec);
            return this;
        }

        public ReadAggregatedDataRequest.Builder addCumulativeAggregationSpec(
                CumulativeAggregationSpec cumulativeAggregationSpec) {
            this.cumulativeSpecs.add(cumulativeAggregationSpec);
            return this;
        }

        public ReadAggregatedDataRequest.Builder addStatisticalAggregationSpec(
                StatisticalAggregationSpec statisticalAggregationSpec) {
            this.statisticalSpecs.add(statisticalAggregationSpec);
            return this;
        }

        public ReadAggregatedDataRequest build() {
            // Throws IllegalStateException when no time spec was set. Empty spec lists are allowed
            // and give a request with no aggregations.
            Preconditions.checkState(timeSpec != null, "TimeSpec must be set");
            // The list builders can be built again, so calling build twice gives two equal
            // requests. Specs added after the first build appear only in the second request.
            return new ReadAggregatedDataRequest(
                    this.cumulativeSpecs.build(),
                    this.statisticalSpecs.build(),
                    this.countSpecs.build(),
                    this.timeSpec);
        }

        /**
         * Replaces any earlier time spec; passing null makes a later build fail.
         */
        public ReadAggregatedDataRequest.Builder setTimeSpec(TimeSpec timeSpec) {
            this.timeSpec = timeSpec;
            return this;
        }
    }
}
