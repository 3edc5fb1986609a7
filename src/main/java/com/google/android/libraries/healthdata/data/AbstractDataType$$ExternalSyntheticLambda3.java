/*
 * Appends every Field it receives, then a comma and a space, to the StringBuilder passed in, so
 * callers see a trailing ", " after the last one.
 */
package com.google.android.libraries.healthdata.data;

import java.util.function.Consumer;

public final class AbstractDataType$$ExternalSyntheticLambda3 implements Consumer {
    public StringBuilder f$0;

    public AbstractDataType$$ExternalSyntheticLambda3(StringBuilder sb) {
        f$0 = sb;
    }

    @Override
    public final void accept(Object o) {
        f$0.append((Field) o).append(", ");
    }
}
