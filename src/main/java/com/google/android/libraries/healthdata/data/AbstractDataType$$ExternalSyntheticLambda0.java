/*
 * Predicate over Field objects that is keyed on the name held in f$0.
 */
package com.google.android.libraries.healthdata.data;

// Matches a field by its name.
public final class AbstractDataType$$ExternalSyntheticLambda0 {
    public String f$0;

    public AbstractDataType$$ExternalSyntheticLambda0(String filteredString) {
        f$0 = filteredString;
    }

    public final boolean apply(Object o) {
        String name = f$0;
        // The argument is cast to Field, so any other type throws ClassCastException, and the name
        // match is case-sensitive.
        return ((Field) o).getName().equals(name);
    }
}
