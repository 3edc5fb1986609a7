/*
 * Interval data type with three string fields, clientId, title and notes, each built with false
 * for both boolean arguments.
 */
package com.google.android.libraries.healthdata.data;

class SessionDataType extends BaseDataType implements IntervalDataType {

  public final StringField clientId = new StringField("clientId", "client ID", false, false);
  public final StringField title = new StringField("title", "name", false, false);
  public final StringField notes = new StringField("notes", "description", false, false);

  public SessionDataType(String name) {
    super(name);
  }
}
