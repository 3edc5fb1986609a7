/*
 * Consumer that appends each Field's string form plus ", " to the shared StringBuilder f$0, so the
 * text ends with a trailing separator.
 */
package com.google.android.libraries.healthdata.data;

import java.util.function.Consumer;

public final class AbstractDataType$$ExternalSyntheticLambda2 implements Consumer {
    public StringBuilder f$0;

    public AbstractDataType$$ExternalSyntheticLambda2(StringBuilder sb) {
        f$0 = sb;
    }

    @Override
    public final void accept(Object o) {
        f$0.append((Field) o).append(", ");
    }
}
