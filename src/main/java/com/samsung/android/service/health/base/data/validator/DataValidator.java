/*
 * Base for the parcelable validators, each holding an immutable name set at construction.
 */
package com.samsung.android.service.health.base.data.validator;

import android.os.Parcelable;

public abstract class DataValidator implements Parcelable {
    public final String name;

    public DataValidator(String str) {
        this.name = str;
    }
}
