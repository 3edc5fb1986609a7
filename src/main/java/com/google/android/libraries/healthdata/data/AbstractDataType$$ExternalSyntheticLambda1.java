/*
 * Consumer that routes each Field into the three builders given at construction: f$0 takes names,
 * f$1 takes required fields and f$2 takes the rest.
 */
package com.google.android.libraries.healthdata.data;

import com.google.common.collect.ImmutableSet;

import java.util.function.Consumer;

// Collects each field's name and sorts the field into the required or optional set.
public final class AbstractDataType$$ExternalSyntheticLambda1 implements Consumer {
    public ImmutableSet.Builder f$0;
    public ImmutableSet.Builder f$1;
    public ImmutableSet.Builder f$2;

    public AbstractDataType$$ExternalSyntheticLambda1(ImmutableSet.Builder stringSetBuilder,
            ImmutableSet.Builder stringSetBuilder2,
            ImmutableSet.Builder stringSetBuilder3) {
        f$0 = stringSetBuilder;
        f$1 = stringSetBuilder2;
        f$2 = stringSetBuilder3;
    }

    @Override
    public final void accept(Object o) {
        ImmutableSet.Builder nameBuilder = f$0;
        ImmutableSet.Builder requiredBuilder = f$1;
        ImmutableSet.Builder optionalBuilder = f$2;
        Field field = (Field) o;
        // Every field's name is added before the split, so the name set covers required and
        // optional fields alike, and repeated names collapse into one entry.
        nameBuilder.add(field.getName());
        if (field.isRequired()) {
            requiredBuilder.add(field);
            // This return keeps a required field out of the optional builder.
            return;
        }
        optionalBuilder.add(field);
    }
}
