/*
 * Holds three read-only lists of aggregated items and carries them across a parcel. The
 * constructor wraps each list, the getters hand out those views, and writeToParcel writes them as
 * typed lists. Builder gathers items by kind and passes immutable lists to the constructor, and
 * equality and hashing cover all three lists.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Result of an aggregate read over one time span: one count, cumulative or statistical data item
 * per requested spec. The field ids in writeToParcel must match ReadAggregatedDataResponseCreator.
 */
public final class ReadAggregatedDataResponse extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ReadAggregatedDataResponse> CREATOR =
      new ReadAggregatedDataResponseCreator();
  private final List<CumulativeData> cumulativeData;
  private final List<StatisticalData> statisticalData;
  private final List<CountData> countData;

  public ReadAggregatedDataResponse(
      List<CumulativeData> cumulativeData, List<StatisticalData> statisticalData, List<CountData> countData) {
    // unmodifiableList wraps without copying, so a caller that keeps the mutable list can still
    // change what the getters show, and a null list throws NullPointerException here. Lists from
    // Builder are already immutable.
    this.cumulativeData = Collections.unmodifiableList(cumulativeData);
    this.statisticalData = Collections.unmodifiableList(statisticalData);
    this.countData = Collections.unmodifiableList(countData);
  }

  public List<CountData> getCountData() {
    return countData;
  }

  public List<CumulativeData> getCumulativeData() {
    return cumulativeData;
  }

  public List<StatisticalData> getStatisticalData() {
    return statisticalData;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ReadAggregatedDataResponse)) {
      return false;
    }
    ReadAggregatedDataResponse that = (ReadAggregatedDataResponse) o;
    // Lists compare element by element and in order, so the same items added in another order make
    // unequal responses.
    return Objects.equals(cumulativeData, that.cumulativeData)
        && Objects.equals(statisticalData, that.statisticalData)
        && Objects.equals(countData, that.countData);
  }

  @Override
  public int hashCode() {
    // Hashes the same three lists that equals compares, so equal responses get equal hash codes.
    return Arrays.hashCode(new Object[] {cumulativeData, statisticalData, countData});
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // Ids run cumulative 1, statistical 2, count 3, which is not the getter order, so a reader
    // must map fields by id. Passing false writes nothing for a null list, a case the constructor
    // already rejects.
    SafeParcelWriter.writeTypedList(dest, 1, cumulativeData, false);
    SafeParcelWriter.writeTypedList(dest, 2, statisticalData, false);
    SafeParcelWriter.writeTypedList(dest, 3, countData, false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Collects the aggregated data items in the order they are added. */
  public static final class Builder {
    /**
     * ImmutableList.Builder throws NullPointerException on a null item, so a null is rejected when
     * it is added rather than at build.
     */
    private final ImmutableList.Builder<CumulativeData> cumulativeData = new ImmutableList.Builder<>();
    private final ImmutableList.Builder<StatisticalData> statisticalData = new ImmutableList.Builder<>();
    private final ImmutableList.Builder<CountData> countData = new ImmutableList.Builder<>();

    public Builder addCountData(CountData data) {
      countData.add(data);
      return this;
    }

    public Builder addCumulativeData(CumulativeData data) {
      cumulativeData.add(data);
      return this;
    }

    public Builder addStatisticalData(StatisticalData data) {
      statisticalData.add(data);
      return this;
    }

    /**
     * Each call snapshots the items added so far and leaves the builder usable, so a later build
     * includes the earlier items plus any added since.
     */
    public ReadAggregatedDataResponse build() {
      return new ReadAggregatedDataResponse(
          cumulativeData.build(), statisticalData.build(), countData.build());
    }
  }
}
