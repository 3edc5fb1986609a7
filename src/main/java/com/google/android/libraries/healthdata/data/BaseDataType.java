/*
 * Holds a data type's name and its fields split into required and optional immutable sets;
 * initFields fills both from one field list, and the getters, name lookup and toString read them
 * back. Both sets start empty, so every getter returns empty sets until initFields runs.
 */
package com.google.android.libraries.healthdata.data;

import com.google.common.collect.ImmutableSet;
import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Set;

class BaseDataType implements DataType {
  private final String name;
  private Set<Field> requiredFields = ImmutableSet.of();
  private Set<Field> optionalFields = ImmutableSet.of();


  public BaseDataType(String name) {
    this.name = name;
  }

  /**
   * Sorts each field by isRequired and collects the names into a set. Because that set drops
   * repeated names, two fields both named "mass" give a size of 1 against a length of 2, and the
   * check throws IllegalStateException. It throws only after both field sets have already been
   * replaced.
   */
  public void initFields(Field... fields) {
    ImmutableSet.Builder reqieredBuilder = new ImmutableSet.Builder();
    ImmutableSet.Builder optionalBuilder = new ImmutableSet.Builder();
    ImmutableSet.Builder fieldNames = new ImmutableSet.Builder();

    Arrays.stream(fields)
        .forEach(
            (field) -> {
              fieldNames.add(field.getName());
              if (field.isRequired()) {
                reqieredBuilder.add(field);
              } else {
                optionalBuilder.add(field);
              }
            });
    this.requiredFields = reqieredBuilder.build();
    this.optionalFields = optionalBuilder.build();

    Set<String> uniqueFields = fieldNames.build();
    Preconditions.checkState(
        uniqueFields.size() == fields.length, "DataType fields must have unique names");
  }

  @Override
  public final String getName() {
    return this.name;
  }

  @Override
  public Set<Field> getAllFields() {
    // Builds a new set on each call, with required fields before optional ones.
    return new ImmutableSet.Builder().addAll(requiredFields).addAll(optionalFields).build();
  }

  @Override
  public Set<Field> getRequiredFields() {
    return requiredFields;
  }

  @Override
  public Set<Field> getOptionalFields() {
    return optionalFields;
  }

  @Override
  public Field getFieldFromName(String fieldName) {
    // Scans all fields one by one; an unknown name leaves the Optional empty, so get throws
    // NoSuchElementException.
    return getAllFields()
        .stream()
        .filter((field) -> field.getName().equals(fieldName))
        .findFirst()
        .get();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder().append("[").append(this.name).append("]{");

    requiredFields
        .stream()
        .forEach(
            (field) -> {
              sb.append(field).append(", ");
            });
    optionalFields
        .stream()
        .forEach(
            (field) -> {
              sb.append(field).append(", ");
            });
    sb.delete(sb.length() - 2, sb.length());
    sb.append("}");
    return sb.toString();
  }
}
