/*
 * Carries sample, interval and series data records for one update as three read-only lists. The
 * Builder collects items in Guava immutable list builders while drawing on one shared budget of
 * 1000 data points: each sample or interval record costs one, and each series record costs its
 * number of values. The request compares by list equality and goes through a SafeParcel as three
 * typed lists, which UpdateDataRequestCreator reads back.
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

public final class UpdateDataRequest extends AbstractSafeParcelable {

  public static final Parcelable.Creator<UpdateDataRequest> CREATOR = new UpdateDataRequestCreator();
  private final List<SampleData> sampleDataList;
  private final List<IntervalData> intervalDataList;
  private final List<SeriesData> seriesDataList;

  public UpdateDataRequest(
      List<SampleData> sampleDataList,
      List<IntervalData> intervalDataList,
      List<SeriesData> seriesDataList) {
    // unmodifiableList wraps rather than copies, so later changes to a caller's list show through;
    // lists from the Builder are immutable, so its requests cannot change.
    this.sampleDataList = Collections.unmodifiableList(sampleDataList);
    this.intervalDataList = Collections.unmodifiableList(intervalDataList);
    this.seriesDataList = Collections.unmodifiableList(seriesDataList);
  }

  /** Returns a builder for the class. */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    } else if (!(obj instanceof UpdateDataRequest)) {
      return false;
    } else {
      UpdateDataRequest other = (UpdateDataRequest) obj;
      // List equality: the same elements in the same order.
      return Objects.equals(sampleDataList, other.sampleDataList)
          && Objects.equals(intervalDataList, other.intervalDataList)
          && Objects.equals(seriesDataList, other.seriesDataList);
    }
  }

  public List<IntervalData> getIntervalDataList() {
    return intervalDataList;
  }

  public List<SampleData> getSampleDataList() {
    return sampleDataList;
  }

  public List<SeriesData> getSeriesDataList() {
    return seriesDataList;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {sampleDataList, intervalDataList, seriesDataList});
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int parcelableSize = SafeParcelWriter.beginObjectHeader(out);
    // Ids 1 to 3 must match UpdateDataRequestCreator.
    SafeParcelWriter.writeTypedList(out, 1, getSampleDataList(), false);
    SafeParcelWriter.writeTypedList(out, 2, getIntervalDataList(), false);
    SafeParcelWriter.writeTypedList(out, 3, getSeriesDataList(), false);
    SafeParcelWriter.finishObjectHeader(out, parcelableSize);
  }

  /** This builder can be used to build a valid {@link UpdateDataRequest}. */
  public static final class Builder {

    private final ImmutableList.Builder<SampleData> sampleDataItems = new ImmutableList.Builder<>();
    private final ImmutableList.Builder<IntervalData> intervalDataItems = new ImmutableList.Builder<>();
    private final ImmutableList.Builder<SeriesData> seriesDataItems = new ImmutableList.Builder<>();
    /**
     * One budget shared by all three lists; sample and interval items cost 1, and series items
     * cost their value count.
     */
    private int remainingDataLimit = 1000;

    public Builder addIntervalData(IntervalData intervalData) {
      // Checked before adding, so a failed call leaves the builder unchanged; after 1000 single
      // items, the next call throws IllegalStateException.
      Preconditions.checkState(remainingDataLimit > 0, "Data limit reached for a single UpdateDataRequest");
      intervalDataItems.add(intervalData);
      remainingDataLimit--;
      return this;
    }

    public Builder addSampleData(SampleData sampleData) {
      Preconditions.checkState(remainingDataLimit > 0, "Data limit reached for a single UpdateDataRequest");
      sampleDataItems.add(sampleData);
      remainingDataLimit--;
      return this;
    }

    public Builder addSeriesData(SeriesData seriesData) {
      // For example, with 1000 left, a series of 600 values leaves 400; a following series of 500
      // fails because 400 < 500, while one of 400 leaves exactly 0. A series with no values costs
      // nothing and passes even at 0.
      Preconditions.checkState(
          remainingDataLimit >= seriesData.getValues().size(),
          "Data limit reached for a single UpdateDataRequest");
      seriesDataItems.add(seriesData);
      remainingDataLimit -= seriesData.getValues().size();
      return this;
    }

    /**
     * Each call builds immutable lists from everything added so far; the budget is not reset.
     */
    public UpdateDataRequest build() {
      return new UpdateDataRequest(
          sampleDataItems.build(), intervalDataItems.build(), seriesDataItems.build());
    }
  }
}
