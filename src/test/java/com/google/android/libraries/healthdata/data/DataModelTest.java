/*
 * Tests the health data model under Robolectric, which lets Android's Parcel run in a JVM test.
 * Shared fixtures feed the tests: two instants ten minutes apart, plus builders for a heart-rate
 * sample, a step interval, a heart-rate series and an energy value. Two helpers write a value to a
 * fresh Parcel, rewind it and read it back through the class's CREATOR. The tests cover type
 * registry lookups and counts, field validation, the inputs builders must refuse, equality after a
 * parcel round trip for every request, spec, data, data set, response, device and permission
 * class, and that a batch cursor reads only once.
 */
package com.google.android.libraries.healthdata.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.libraries.healthdata.device.Device;
import com.google.android.libraries.healthdata.device.GetDeviceRequest;
import com.google.android.libraries.healthdata.device.GetDeviceResponse;
import com.google.android.libraries.healthdata.device.GetDevicesResponse;
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest;
import com.google.android.libraries.healthdata.device.RegisterDeviceResponse;
import com.google.android.libraries.healthdata.internal.BatchCursor;
import com.google.android.libraries.healthdata.internal.ParcelableBatch;
import com.google.android.libraries.healthdata.notification.DataChange;
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest;
import com.google.android.libraries.healthdata.permission.Permission;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Builds, validates and parcels the library's data, request and response classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataModelTest {
  /**
   * Fixed epoch instant shared by every fixture, so two builds of the same fixture are equal and
   * round-trip comparisons stay deterministic.
   */
  public static final Instant T0 = Instant.ofEpochMilli(1_600_000_000_000L);
  /**
   * Six hundred seconds after T0, so every interval built from T0 to T1 is ten minutes long with
   * its end after its start.
   */
  public static final Instant T1 = T0.plusSeconds(600);

  /**
   * Returns a new instance decoded from the written bytes rather than the input itself, so callers
   * can compare the two by equals.
   */
  static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
    Parcel parcel = Parcel.obtain();
    try {
      // Flags of 0 mean the value is written as plain data, not as a method return value.
      value.writeToParcel(parcel, 0);
      // Rewinds the parcel so the creator reads from the first written byte; without this it would
      // start reading at the end of the written data.
      parcel.setDataPosition(0);
      return creator.createFromParcel(parcel);
    } finally {
      // Recycling in finally returns the parcel to the pool even when writing or creating throws,
      // so a failing test does not leak it.
      parcel.recycle();
    }
  }

  /**
   * Relies on the class's equals, so this passes only if every field that equals compares survives
   * writing and reading.
   */
  static <T extends Parcelable> void assertRoundTrip(T value, Parcelable.Creator<T> creator) {
    assertEquals(value, roundTrip(value, creator));
  }

  /**
   * The uid is derived from the rate, so heartRate(70) gets uid "sample-70", and two calls with
   * the same rate produce equal samples.
   */
  public static SampleData heartRate(long bpm) {
    return SampleData.builder(SampleDataTypes.HEART_RATE)
        .setTime(T0)
        .setLongValue(SampleDataTypes.HEART_RATE.bpm, bpm)
        .setUid("sample-" + bpm)
        .setZoneOffset(ZoneOffset.ofHours(2))
        .setDataOrigin(DataOrigin.from("app", "device"))
        .build();
  }

  /**
   * Has no uid or origin set, so its round trips cover data built with only the required time
   * range and count.
   */
  public static IntervalData steps(long count) {
    return IntervalData.builder(IntervalDataTypes.STEPS)
        .setStartTime(T0)
        .setEndTime(T1)
        .setLongValue(IntervalDataTypes.STEPS.count, count)
        .build();
  }

  public static SeriesData heartRateSeries() {
    AggregatedValue min =
        AggregatedValue.builder(SeriesDataTypes.HEART_RATE).setLongValue(60).build();
    // Adds the T1 value before the T0 value, so round trips must preserve whatever value order the
    // builder keeps.
    return SeriesData.builder(SeriesDataTypes.HEART_RATE)
        .addValue(SeriesValue.builder(SeriesDataTypes.HEART_RATE).setTime(T1).setLongValue(80).build())
        .addValue(SeriesValue.builder(SeriesDataTypes.HEART_RATE).setTime(T0).setLongValue(60).build())
        .setMin(min)
        .setUid("series")
        .build();
  }

  /**
   * Used for the cumulative total so that a double-valued aggregate is exercised alongside the
   * long-valued heart-rate ones.
   */
  static AggregatedValue energy(double kcal) {
    return AggregatedValue.builder(IntervalDataTypes.TOTAL_ENERGY_BURNED).setDoubleValue(kcal).build();
  }

  @Test
  public void registriesFindTypesByNameAndPairSeriesWithSamples() {
    // Looking a type up by its own name must return the same constant instance, not an equal copy.
    assertSame(SampleDataTypes.HEART_RATE, SampleDataTypes.fromName(SampleDataTypes.HEART_RATE.getName()));
    assertSame(IntervalDataTypes.STEPS, DataTypeHelper.dataTypeFromName(IntervalDataTypes.STEPS.getName()));
    assertSame(SeriesDataTypes.LOCATION, DataTypeHelper.dataTypeFromName(SeriesDataTypes.LOCATION.getName()));
    // These counts pin the registry sizes, so adding or removing a type in a registry means
    // updating the matching number here.
    assertEquals(38, SampleDataTypes.getAllDataTypes().size());
    assertEquals(17, IntervalDataTypes.getAllDataTypes().size());
    assertEquals(7, SeriesDataTypes.getAllDataTypes().size());
    // Pairing runs both ways: PACE sample maps to PACE series and back.
    assertSame(SeriesDataTypes.PACE, SampleDataTypes.getCorrespondingSeriesDataType(SampleDataTypes.PACE));
    assertSame(SampleDataTypes.PACE, SeriesDataTypes.getCorrespondingSampleDataType(SeriesDataTypes.PACE));
    // A sample type with no series counterpart yields null, not an exception.
    assertNull(SampleDataTypes.getCorrespondingSeriesDataType(SampleDataTypes.WEIGHT));
    assertFalse(IntervalDataTypes.hasName("nope"));
    // The lenient hasName reports an unknown name as false, while this lookup is expected to throw
    // for it.
    assertThrows(IllegalArgumentException.class, () -> DataTypeHelper.dataTypeFromName("nope"));
    // LOCATION declares four fields, of which only two are required.
    assertEquals(4, SampleDataTypes.LOCATION.getAllFields().size());
    assertEquals(2, SampleDataTypes.LOCATION.getRequiredFields().size());
    // Field lookup by name returns the declared field constant itself.
    assertSame(IntervalDataTypes.NUTRITION.zinc, IntervalDataTypes.NUTRITION.getFieldFromName("zinc"));
  }

  /** Constants that an {@link EnumField} takes as its allowed values. */
  public static final class Flow {
    /**
     * Both constants are public static final Strings, which the test at 126 expects to become the
     * field's allowed values.
     */
    public static final String LIGHT = "light";
    public static final String HEAVY = "heavy";
  }

  @Test
  public void fieldsCheckTheirValues() {
    // Takes its allowed values from the string constants of Flow.
    EnumField flow = new EnumField("flow", Flow.class, true, false);
    assertEquals(new java.util.HashSet<>(Arrays.asList("light", "heavy")), flow.getAllowedValues());
    // A class with no such string constants is expected to be refused at construction.
    assertThrows(IllegalArgumentException.class, () -> new EnumField("flow", Object.class, true, false));
    // These arguments, whose last two are both 1, are expected to be rejected by the constructor.
    assertThrows(IllegalArgumentException.class, () -> new DoubleField("d", DoubleField.Type.KG, true, false, 1, 1));
    // An empty field name is expected to be refused.
    assertThrows(IllegalArgumentException.class, () -> new StringField("", StringField.Type.NAME, false, false));
  }

  @Test
  public void buildersRefuseBadInput() {
    // A sample with a required value but no time fails only at build, as an IllegalStateException.
    assertThrows(IllegalStateException.class, () -> SampleData.builder(SampleDataTypes.WEIGHT)
        .setDoubleValue(SampleDataTypes.WEIGHT.weight, 70).build());
    // The reverse case also fails at build: a time is set, but the required weight value is
    // missing.
    assertThrows(IllegalStateException.class, () -> SampleData.builder(SampleDataTypes.WEIGHT).setTime(T0).build());
    // An out-of-range value fails immediately in the setter, as an IllegalArgumentException,
    // before build is reached.
    assertThrows(IllegalArgumentException.class, () -> SampleData.builder(SampleDataTypes.HEART_RATE)
        .setLongValue(SampleDataTypes.HEART_RATE.bpm, 1000));
    // A field that belongs to another data type is refused by the setter.
    assertThrows(IllegalArgumentException.class, () -> SampleData.builder(SampleDataTypes.HEART_RATE)
        .setLongValue(IntervalDataTypes.STEPS.count, 10));
    // A copied builder already carries a uid, and the test expects setting a new one on it to
    // throw.
    assertThrows(IllegalStateException.class, () -> heartRate(70).toBuilder().setUid("again"));
    // A limit and a page size together are expected to be refused.
    assertThrows(IllegalStateException.class, () -> SampleReadSpec.builder(SampleDataTypes.WEIGHT)
        .setLimit(10).setPageSize(10).build());
    // A page token without a page size is expected to be refused at build.
    assertThrows(IllegalStateException.class, () -> SampleReadSpec.builder(SampleDataTypes.WEIGHT)
        .setPageToken("next").build());
    assertThrows(IllegalArgumentException.class, () -> DataOrigin.from("", "device"));
    // Requests with no specs or uids added are expected to fail at build.
    assertThrows(IllegalStateException.class, () -> ReadDataRequest.builder().build());
    assertThrows(IllegalStateException.class, () -> DeleteDataRequest.builder().build());
    // A duration multiplier of zero is refused as soon as it is set.
    assertThrows(IllegalArgumentException.class, () -> TimeGroupSpec.builder().setDurationMultiplier(0));
    // A set's data must match the set's type, so a heart-rate sample cannot join a weight set.
    assertThrows(IllegalArgumentException.class, () -> SampleDataSet.builder(SampleDataTypes.WEIGHT)
        .addData(heartRate(70)));
  }

  @Test
  public void everyFamilySurvivesParcel() {
    // specs and requests
    TimeSpec instants = TimeSpec.builder().setStartTime(T0).setEndTime(T1).build();
    // Uses only a local start with no end, so the local-time variant with an open end must also
    // survive the parcel.
    TimeSpec local = TimeSpec.builder().setStartLocalDateTime(LocalDateTime.of(2020, 1, 1, 0, 0)).build();
    assertRoundTrip(instants, TimeSpec.CREATOR);
    assertRoundTrip(local, TimeSpec.CREATOR);
    assertRoundTrip(DataOrigin.fromDevice("watch"), DataOrigin.CREATOR);
    // Carries a ZoneId and a multiplier of 2, so both the zone and the multiplier must come back
    // equal.
    assertRoundTrip(TimeGroupSpec.builder().setStartTime(T0).setEndTime(T1).setZonedDuration(1, ZoneId.of("Europe/Paris"))
        .setDurationMultiplier(2).build(), TimeGroupSpec.CREATOR);
    SampleReadSpec sampleSpec = SampleReadSpec.builder(SampleDataTypes.WEIGHT).setPageSize(5).setPageToken("t")
        .setSeriesDataIncluded(true).build();
    IntervalReadSpec intervalSpec = IntervalReadSpec.builder(IntervalDataTypes.STEPS).setLimit(3).build();
    SeriesReadSpec seriesSpec = SeriesReadSpec.builder(SeriesDataTypes.SPEED).setSampleDataIncluded(true).build();
    CountAggregationSpec countSpec = CountAggregationSpec.builder(SampleDataTypes.WEIGHT).setSampleDataIncluded(true).build();
    CumulativeAggregationSpec cumulativeSpec = CumulativeAggregationSpec.builder(IntervalDataTypes.STEPS).build();
    StatisticalAggregationSpec statisticalSpec =
        StatisticalAggregationSpec.builder(SeriesDataTypes.HEART_RATE).setSeriesDataIncluded(true).build();
    assertRoundTrip(sampleSpec, SampleReadSpec.CREATOR);
    assertRoundTrip(intervalSpec, IntervalReadSpec.CREATOR);
    assertRoundTrip(seriesSpec, SeriesReadSpec.CREATOR);
    assertRoundTrip(countSpec, CountAggregationSpec.CREATOR);
    // Built with a different flag from countSpec, so after parceling it must still differ; this
    // shows the included flags take part in equality.
    assertNotEquals(countSpec, roundTrip(CountAggregationSpec.builder(SampleDataTypes.WEIGHT).setSeriesDataIncluded(false)
        .build(), CountAggregationSpec.CREATOR));
    assertRoundTrip(cumulativeSpec, CumulativeAggregationSpec.CREATOR);
    assertRoundTrip(statisticalSpec, StatisticalAggregationSpec.CREATOR);
    assertRoundTrip(ReadDataRequest.builder().setTimeSpec(instants).addSampleReadSpec(sampleSpec)
        .addIntervalReadSpec(intervalSpec).addSeriesReadSpec(seriesSpec).build(), ReadDataRequest.CREATOR);
    assertRoundTrip(ReadSampleDataRequest.builder().setDataType(SampleDataTypes.WEIGHT).setUid("u").build(), ReadSampleDataRequest.CREATOR);
    assertRoundTrip(ReadIntervalDataRequest.builder().setDataType(IntervalDataTypes.STEPS).setUid("u").build(), ReadIntervalDataRequest.CREATOR);
    assertRoundTrip(ReadSeriesDataRequest.builder().setDataType(SeriesDataTypes.SPEED).setUid("u").build(), ReadSeriesDataRequest.CREATOR);
    assertRoundTrip(ReadAggregatedDataRequest.builder().setTimeSpec(instants).addCountAggregationSpec(countSpec)
        .addCumulativeAggregationSpec(cumulativeSpec).addStatisticalAggregationSpec(statisticalSpec).build(),
        ReadAggregatedDataRequest.CREATOR);
    assertRoundTrip(ReadTimeGroupAggregatedDataRequest.builder()
        .setTimeGroupSpec(TimeGroupSpec.builder().setStartTime(T0).setEndTime(T1).setStandardDuration(1).build())
        .addCumulativeAggregationSpec(cumulativeSpec).build(), ReadTimeGroupAggregatedDataRequest.CREATOR);
    assertRoundTrip(ReadAssociatedDataRequest.builder(IntervalDataTypes.ACTIVITY_SESSION, "session")
        .addSampleDataType(SampleDataTypes.WEIGHT).addIntervalDataType(IntervalDataTypes.STEPS)
        .addSeriesDataType(SeriesDataTypes.SPEED).addCountDataType(SampleDataTypes.HEIGHT)
        .addCumulativeDataType(IntervalDataTypes.DISTANCE).addStatisticalDataType(SeriesDataTypes.HEART_RATE).build(),
        ReadAssociatedDataRequest.CREATOR);
    assertRoundTrip(DeleteDataRequest.builder().addUid(SampleDataTypes.WEIGHT, "a").addUid(IntervalDataTypes.STEPS, "b")
        .build(), DeleteDataRequest.CREATOR);
    assertRoundTrip(DeleteDataRangeRequest.builder().setTimeSpec(instants).addDataType(SampleDataTypes.WEIGHT).build(),
        DeleteDataRangeRequest.CREATOR);
    assertRoundTrip(RequestContext.builder().setCallingPackage("caller").build(), RequestContext.CREATOR);
    // FLAG_IMMUTABLE is passed because recent Android versions require an explicit mutability flag
    // on a PendingIntent.
    PendingIntent intent = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0, new Intent("changed"),
        PendingIntent.FLAG_IMMUTABLE);
    assertRoundTrip(DataChangeNotificationRequest.builder().setDataType(SampleDataTypes.WEIGHT).setPendingIntent(intent)
        .build(), DataChangeNotificationRequest.CREATOR);

    // data and data sets
    SampleData glucose = SampleData.builder(SampleDataTypes.BLOOD_GLUCOSE).setTime(T0)
        .setDoubleValue(SampleDataTypes.BLOOD_GLUCOSE.level, 5.5)
        .setStringValue(SampleDataTypes.BLOOD_GLUCOSE.mealType, "lunch").build();
    assertRoundTrip(heartRate(70), SampleData.CREATOR);
    assertRoundTrip(glucose, SampleData.CREATOR);
    assertRoundTrip(steps(100), IntervalData.CREATOR);
    assertRoundTrip(heartRateSeries(), SeriesData.CREATOR);
    // A count of 3 over the T0 to T1 window, reused below as the single entry of a CountDataSet.
    CountData count = CountData.builder(SampleDataTypes.WEIGHT).setStartTime(T0).setEndTime(T1).setCount(3).build();
    CumulativeData total = CumulativeData.builder(IntervalDataTypes.TOTAL_ENERGY_BURNED).setStartTime(T0).setEndTime(T1)
        .setTotal(energy(12.5)).build();
    AggregatedValue bpm = AggregatedValue.builder(SeriesDataTypes.HEART_RATE).setLongValue(70).build();
    // The same value serves as min, max and average, which is enough to check that all three slots
    // are written and read.
    StatisticalData stats = StatisticalData.builder(SeriesDataTypes.HEART_RATE).setStartTime(T0).setEndTime(T1)
        .setMin(bpm).setMax(bpm).setAvg(bpm).build();
    assertRoundTrip(count, CountData.CREATOR);
    assertRoundTrip(total, CumulativeData.CREATOR);
    assertRoundTrip(stats, StatisticalData.CREATOR);
    // Two samples plus a page token check that multi-entry lists and the token both come back in
    // the set.
    assertRoundTrip(SampleDataSet.builder(SampleDataTypes.HEART_RATE).setStartTime(T0).setEndTime(T1)
        .addData(heartRate(70)).addData(heartRate(80)).setPageToken("next").build(), SampleDataSet.CREATOR);
    assertRoundTrip(IntervalDataSet.builder(IntervalDataTypes.STEPS).setStartTime(T0).setEndTime(T1)
        .addData(steps(1)).build(), IntervalDataSet.CREATOR);
    assertRoundTrip(SeriesDataSet.builder(SeriesDataTypes.HEART_RATE).setStartTime(T0).setEndTime(T1)
        .addData(heartRateSeries()).build(), SeriesDataSet.CREATOR);
    assertRoundTrip(CountDataSet.builder(SampleDataTypes.WEIGHT).setStartTime(T0).setEndTime(T1).addData(count).build(),
        CountDataSet.CREATOR);
    assertRoundTrip(CumulativeDataSet.builder(IntervalDataTypes.TOTAL_ENERGY_BURNED).setStartTime(T0).setEndTime(T1)
        .addData(total).build(), CumulativeDataSet.CREATOR);
    assertRoundTrip(StatisticalDataSet.builder(SeriesDataTypes.HEART_RATE).setStartTime(T0).setEndTime(T1)
        .addData(stats).build(), StatisticalDataSet.CREATOR);

    // responses, devices and permissions
    assertRoundTrip(InsertDataRequest.builder().addSampleData(heartRate(70)).addIntervalData(steps(5))
        .addSeriesData(heartRateSeries()).build(), InsertDataRequest.CREATOR);
    InsertDataResponse inserted = InsertDataResponse.builder().addSampleUid("s").addIntervalUid("i").addSeriesUid("r").build();
    assertRoundTrip(inserted, InsertDataResponse.CREATOR);
    assertRoundTrip(UpdateDataRequest.builder().addSampleData(heartRate(70)).build(), UpdateDataRequest.CREATOR);
    assertRoundTrip(UpdateDataResponse.builder().build(), UpdateDataResponse.CREATOR);
    assertRoundTrip(DeleteDataResponse.builder().build(), DeleteDataResponse.CREATOR);
    // Reused by the read and associated-data responses below, so both carry the same single-sample
    // set.
    SampleDataSet samples = SampleDataSet.builder(SampleDataTypes.HEART_RATE).setStartTime(T0).setEndTime(T1)
        .addData(heartRate(70)).build();
    assertRoundTrip(ReadDataResponse.builder().addSampleDataSet(samples).build(), ReadDataResponse.CREATOR);
    assertRoundTrip(ReadSampleDataResponse.builder().setData(heartRate(70)).build(), ReadSampleDataResponse.CREATOR);
    assertRoundTrip(ReadIntervalDataResponse.builder().setData(steps(4)).build(), ReadIntervalDataResponse.CREATOR);
    assertRoundTrip(ReadSeriesDataResponse.builder().setData(heartRateSeries()).build(), ReadSeriesDataResponse.CREATOR);
    assertRoundTrip(new ReadAggregatedDataResponse.Builder().addCumulativeData(total).build(),
        ReadAggregatedDataResponse.CREATOR);
    assertRoundTrip(ReadGroupAggregatedDataResponse.builder().addCumulativeDataSet(CumulativeDataSet
        .builder(IntervalDataTypes.TOTAL_ENERGY_BURNED).setStartTime(T0).setEndTime(T1).addData(total).build()).build(),
        ReadGroupAggregatedDataResponse.CREATOR);
    assertRoundTrip(ReadAssociatedDataResponse.builder().setStartTime(T0).setEndTime(T1).addSampleDataSet(samples)
        .addCumulativeData(total).build(), ReadAssociatedDataResponse.CREATOR);
    Device device = Device.builder().setManufacturer("maker").setModel("watch").setType("watch").setUid("d").build();
    assertRoundTrip(device, Device.CREATOR);
    assertRoundTrip(RegisterDeviceRequest.builder().setDevice(device).build(), RegisterDeviceRequest.CREATOR);
    assertRoundTrip(RegisterDeviceResponse.builder().setDeviceUid("d").build(), RegisterDeviceResponse.CREATOR);
    assertRoundTrip(GetDeviceRequest.builder().setDeviceUid("d").build(), GetDeviceRequest.CREATOR);
    assertRoundTrip(GetDeviceResponse.builder().setDevice(device).build(), GetDeviceResponse.CREATOR);
    assertRoundTrip(GetDevicesResponse.builder().addDevice(device).build(), GetDevicesResponse.CREATOR);
    assertRoundTrip(Permission.create(SampleDataTypes.WEIGHT, 1), Permission.CREATOR);
    // Checks the uid list and change type one by one after parceling, instead of comparing whole
    // objects.
    DataChange change = roundTrip(DataChange.builder().addUid("a").setDataChangeType(2).build(), DataChange.CREATOR);
    assertEquals(Arrays.asList("a"), change.getUids());
    assertEquals(2, change.getDataChangeType());
    // The null third argument must survive the round trip along with the code and message.
    assertRoundTrip(new ErrorStatus(3, "too old", null), ErrorStatus.CREATOR);
  }

  @Test
  public void batchIsReadOnce() {
    List<DataOrigin> origins = Arrays.asList(DataOrigin.fromApp("a"), DataOrigin.fromPlatform());
    // Packs the origins, including one from the platform, into a cursor that the next line
    // consumes.
    BatchCursor batch = ParcelableBatch.toBatch(origins);
    // Reading back yields the origins in their original order.
    assertEquals(origins, ParcelableBatch.fromBatch(batch, DataOrigin.CREATOR));
    // A second read of the same cursor is expected to throw, because a batch can be consumed only
    // once.
    assertThrows(IllegalStateException.class, () -> ParcelableBatch.fromBatch(batch, DataOrigin.CREATOR));
  }
}
