package com.google.android.libraries.healthdata.data;

import android.os.Bundle;

import com.google.android.libraries.healthdata.internal.zzcq;
import com.google.android.libraries.healthdata.internal.zzcr;
import com.google.android.libraries.healthdata.internal.zzdd;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import unnamed.CommonUtils;

/** Static helpers for reading and converting field value maps. */
public final class DataValueHelper {
  /**
   * Static helpers only; never instantiated.
   */
  private DataValueHelper() {}

  /**
   * Keys become each field's getName(). Two fields with the same name make Collectors.toMap throw
   * IllegalStateException, and a null value throws NullPointerException.
   */
  public static <F extends Field, T> Map<String, T> transformValueMapToStringKey(
      Map<F, T> valuesWithSpecificKeyType) {
    return valuesWithSpecificKeyType.entrySet().stream()
        .collect(Collectors.toMap(entry -> entry.getKey().getName(), Map.Entry::getValue));
  }

  /**
   * Throws IllegalArgumentException when the field is absent or mapped to null. A non-Double value
   * fails the cast with ClassCastException.
   */
  public static double getDoubleValue(Map doubleMap, DoubleField field) {
    Double value = (Double) doubleMap.get(field);
    if (value == null) {
      throw new IllegalArgumentException(
          CommonUtils.concat("DoubleField ", field.getName(), " does not exist"));
    }
    return value;
  }

  /** Returns the value of the only available DoubleField. */
  public static double getOnlyDouble(Map doubleMap) {
    // The map must be a zzcr instance, otherwise the cast throws ClassCastException.
    return (Double) zzdd.zzb(((zzcr) doubleMap).zzc_3());
  }

  public static long getLongValue(Map longMap, LongField field) {
    Long value = (Long) longMap.get(field);
    if (value == null) {
      throw new IllegalArgumentException(
          CommonUtils.concat("LongField ", field.getName(), " does not exist"));
    }
    return value;
  }

  /** Returns the value of the only available LongField. */
  public static long getOnlyLong(Map longMap) {
    return (Long) zzdd.zzb(((zzcr) longMap).zzc_3());
  }

  /**
   * Keys are field names, so the bundle can be turned back into a map with fromDoubleBundle and
   * the same DataType. putDouble takes a primitive, so a null value throws NullPointerException
   * when unboxed.
   */
  public static Bundle toDoubleBundle(Map doubleMap) {
    Bundle bundle = new Bundle(doubleMap.size());
    for (Map.Entry dataField : (Iterable<Map.Entry>) ((zzcr) doubleMap).entrySet()) {
      bundle.putDouble(((DoubleField) dataField.getKey()).getName(), (Double) dataField.getValue());
    }
    return bundle;
  }

  public static Bundle toEnumBundle(Map enumMap) {
    Bundle bundle = new Bundle(enumMap.size());
    for (Map.Entry dataField : (Iterable<Map.Entry>) ((zzcr) enumMap).entrySet()) {
      bundle.putString(((EnumField) dataField.getKey()).getName(), (String) dataField.getValue());
    }
    return bundle;
  }

  public static Bundle toLongBundle(Map longMap) {
    Bundle bundle = new Bundle(longMap.size());
    for (Map.Entry dataField : (Iterable<Map.Entry>) ((zzcr) longMap).entrySet()) {
      bundle.putLong(((LongField) dataField.getKey()).getName(), (Long) dataField.getValue());
    }
    return bundle;
  }

  public static Bundle toStringBundle(Map stringMap) {
    Bundle bundle = new Bundle(stringMap.size());
    for (Map.Entry dataField : (Iterable<Map.Entry>) ((zzcr) stringMap).entrySet()) {
      bundle.putString(((StringField) dataField.getKey()).getName(), (String) dataField.getValue());
    }
    return bundle;
  }

  public static zzcr fromDoubleBundle(DataType dataType, Bundle bundle) {
    zzcq valueMapBuilder = new zzcq();

    // Only keys already in the bundle are visited. A name that resolves to a field of another kind
    // fails the DoubleField cast.
    for (String key : bundle.keySet()) {
      DoubleField field = (DoubleField) dataType.getFieldFromName(key);
      valueMapBuilder.zzd(field, bundle.getDouble(key));
    }

    return valueMapBuilder.zzf();
  }

  public static zzcr fromEnumBundle(DataType dataType, Bundle bundle) {
    zzcq valueMapBuilder = new zzcq();

    for (String key : bundle.keySet()) {
      EnumField field = (EnumField) dataType.getFieldFromName(key);
      // getString returns null for a null or non-String value, so such an entry fails here instead
      // of being stored.
      valueMapBuilder.zzd(field, Objects.requireNonNull(bundle.getString(key)));
    }

    return valueMapBuilder.zzf();
  }

  public static zzcr fromLongBundle(DataType dataType, Bundle bundle) {
    zzcq valueMapBuilder = new zzcq();

    for (String key : bundle.keySet()) {
      LongField field = (LongField) dataType.getFieldFromName(key);
      // getLong yields 0 when the value under this key is not a long.
      valueMapBuilder.zzd(field, bundle.getLong(key));
    }

    return valueMapBuilder.zzf();
  }

  public static zzcr fromStringBundle(DataType dataType, Bundle bundle) {
    zzcq valueMapBuilder = new zzcq();

    for (String key : bundle.keySet()) {
      StringField field = (StringField) dataType.getFieldFromName(key);
      valueMapBuilder.zzd(field, Objects.requireNonNull(bundle.getString(key)));
    }

    return valueMapBuilder.zzf();
  }

  public static String getEnumValue(Map enumMap, EnumField field) {
    String value = (String) enumMap.get(field);
    if (value == null) {
      throw new IllegalArgumentException(
          CommonUtils.concat("EnumField ", field.getName(), " does not exist"));
    }
    return value;
  }

  /** Returns the value of the only String field. */
  public static String getOnlyString(Map stringMap) {
    return (String) zzdd.zzb(((zzcr) stringMap).zzc_3());
  }

  public static String getOnlyUid(Map uidMap) {
    return (String) zzdd.zzb(((zzcr) uidMap).zzc_3());
  }

  public static String getStringValue(Map stringMap, StringField field) {
    String value = (String) stringMap.get(field);
    if (value == null) {
      throw new IllegalArgumentException(
          CommonUtils.concat("StringField ", field.getName(), " does not exist"));
    }
    return value;
  }

  /**
   * Lists long fields first, then double fields. Example: longs {steps=5} and doubles
   * {distance=2.0} give "(steps = 5, distance = 2.0)".
   */
  public static String formatValues(NumericValueHolder value) {
    Map<LongField, Long> longValues = value.getLongValues();
    Map<DoubleField, Double> doubleValues = value.getDoubleValues();
    StringBuilder builder = new StringBuilder("(");
    longValues.forEach(
        (field, v) -> builder.append(field.getName()).append(" = ").append(v).append(", "));
    doubleValues.forEach(
        (field, v) -> builder.append(field.getName()).append(" = ").append(v).append(", "));

    // Drops the trailing ", " left by the last entry. This expects at least one value: with none,
    // the builder holds only "(" and the range starts at -1.
    builder.delete(builder.length() - 2, builder.length());
    builder.append(")");
    return builder.toString();
  }
}
