/*
 * Describes a named text field. The constructor rejects a null or empty name with
 * IllegalArgumentException, then keeps the name and a type string such as the constants in Type.
 */
package com.google.android.libraries.healthdata.data;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;


/** Field that stores a {@link String}. */
public final class StringField implements Field {
  private final String name;
  @Type private final String type;

  public StringField(
      String name,
      @Type String type,
      boolean isRequired,
      boolean isReadOnly) {
    Preconditions.checkArgument(
        !Strings.isNullOrEmpty(name), "Field name can not be null or empty");
    this.name = name;
    this.type = type;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean isRequired() {
    return false;
  }

  @Override
  public boolean isReadOnly() {
    return false;
  }

  @Override
  public String toString() {
    // For a name "title" and the type NAME this gives "Optional StringField title (name)".
    return new StringBuilder("Optional StringField ").append(name).append(" (").append(type).append(")")
        .toString();
  }

  /**
   * Its constants are the type strings that the type field and the constructor parameter are
   * marked with.
   */
  public @interface Type {
    String DESCRIPTION = "description";
    String NAME = "name";
    String CLIENT_ID = "client ID";
  }
}
