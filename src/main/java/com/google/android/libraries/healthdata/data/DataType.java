/*
 * Defines the catalogue of health data types as nested final classes of one interface. Each class
 * passes its name string to its base constructor and registers its field objects with initFields.
 * The fields are public final instance fields, either declared in the class itself or inherited
 * from a shared holder such as MassDataType or RpmDataType, so callers reach them through the type
 * instance. Marker interfaces group the types: SampleDataType, IntervalDataType and
 * SeriesDataType, plus StatisticalDataType or CumulativeDataType. Every constructor is
 * package-private, so only code in this package can create the instances.
 */
package com.google.android.libraries.healthdata.data;

import java.util.Set;

/**
 * A kind of health data: its name and its fields. The types themselves are the nested classes below,
 * one instance each, held by {@link SampleDataTypes}, {@link IntervalDataTypes} and {@link SeriesDataTypes}.
 * Types that share their fields extend the field holder of the same kind (for example
 * {@code HeartRateDataType} for the sample and the series heart rate); each type lists its fields
 * with initFields.
 */
public interface DataType {
  String getName();

  Set<Field> getAllFields();

  Set<Field> getRequiredFields();

  Set<Field> getOptionalFields();

  /**
   * Field names are unique only within a type: "measurementLocation" is declared by both
   * BloodPressureDataType and BodyTemperatureDataType, "mealType" by blood glucose and nutrition,
   * and "type" by three types, so a lookup must start from the right type instance.
   */
  Field getFieldFromName(String fieldName);

  /**
   * Every DoubleField and LongField declared in this file passes true as its last argument, except
   * the nutrition amounts, which pass false. Every StringField passes false, false.
   */
  final class BasalMetabolicRateDataType extends BaseDataType implements SampleDataType, StatisticalDataType {
    public final DoubleField bmr = new DoubleField("bmr", DoubleField.Type.KCAL, true);

    BasalMetabolicRateDataType() {
      super("basal_metabolic_rate");
      // initFields runs in the constructor body, after super has returned and this class's field
      // initializers have run, so bmr is already non-null here; called from the base constructor,
      // it would see only null subclass fields.
      initFields(bmr);
    }
  }

  /**
   * level is the one numeric field, in MMOL_PER_L; mealType here is its own field object, distinct
   * from the same-named field in NutritionDataType.
   */
  final class BloodGlucoseDataType extends BaseDataType implements SampleDataType, StatisticalDataType {
    public final DoubleField level = new DoubleField("level", DoubleField.Type.MMOL_PER_L, true);
    public final StringField specimenSource = new StringField("specimenSource", StringField.Type.DESCRIPTION, false, false);
    public final StringField mealType = new StringField("mealType", StringField.Type.DESCRIPTION, false, false);
    public final StringField relationToMeal = new StringField("relationToMeal", StringField.Type.DESCRIPTION, false, false);

    BloodGlucoseDataType() {
      super("blood_glucose");
      initFields(level, specimenSource, mealType, relationToMeal);
    }
  }

  /**
   * systolic and diastolic are LongFields whose unit is the literal "mmHg", so they hold whole
   * numbers such as 120 and 80; measurementLocation is a separate field object from the same-named
   * one in BodyTemperatureDataType.
   */
  final class BloodPressureDataType extends BaseDataType implements SampleDataType, StatisticalDataType {
    public final LongField systolic = new LongField("systolic", "mmHg", true);
    public final LongField diastolic = new LongField("diastolic", "mmHg", true);
    public final StringField bodyPosition = new StringField("bodyPosition", StringField.Type.DESCRIPTION, false, false);
    public final StringField measurementLocation = new StringField("measurementLocation", StringField.Type.DESCRIPTION, false, false);

    BloodPressureDataType() {
      super("blood_pressure");
      initFields(systolic, diastolic, bodyPosition, measurementLocation);
    }
  }

  /**
   * percentage is inherited from PercentageDataType, which OxygenSaturationDataType also uses;
   * this class names no sample, interval or series marker of its own, unlike HeightDataType, which
   * names SampleDataType directly.
   */
  final class BodyFatDataType extends PercentageDataType implements StatisticalDataType {
    BodyFatDataType() {
      super("body_fat");
      initFields(percentage);
    }
  }

  final class BodyTemperatureDataType extends BaseDataType implements SampleDataType, StatisticalDataType {
    public final DoubleField temperature = new DoubleField("temperature", DoubleField.Type.DEGREES_CELSIUS, true);
    public final StringField measurementLocation = new StringField("measurementLocation", StringField.Type.DESCRIPTION, false, false);

    BodyTemperatureDataType() {
      super("body_temperature");
      initFields(temperature, measurementLocation);
    }
  }

  /**
   * mass comes from MassDataType, shared with LeanBodyMassDataType; like BodyFatDataType, it adds
   * only the statistical marker.
   */
  final class BoneMassDataType extends MassDataType implements StatisticalDataType {
    BoneMassDataType() {
      super("bone_mass");
      initFields(mass);
    }
  }

  /**
   * Descriptive sample types such as this one, CervicalPosition, Gender, Menstruation,
   * OvulationTest and SexualActivity hold only StringFields and implement SampleDataType without
   * StatisticalDataType.
   */
  final class CervicalMucusDataType extends BaseDataType implements SampleDataType {
    public final StringField amount = new StringField("amount", StringField.Type.DESCRIPTION, false, false);
    public final StringField texture = new StringField("texture", StringField.Type.DESCRIPTION, false, false);

    CervicalMucusDataType() {
      super("cervical_mucus");
      initFields(amount, texture);
    }
  }

  final class CervicalPositionDataType extends BaseDataType implements SampleDataType {
    public final StringField position = new StringField("position", StringField.Type.DESCRIPTION, false, false);
    public final StringField dilation = new StringField("dilation", StringField.Type.DESCRIPTION, false, false);
    public final StringField firmness = new StringField("firmness", StringField.Type.DESCRIPTION, false, false);

    CervicalPositionDataType() {
      super("cervical_position");
      initFields(position, dilation, firmness);
    }
  }

  /**
   * rpm comes from RpmDataType, which CyclingPedalingCadenceSeriesDataType extends too.
   */
  final class CyclingPedalingCadenceDataType extends RpmDataType implements SampleDataType, StatisticalDataType {
    CyclingPedalingCadenceDataType() {
      super("cycling_pedaling_cadence");
      initFields(rpm);
    }
  }

  /**
   * A date is split into three LongFields typed DATE_DAY, DATE_MONTH and DATE_YEAR; unlike the
   * other numeric sample types, this one is not marked StatisticalDataType.
   */
  final class DateOfBirthDataType extends BaseDataType implements SampleDataType {
    public final LongField day = new LongField("day", LongField.Type.DATE_DAY, true);
    public final LongField month = new LongField("month", LongField.Type.DATE_MONTH, true);
    public final LongField year = new LongField("year", LongField.Type.DATE_YEAR, true);

    DateOfBirthDataType() {
      super("date_of_birth");
      initFields(day, month, year);
    }
  }

  final class GenderDataType extends BaseDataType implements SampleDataType {
    public final StringField gender = new StringField("gender", StringField.Type.DESCRIPTION, false, false);

    GenderDataType() {
      super("gender");
      initFields(gender);
    }
  }

  /**
   * Inside DataType, the simple name HeartRateDataType means this nested class, so the superclass
   * is written fully qualified to reach the top-level holder in the same package; with the simple
   * name, the class would extend itself, which does not compile.
   */
  final class HeartRateDataType extends com.google.android.libraries.healthdata.data.HeartRateDataType implements SampleDataType, StatisticalDataType {
    HeartRateDataType() {
      super("heart_rate");
      // bpm is declared by the top-level holder, so heart_rate and heart_rate_series register one
      // shared declaration.
      initFields(bpm);
    }
  }

  final class HeightDataType extends BaseDataType implements SampleDataType, StatisticalDataType {
    public final DoubleField height = new DoubleField("height", DoubleField.Type.METERS, true);

    HeightDataType() {
      super("height");
      initFields(height);
    }
  }

  /**
   * circumference comes from CircumferenceDataType, shared with WaistCircumferenceDataType; only
   * the name string tells the two apart.
   */
  final class HipCircumferenceDataType extends CircumferenceDataType implements StatisticalDataType {
    HipCircumferenceDataType() {
      super("hip_circumference");
      initFields(circumference);
    }
  }

  /**
   * First of nine types that extend HeartRateVariabilityDataType and register only its hrv field.
   * They differ only in their name strings, such as "hrv_rmssd" and "hrv_sdnn", and none names a
   * sample or series marker of its own.
   */
  final class HrvDifferentialIndexDataType extends HeartRateVariabilityDataType implements StatisticalDataType {
    HrvDifferentialIndexDataType() {
      super("hrv_differential_index");
      initFields(hrv);
    }
  }

  final class HrvRmssdDataType extends HeartRateVariabilityDataType implements StatisticalDataType {
    HrvRmssdDataType() {
      super("hrv_rmssd");
      initFields(hrv);
    }
  }

  final class HrvSDataType extends HeartRateVariabilityDataType implements StatisticalDataType {
    HrvSDataType() {
      super("hrv_s");
      initFields(hrv);
    }
  }

  final class HrvSd2DataType extends HeartRateVariabilityDataType implements StatisticalDataType {
    HrvSd2DataType() {
      super("hrv_sd2");
      initFields(hrv);
    }
  }

  final class HrvSdannDataType extends HeartRateVariabilityDataType implements StatisticalDataType {
    HrvSdannDataType() {
      super("hrv_sdann");
      initFields(hrv);
    }
  }

  final class HrvSdnnIndexDataType extends HeartRateVariabilityDataType implements StatisticalDataType {
    HrvSdnnIndexDataType() {
      super("hrv_sdnn_index");
      initFields(hrv);
    }
  }

  final class HrvSdnnDataType extends HeartRateVariabilityDataType implements StatisticalDataType {
    HrvSdnnDataType() {
      super("hrv_sdnn");
      initFields(hrv);
    }
  }

  final class HrvSdsdDataType extends HeartRateVariabilityDataType implements StatisticalDataType {
    HrvSdsdDataType() {
      super("hrv_sdsd");
      initFields(hrv);
    }
  }

  final class HrvTinnDataType extends HeartRateVariabilityDataType implements StatisticalDataType {
    HrvTinnDataType() {
      super("hrv_tinn");
      initFields(hrv);
    }
  }

  final class LeanBodyMassDataType extends MassDataType implements StatisticalDataType {
    LeanBodyMassDataType() {
      super("lean_body_mass");
      initFields(mass);
    }
  }

  /**
   * Registers four fields inherited from the top-level location holder, reached by its qualified
   * name because the simple name here means this nested class.
   */
  final class LocationDataType extends com.google.android.libraries.healthdata.data.LocationDataType implements SampleDataType, StatisticalDataType {
    LocationDataType() {
      super("location");
      initFields(latitude, longitude, altitude, accuracy);
    }
  }

  final class MenstruationDataType extends BaseDataType implements SampleDataType {
    public final StringField flow = new StringField("flow", StringField.Type.DESCRIPTION, false, false);

    MenstruationDataType() {
      super("menstruation");
      initFields(flow);
    }
  }

  final class OvulationTestDataType extends BaseDataType implements SampleDataType {
    public final StringField result = new StringField("result", StringField.Type.DESCRIPTION, false, false);

    OvulationTestDataType() {
      super("ovulation_test");
      initFields(result);
    }
  }

  /**
   * Shares the percentage field of PercentageDataType with BodyFatDataType.
   */
  final class OxygenSaturationDataType extends PercentageDataType implements StatisticalDataType {
    OxygenSaturationDataType() {
      super("oxygen_saturation");
      initFields(percentage);
    }
  }

  /**
   * PaceDataType, PowerDataType and SpeedDataType follow the same pattern: each extends a fully
   * qualified top-level holder and registers one inherited field.
   */
  final class PaceDataType extends com.google.android.libraries.healthdata.data.PaceDataType implements SampleDataType, StatisticalDataType {
    PaceDataType() {
      super("pace");
      initFields(pace);
    }
  }

  final class PowerDataType extends com.google.android.libraries.healthdata.data.PowerDataType implements SampleDataType, StatisticalDataType {
    PowerDataType() {
      super("power");
      initFields(power);
    }
  }

  /**
   * Takes rate from RateDataType, the holder also used by StepsCadenceDataType and
   * StepsCadenceSeriesDataType, so three types store their value under the name rate.
   */
  final class RespiratoryRateDataType extends RateDataType implements SampleDataType, StatisticalDataType {
    RespiratoryRateDataType() {
      super("respiratory_rate");
      initFields(rate);
    }
  }

  /**
   * Declares its own bpm in COUNT_PER_MIN instead of extending the top-level HeartRateDataType
   * holder, so a check for that holder class matches heart_rate and heart_rate_series but not
   * resting_heart_rate.
   */
  final class RestingHeartRateDataType extends BaseDataType implements SampleDataType, StatisticalDataType {
    public final DoubleField bpm = new DoubleField("bpm", DoubleField.Type.COUNT_PER_MIN, true);

    RestingHeartRateDataType() {
      super("resting_heart_rate");
      initFields(bpm);
    }
  }

  final class SexualActivityDataType extends BaseDataType implements SampleDataType {
    public final StringField protectionUsed = new StringField("protectionUsed", StringField.Type.DESCRIPTION, false, false);

    SexualActivityDataType() {
      super("sexual_activity");
      initFields(protectionUsed);
    }
  }

  final class SpeedDataType extends com.google.android.libraries.healthdata.data.SpeedDataType implements SampleDataType, StatisticalDataType {
    SpeedDataType() {
      super("speed");
      initFields(speed);
    }
  }

  final class StepsCadenceDataType extends RateDataType implements SampleDataType, StatisticalDataType {
    StepsCadenceDataType() {
      super("steps_cadence");
      initFields(rate);
    }
  }

  /**
   * vo2 takes its unit as the literal string "ml/kg/min" rather than a DoubleField.Type constant,
   * like the mmHg fields of blood pressure.
   */
  final class Vo2MaxDataType extends BaseDataType implements SampleDataType, StatisticalDataType {
    public final DoubleField vo2 = new DoubleField("vo2", "ml/kg/min", true);
    public final StringField measurementMethod = new StringField("measurementMethod", StringField.Type.DESCRIPTION, false, false);

    Vo2MaxDataType() {
      super("vo2_max");
      initFields(vo2, measurementMethod);
    }
  }

  final class WaistCircumferenceDataType extends CircumferenceDataType implements StatisticalDataType {
    WaistCircumferenceDataType() {
      super("waist_circumference");
      initFields(circumference);
    }
  }

  final class WeightDataType extends BaseDataType implements SampleDataType, StatisticalDataType {
    public final DoubleField weight = new DoubleField("weight", DoubleField.Type.KG, true);

    WeightDataType() {
      super("weight");
      initFields(weight);
    }
  }

  /**
   * EnergyDataType takes a second boolean: false here and for total_energy_burned, and true only
   * for basal_energy_burned. All three register the same inherited energy field.
   */
  final class ActiveEnergyDataType extends EnergyDataType implements CumulativeDataType {
    ActiveEnergyDataType() {
      super("active_energy_burned", false);
      initFields(energy);
    }
  }

  /**
   * time is a LongField in MILLISECONDS, so 30 minutes is stored as 1800000; this type is both an
   * interval and a cumulative type, like distance and hydration.
   */
  final class ActiveTimeDataType extends BaseDataType implements IntervalDataType, CumulativeDataType {
    public final LongField time = new LongField("time", LongField.Type.MILLISECONDS, true);

    ActiveTimeDataType() {
      super("active_time");
      initFields(time);
    }
  }

  /**
   * An interval type with neither CumulativeDataType nor StatisticalDataType, like
   * ActivityLapDataType and SleepStageDataType; none of them carries either marker, even where the
   * value is numeric, as with lap length.
   */
  final class ActivityEventDataType extends BaseDataType implements IntervalDataType {
    public final StringField type = new StringField("type", StringField.Type.DESCRIPTION, false, false);

    ActivityEventDataType() {
      super("activity_event");
      initFields(type);
    }
  }

  final class ActivityLapDataType extends BaseDataType implements IntervalDataType {
    public final DoubleField length = new DoubleField("length", DoubleField.Type.METERS, true);

    ActivityLapDataType() {
      super("activity_lap");
      initFields(length);
    }
  }

  /**
   * Names no marker interface directly. SessionDataType supplies clientId, title and notes, which
   * are registered first, and this class adds its own type field after them.
   */
  final class ActivitySessionDataType extends SessionDataType {
    public final StringField type = new StringField("type", StringField.Type.DESCRIPTION, false, false);

    ActivitySessionDataType() {
      super("activity_session");
      initFields(clientId, title, notes, type);
    }
  }

  final class BasalEnergyDataType extends EnergyDataType implements CumulativeDataType {
    BasalEnergyDataType() {
      super("basal_energy_burned", true);
      initFields(energy);
    }
  }

  final class DistanceDataType extends BaseDataType implements IntervalDataType, CumulativeDataType {
    public final DoubleField distance = new DoubleField("distance", DoubleField.Type.METERS, true);

    DistanceDataType() {
      super("distance");
      initFields(distance);
    }
  }

  final class ElevationGainedDataType extends BaseDataType implements IntervalDataType, CumulativeDataType {
    public final DoubleField elevation = new DoubleField("elevation", DoubleField.Type.METERS, true);

    ElevationGainedDataType() {
      super("elevation_gained");
      initFields(elevation);
    }
  }

  /**
   * floors is a DoubleField, so a partial count such as 2.5 can be stored.
   */
  final class FloorsClimbedDataType extends BaseDataType implements IntervalDataType, CumulativeDataType {
    public final DoubleField floors = new DoubleField("floors", DoubleField.Type.FLOORS, true);

    FloorsClimbedDataType() {
      super("floors_climbed");
      initFields(floors);
    }
  }

  /**
   * volume is in LITERS, so a 250 ml drink is stored as 0.25.
   */
  final class HydrationDataType extends BaseDataType implements IntervalDataType, CumulativeDataType {
    public final DoubleField volume = new DoubleField("volume", DoubleField.Type.LITERS, true);

    HydrationDataType() {
      super("hydration");
      initFields(volume);
    }
  }

  /**
   * Every nutrient amount uses GRAMS, so 5 mg of iron is stored as 0.005 and 2 micrograms of a
   * vitamin as 0.000002. Only calories and caloriesFromFat use KCAL, and clientId uses the
   * CLIENT_ID string type.
   */
  final class NutritionDataType extends BaseDataType implements IntervalDataType, CumulativeDataType {
    public final StringField clientId = new StringField("clientId", StringField.Type.CLIENT_ID, false, false);
    public final StringField mealType = new StringField("mealType", StringField.Type.DESCRIPTION, false, false);
    public final DoubleField calories = new DoubleField("calories", DoubleField.Type.KCAL, false);
    public final DoubleField caloriesFromFat = new DoubleField("caloriesFromFat", DoubleField.Type.KCAL, false);
    public final DoubleField biotin = new DoubleField("biotin", DoubleField.Type.GRAMS, false);
    public final DoubleField caffeine = new DoubleField("caffeine", DoubleField.Type.GRAMS, false);
    public final DoubleField calcium = new DoubleField("calcium", DoubleField.Type.GRAMS, false);
    public final DoubleField chloride = new DoubleField("chloride", DoubleField.Type.GRAMS, false);
    public final DoubleField cholesterol = new DoubleField("cholesterol", DoubleField.Type.GRAMS, false);
    public final DoubleField chromium = new DoubleField("chromium", DoubleField.Type.GRAMS, false);
    public final DoubleField copper = new DoubleField("copper", DoubleField.Type.GRAMS, false);
    public final DoubleField dietaryFiber = new DoubleField("dietaryFiber", DoubleField.Type.GRAMS, false);
    public final DoubleField folate = new DoubleField("folate", DoubleField.Type.GRAMS, false);
    public final DoubleField folicAcid = new DoubleField("folicAcid", DoubleField.Type.GRAMS, false);
    public final DoubleField iodine = new DoubleField("iodine", DoubleField.Type.GRAMS, false);
    public final DoubleField iron = new DoubleField("iron", DoubleField.Type.GRAMS, false);
    public final DoubleField magnesium = new DoubleField("magnesium", DoubleField.Type.GRAMS, false);
    public final DoubleField manganese = new DoubleField("manganese", DoubleField.Type.GRAMS, false);
    public final DoubleField molybdenum = new DoubleField("molybdenum", DoubleField.Type.GRAMS, false);
    public final DoubleField monounsaturatedFat = new DoubleField("monounsaturatedFat", DoubleField.Type.GRAMS, false);
    public final DoubleField niacin = new DoubleField("niacin", DoubleField.Type.GRAMS, false);
    public final DoubleField pantothenicAcid = new DoubleField("pantothenicAcid", DoubleField.Type.GRAMS, false);
    public final DoubleField phosphorus = new DoubleField("phosphorus", DoubleField.Type.GRAMS, false);
    public final DoubleField polyunsaturatedFat = new DoubleField("polyunsaturatedFat", DoubleField.Type.GRAMS, false);
    public final DoubleField potassium = new DoubleField("potassium", DoubleField.Type.GRAMS, false);
    public final DoubleField protein = new DoubleField("protein", DoubleField.Type.GRAMS, false);
    public final DoubleField riboflavin = new DoubleField("riboflavin", DoubleField.Type.GRAMS, false);
    public final DoubleField saturatedFat = new DoubleField("saturatedFat", DoubleField.Type.GRAMS, false);
    public final DoubleField selenium = new DoubleField("selenium", DoubleField.Type.GRAMS, false);
    public final DoubleField sodium = new DoubleField("sodium", DoubleField.Type.GRAMS, false);
    public final DoubleField sugar = new DoubleField("sugar", DoubleField.Type.GRAMS, false);
    public final DoubleField thiamin = new DoubleField("thiamin", DoubleField.Type.GRAMS, false);
    public final DoubleField totalCarbohydrate = new DoubleField("totalCarbohydrate", DoubleField.Type.GRAMS, false);
    public final DoubleField totalFat = new DoubleField("totalFat", DoubleField.Type.GRAMS, false);
    public final DoubleField transFat = new DoubleField("transFat", DoubleField.Type.GRAMS, false);
    public final DoubleField unsaturatedFat = new DoubleField("unsaturatedFat", DoubleField.Type.GRAMS, false);
    public final DoubleField vitaminA = new DoubleField("vitaminA", DoubleField.Type.GRAMS, false);
    public final DoubleField vitaminB12 = new DoubleField("vitaminB12", DoubleField.Type.GRAMS, false);
    public final DoubleField vitaminB6 = new DoubleField("vitaminB6", DoubleField.Type.GRAMS, false);
    public final DoubleField vitaminC = new DoubleField("vitaminC", DoubleField.Type.GRAMS, false);
    public final DoubleField vitaminD = new DoubleField("vitaminD", DoubleField.Type.GRAMS, false);
    public final DoubleField vitaminE = new DoubleField("vitaminE", DoubleField.Type.GRAMS, false);
    public final DoubleField vitaminK = new DoubleField("vitaminK", DoubleField.Type.GRAMS, false);
    public final DoubleField zinc = new DoubleField("zinc", DoubleField.Type.GRAMS, false);

    NutritionDataType() {
      super("nutrition");
      // Lists all 44 declared fields in declaration order; a new nutrient needs both a field
      // declaration and an entry here.
      initFields(clientId, mealType, calories, caloriesFromFat, biotin, caffeine, calcium, chloride, cholesterol, chromium, copper, dietaryFiber, folate, folicAcid, iodine, iron, magnesium, manganese, molybdenum, monounsaturatedFat, niacin, pantothenicAcid, phosphorus, polyunsaturatedFat, potassium, protein, riboflavin, saturatedFat, selenium, sodium, sugar, thiamin, totalCarbohydrate, totalFat, transFat, unsaturatedFat, vitaminA, vitaminB12, vitaminB6, vitaminC, vitaminD, vitaminE, vitaminK, zinc);
    }
  }

  /**
   * Shares count with StepsDataType and SwimmingStrokesDataType through CountDataType; all three
   * are cumulative but name no interval marker of their own.
   */
  final class RepetitionsDataType extends CountDataType implements CumulativeDataType {
    RepetitionsDataType() {
      super("repetitions");
      initFields(count);
    }
  }

  /**
   * Same session fields as ActivitySessionDataType without type, again with no marker interface of
   * its own.
   */
  final class SleepSessionDataType extends SessionDataType {
    SleepSessionDataType() {
      super("sleep_session");
      initFields(clientId, title, notes);
    }
  }

  final class SleepStageDataType extends BaseDataType implements IntervalDataType {
    public final StringField stage = new StringField("stage", StringField.Type.DESCRIPTION, false, false);

    SleepStageDataType() {
      super("sleep_stage");
      initFields(stage);
    }
  }

  final class StepsDataType extends CountDataType implements CumulativeDataType {
    StepsDataType() {
      super("steps");
      initFields(count);
    }
  }

  /**
   * Adds a descriptive type field alongside the inherited count, registered after it.
   */
  final class SwimmingStrokesDataType extends CountDataType implements CumulativeDataType {
    public final StringField type = new StringField("type", StringField.Type.DESCRIPTION, false, false);

    SwimmingStrokesDataType() {
      super("swimming_strokes");
      initFields(count, type);
    }
  }

  final class TotalEnergyDataType extends EnergyDataType implements CumulativeDataType {
    TotalEnergyDataType() {
      super("total_energy_burned", false);
      initFields(energy);
    }
  }

  /**
   * From here on, each type is the series counterpart of a sample type above: it extends the same
   * holder, registers the same inherited fields and takes the sample name with "_series" appended,
   * as "pace" becomes "pace_series".
   */
  final class CyclingPedalingCadenceSeriesDataType extends RpmDataType implements SeriesDataType, StatisticalDataType {
    CyclingPedalingCadenceSeriesDataType() {
      super("cycling_pedaling_cadence_series");
      initFields(rpm);
    }
  }

  /**
   * Extends the fully qualified holder for the same reason as the nested HeartRateDataType above.
   */
  final class HeartRateSeriesDataType extends com.google.android.libraries.healthdata.data.HeartRateDataType implements SeriesDataType, StatisticalDataType {
    HeartRateSeriesDataType() {
      super("heart_rate_series");
      initFields(bpm);
    }
  }

  /**
   * Registers latitude, longitude, altitude and accuracy in the same order as the sample
   * LocationDataType.
   */
  final class LocationSeriesDataType extends com.google.android.libraries.healthdata.data.LocationDataType implements SeriesDataType, StatisticalDataType {
    LocationSeriesDataType() {
      super("location_series");
      initFields(latitude, longitude, altitude, accuracy);
    }
  }

  final class PaceSeriesDataType extends com.google.android.libraries.healthdata.data.PaceDataType implements SeriesDataType, StatisticalDataType {
    PaceSeriesDataType() {
      super("pace_series");
      initFields(pace);
    }
  }

  final class PowerSeriesDataType extends com.google.android.libraries.healthdata.data.PowerDataType implements SeriesDataType, StatisticalDataType {
    PowerSeriesDataType() {
      super("power_series");
      initFields(power);
    }
  }

  final class SpeedSeriesDataType extends com.google.android.libraries.healthdata.data.SpeedDataType implements SeriesDataType, StatisticalDataType {
    SpeedSeriesDataType() {
      super("speed_series");
      initFields(speed);
    }
  }

  /**
   * Shares the rate field with RespiratoryRateDataType and StepsCadenceDataType.
   */
  final class StepsCadenceSeriesDataType extends RateDataType implements SeriesDataType, StatisticalDataType {
    StepsCadenceSeriesDataType() {
      super("steps_cadence_series");
      initFields(rate);
    }
  }
}
