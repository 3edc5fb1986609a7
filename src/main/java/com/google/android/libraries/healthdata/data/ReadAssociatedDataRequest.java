/*
 * Describes which data to read for one source item, named by its data type and UID, as six lists
 * of data types grouped by kind. Callers fill it through the Builder, whose constructor rejects a
 * missing source and whose add methods collect into immutable list builders; the private
 * constructor freezes those lists. Across a parcel each type travels as its name: writeToParcel
 * turns types into names with toNames, and the public constructor, used by the creator, turns
 * names back into types with fromNames through DataTypeHelper.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Reads the data recorded during one source item, for example a session: the provider bounds
 * each listed data type to the time span and origin of the item with the given UID. Types cross
 * the parcel as their names (field 1 the source type, 2 the UID, 3 to 8 the type lists).
 */
public final class ReadAssociatedDataRequest extends AbstractSafeParcelable {
  /**
   * Paired with writeToParcel; both sides must agree on field ids 1 to 8 and on the order of the
   * six lists.
   */
  public static final Parcelable.Creator<ReadAssociatedDataRequest> CREATOR =
      new ReadAssociatedDataRequestCreator();
  private final DataType sourceDataType;
  private final String sourceDataUid;
  /**
   * Both constructors store immutable lists, the private one from the Builder and the public one
   * from fromNames. An empty list means no type of that kind was asked for.
   */
  private final List<SampleDataType> sampleDataTypes;
  private final List<IntervalDataType> intervalDataTypes;
  private final List<SeriesDataType> seriesDataTypes;
  /**
   * Count types accept any DataType, while each other list takes a narrower kind.
   */
  private final List<DataType> countDataTypes;
  private final List<CumulativeDataType> cumulativeDataTypes;
  private final List<StatisticalDataType> statisticalDataTypes;

  /**
   * Each build() on an ImmutableList.Builder makes a new list, so types added to the same Builder
   * after this call do not change a request already built.
   */
  private ReadAssociatedDataRequest(Builder builder) {
    this.sourceDataType = builder.sourceDataType;
    this.sourceDataUid = builder.sourceDataUid;
    this.sampleDataTypes = builder.sampleDataTypes.build();
    this.intervalDataTypes = builder.intervalDataTypes.build();
    this.seriesDataTypes = builder.seriesDataTypes.build();
    this.countDataTypes = builder.countDataTypes.build();
    this.cumulativeDataTypes = builder.cumulativeDataTypes.build();
    this.statisticalDataTypes = builder.statisticalDataTypes.build();
  }

  /** Creates an instance from the names read from a parcel. */
  public ReadAssociatedDataRequest(
      String sourceDataType,
      String sourceDataUid,
      List<String> sampleDataTypes,
      List<String> intervalDataTypes,
      List<String> seriesDataTypes,
      List<String> countDataTypes,
      List<String> cumulativeDataTypes,
      List<String> statisticalDataTypes) {
    // Resolves the source type from its name; the UID is stored exactly as read.
    this.sourceDataType = DataTypeHelper.dataTypeFromName(sourceDataType);
    this.sourceDataUid = sourceDataUid;
    // Each name list must be non-null because fromNames streams it; the creator supplies an empty
    // list for any id it never saw.
    this.sampleDataTypes = fromNames(sampleDataTypes);
    this.intervalDataTypes = fromNames(intervalDataTypes);
    this.seriesDataTypes = fromNames(seriesDataTypes);
    this.countDataTypes = fromNames(countDataTypes);
    this.cumulativeDataTypes = fromNames(cumulativeDataTypes);
    this.statisticalDataTypes = fromNames(statisticalDataTypes);
  }

  /** Returns a builder for the data associated with the item {@code sourceDataUid}. */
  public static Builder builder(DataType sourceDataType, String sourceDataUid) {
    return new Builder(sourceDataType, sourceDataUid);
  }

  /**
   * The cast to T is unchecked: the element kind comes from the parameter the names arrived in,
   * not from the names themselves.
   */
  private static <T extends DataType> List<T> fromNames(List<String> names) {
    return names.stream().map(name -> (T) DataTypeHelper.dataTypeFromName(name)).collect(ImmutableList.toImmutableList());
  }

  /**
   * Keeps list order, so name i belongs to type i. This is the form in which writeToParcel stores
   * each list.
   */
  private static List<String> toNames(List<? extends DataType> types) {
    return types.stream().map(DataType::getName).collect(Collectors.toList());
  }

  public DataType getSourceDataType() {
    return sourceDataType;
  }

  public String getSourceDataUid() {
    return sourceDataUid;
  }

  public List<SampleDataType> getSampleDataTypes() {
    return sampleDataTypes;
  }

  public List<IntervalDataType> getIntervalDataTypes() {
    return intervalDataTypes;
  }

  public List<SeriesDataType> getSeriesDataTypes() {
    return seriesDataTypes;
  }

  public List<DataType> getCountDataTypes() {
    return countDataTypes;
  }

  public List<CumulativeDataType> getCumulativeDataTypes() {
    return cumulativeDataTypes;
  }

  public List<StatisticalDataType> getStatisticalDataTypes() {
    return statisticalDataTypes;
  }

  /**
   * Lists are compared element by element in order, so the same types added in a different order
   * make two requests unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ReadAssociatedDataRequest)) {
      return false;
    }
    ReadAssociatedDataRequest that = (ReadAssociatedDataRequest) o;
    return Objects.equals(sourceDataType, that.sourceDataType)
        && Objects.equals(sourceDataUid, that.sourceDataUid)
        && Objects.equals(sampleDataTypes, that.sampleDataTypes)
        && Objects.equals(intervalDataTypes, that.intervalDataTypes)
        && Objects.equals(seriesDataTypes, that.seriesDataTypes)
        && Objects.equals(countDataTypes, that.countDataTypes)
        && Objects.equals(cumulativeDataTypes, that.cumulativeDataTypes)
        && Objects.equals(statisticalDataTypes, that.statisticalDataTypes);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, in a fixed order, so equal requests hash
    // alike.
    return Arrays.hashCode(
        new Object[] {
          sourceDataType, sourceDataUid, sampleDataTypes, intervalDataTypes, seriesDataTypes,
          countDataTypes, cumulativeDataTypes, statisticalDataTypes
        });
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The creator maps ids 3 to 8 onto its slots 0 to 5 and passes them in constructor order. The
    // ids written here must therefore follow the order sample, interval, series, count,
    // cumulative, statistical.
    int start = SafeParcelWriter.beginObjectHeader(dest);
    // getName is called on the source type, so it must be non-null; the Builder guarantees this
    // for requests it builds.
    SafeParcelWriter.writeString(dest, 1, sourceDataType.getName(), false);
    SafeParcelWriter.writeString(dest, 2, sourceDataUid, false);
    SafeParcelWriter.writeStringList(dest, 3, toNames(sampleDataTypes), false);
    SafeParcelWriter.writeStringList(dest, 4, toNames(intervalDataTypes), false);
    SafeParcelWriter.writeStringList(dest, 5, toNames(seriesDataTypes), false);
    SafeParcelWriter.writeStringList(dest, 6, toNames(countDataTypes), false);
    SafeParcelWriter.writeStringList(dest, 7, toNames(cumulativeDataTypes), false);
    SafeParcelWriter.writeStringList(dest, 8, toNames(statisticalDataTypes), false);
    SafeParcelWriter.finishObjectHeader(dest, start);
  }

  /** Builder for {@link ReadAssociatedDataRequest}. */
  public static final class Builder {
    private final DataType sourceDataType;
    private final String sourceDataUid;
    /**
     * One list builder per kind; add calls append in call order and keep duplicates.
     */
    private final ImmutableList.Builder<SampleDataType> sampleDataTypes = new ImmutableList.Builder<>();
    private final ImmutableList.Builder<IntervalDataType> intervalDataTypes = new ImmutableList.Builder<>();
    private final ImmutableList.Builder<SeriesDataType> seriesDataTypes = new ImmutableList.Builder<>();
    private final ImmutableList.Builder<DataType> countDataTypes = new ImmutableList.Builder<>();
    private final ImmutableList.Builder<CumulativeDataType> cumulativeDataTypes =
        new ImmutableList.Builder<>();
    private final ImmutableList.Builder<StatisticalDataType> statisticalDataTypes =
        new ImmutableList.Builder<>();

    private Builder(DataType sourceDataType, String sourceDataUid) {
      // Checked when the Builder is created, so every request built this way has a source. A null
      // type and a null or empty UID each throw IllegalArgumentException.
      Preconditions.checkArgument(sourceDataType != null, "Source DataType must be set");
      Preconditions.checkArgument(
          !Strings.isNullOrEmpty(sourceDataUid), "Source UID cannot be null or empty");
      this.sourceDataType = sourceDataType;
      this.sourceDataUid = sourceDataUid;
    }

    /**
     * Each add method returns this Builder for chaining. ImmutableList.Builder rejects a null
     * element with a NullPointerException at the time it is added.
     */
    public Builder addSampleDataType(SampleDataType dataType) {
      sampleDataTypes.add(dataType);
      return this;
    }

    public Builder addIntervalDataType(IntervalDataType dataType) {
      intervalDataTypes.add(dataType);
      return this;
    }

    public Builder addSeriesDataType(SeriesDataType dataType) {
      seriesDataTypes.add(dataType);
      return this;
    }

    public Builder addCountDataType(DataType dataType) {
      countDataTypes.add(dataType);
      return this;
    }

    public Builder addCumulativeDataType(CumulativeDataType dataType) {
      cumulativeDataTypes.add(dataType);
      return this;
    }

    public Builder addStatisticalDataType(StatisticalDataType dataType) {
      statisticalDataTypes.add(dataType);
      return this;
    }

    /**
     * Can be called more than once; each call makes an independent request from all the types
     * added so far.
     */
    public ReadAssociatedDataRequest build() {
      return new ReadAssociatedDataRequest(this);
    }
  }
}
