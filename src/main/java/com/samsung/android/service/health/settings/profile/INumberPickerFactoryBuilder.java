/*
 * Strategy that builds an INumberPicker from a context, letting HNumberPickerFactory swap widgets.
 */
package com.samsung.android.service.health.settings.profile;

import android.content.Context;

public interface INumberPickerFactoryBuilder {
    INumberPicker createNumberPicker(Context context);
}
