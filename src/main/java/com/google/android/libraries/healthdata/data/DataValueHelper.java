/*
 * Converts between maps keyed by typed field objects and Android Bundles keyed by field name, and
 * reads single values out of such maps. Each to*Bundle method stores every entry under its field's
 * name. The matching from*Bundle method reverses this by resolving each name through
 * DataType.getFieldFromName, so a round trip needs a DataType that knows every name. The get*Value
 * readers throw IllegalArgumentException for a missing field, while the getOnly* readers need an
 * ImmutableMap holding exactly one value.
 */
package com.google.android.libraries.healthdata.data;

import android.os.Bundle;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;


/** Static helpers for reading and converting field value maps. */
public final class DataValueHelper {
  private DataValueHelper() {}

  /**
   * Keys become field names. Collectors.toMap throws IllegalStateException if two fields share a
   * name, so field names must be unique within one map.
   */
  public static <F extends Field, T> Map<String, T> transformValueMapToStringKey(
      Map<F, T> valuesWithSpecificKeyType) {
    return valuesWithSpecificKeyType.entrySet().stream()
        .collect(Collectors.toMap(entry -> entry.getKey().getName(), Map.Entry::getValue));
  }

  /**
   * A null result covers both an absent key and a key mapped to null, and both raise the
   * exception. A value of another type fails the Double cast with ClassCastException before the
   * check runs.
   */
  public static double getDoubleValue(Map doubleMap, DoubleField field) {
    Double value = (Double) doubleMap.get(field);
    if (value == null) {
      throw new IllegalArgumentException(
          "DoubleField " + field.getName() + " does not exist");
    }
    return value;
  }

  /** Returns the value of the only available DoubleField. */
  public static double getOnlyDouble(Map doubleMap) {
    // The map must be a ImmutableMap instance, otherwise the cast throws ClassCastException.
    return (Double) Iterables.getOnlyElement(((ImmutableMap) doubleMap).values());
  }

  public static long getLongValue(Map longMap, LongField field) {
    Long value = (Long) longMap.get(field);
    if (value == null) {
      throw new IllegalArgumentException(
          "LongField " + field.getName() + " does not exist");
    }
    return value;
  }

  /** Returns the value of the only available LongField. */
  public static long getOnlyLong(Map longMap) {
    // Iterables.getOnlyElement throws NoSuchElementException on an empty map and
    // IllegalArgumentException when there are two or more values.
    return (Long) Iterables.getOnlyElement(((ImmutableMap) longMap).values());
  }

  public static Bundle toDoubleBundle(Map doubleMap) {
    // The cast to ImmutableMap means any other Map implementation fails with ClassCastException.
    // The Bundle is sized to the entry count.
    Bundle bundle = new Bundle(doubleMap.size());
    for (Map.Entry dataField : (Iterable<Map.Entry>) ((ImmutableMap) doubleMap).entrySet()) {
      bundle.putDouble(((DoubleField) dataField.getKey()).getName(), (Double) dataField.getValue());
    }
    return bundle;
  }

  public static Bundle toEnumBundle(Map enumMap) {
    Bundle bundle = new Bundle(enumMap.size());
    for (Map.Entry dataField : (Iterable<Map.Entry>) ((ImmutableMap) enumMap).entrySet()) {
      // Enum values go into the Bundle as plain strings. Only fromEnumBundle turns them back into
      // EnumField keys, because fromStringBundle would cast the looked-up field to StringField.
      bundle.putString(((EnumField) dataField.getKey()).getName(), (String) dataField.getValue());
    }
    return bundle;
  }

  public static Bundle toLongBundle(Map longMap) {
    Bundle bundle = new Bundle(longMap.size());
    for (Map.Entry dataField : (Iterable<Map.Entry>) ((ImmutableMap) longMap).entrySet()) {
      bundle.putLong(((LongField) dataField.getKey()).getName(), (Long) dataField.getValue());
    }
    return bundle;
  }

  public static Bundle toStringBundle(Map stringMap) {
    Bundle bundle = new Bundle(stringMap.size());
    for (Map.Entry dataField : (Iterable<Map.Entry>) ((ImmutableMap) stringMap).entrySet()) {
      bundle.putString(((StringField) dataField.getKey()).getName(), (String) dataField.getValue());
    }
    return bundle;
  }

  public static ImmutableMap fromDoubleBundle(DataType dataType, Bundle bundle) {
    ImmutableMap.Builder valueMapBuilder = new ImmutableMap.Builder();

    for (String key : bundle.keySet()) {
      // If the name resolves to a field of another kind, the cast throws ClassCastException. If
      // two names resolve to the same field, buildOrThrow rejects the duplicate key.
      DoubleField field = (DoubleField) dataType.getFieldFromName(key);
      valueMapBuilder.put(field, bundle.getDouble(key));
    }

    return valueMapBuilder.buildOrThrow();
  }

  public static ImmutableMap fromEnumBundle(DataType dataType, Bundle bundle) {
    ImmutableMap.Builder valueMapBuilder = new ImmutableMap.Builder();

    for (String key : bundle.keySet()) {
      EnumField field = (EnumField) dataType.getFieldFromName(key);
      // Bundle.getString returns null for a missing or non-string entry, and requireNonNull turns
      // that into a NullPointerException instead of storing null.
      valueMapBuilder.put(field, Objects.requireNonNull(bundle.getString(key)));
    }

    return valueMapBuilder.buildOrThrow();
  }

  public static ImmutableMap fromLongBundle(DataType dataType, Bundle bundle) {
    ImmutableMap.Builder valueMapBuilder = new ImmutableMap.Builder();

    for (String key : bundle.keySet()) {
      LongField field = (LongField) dataType.getFieldFromName(key);
      valueMapBuilder.put(field, bundle.getLong(key));
    }

    return valueMapBuilder.buildOrThrow();
  }

  public static ImmutableMap fromStringBundle(DataType dataType, Bundle bundle) {
    ImmutableMap.Builder valueMapBuilder = new ImmutableMap.Builder();

    for (String key : bundle.keySet()) {
      StringField field = (StringField) dataType.getFieldFromName(key);
      valueMapBuilder.put(field, Objects.requireNonNull(bundle.getString(key)));
    }

    return valueMapBuilder.buildOrThrow();
  }

  public static String getEnumValue(Map enumMap, EnumField field) {
    String value = (String) enumMap.get(field);
    if (value == null) {
      throw new IllegalArgumentException(
          "EnumField " + field.getName() + " does not exist");
    }
    return value;
  }

  /** Returns the value of the only String field. */
  public static String getOnlyString(Map stringMap) {
    return (String) Iterables.getOnlyElement(((ImmutableMap) stringMap).values());
  }

  /**
   * Same as getOnlyString: the map must be an ImmutableMap with exactly one String value.
   */
  public static String getOnlyUid(Map uidMap) {
    return (String) Iterables.getOnlyElement(((ImmutableMap) uidMap).values());
  }

  public static String getStringValue(Map stringMap, StringField field) {
    String value = (String) stringMap.get(field);
    if (value == null) {
      throw new IllegalArgumentException(
          "StringField " + field.getName() + " does not exist");
    }
    return value;
  }

  public static String formatValues(NumericValueHolder value) {
    Map<LongField, Long> longValues = value.getLongValues();
    Map<DoubleField, Double> doubleValues = value.getDoubleValues();
    StringBuilder builder = new StringBuilder("(");
    longValues.forEach(
        (field, v) -> builder.append(field.getName()).append(" = ").append(v).append(", "));
    doubleValues.forEach(
        (field, v) -> builder.append(field.getName()).append(" = ").append(v).append(", "));

    // Drops the trailing ", " after the last pair, so long steps=10 gives "(steps = 10, " and then
    // "(steps = 10)". The holder must have at least one value: with both maps empty the builder
    // holds only "(" and delete(-1, 1) throws StringIndexOutOfBoundsException.
    builder.delete(builder.length() - 2, builder.length());
    builder.append(")");
    return builder.toString();
  }
}
