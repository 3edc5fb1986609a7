/*
 * Creates themed INumberPicker instances through one fixed static builder, so every picker made
 * here is a CustomSeslNumberPicker.
 */
package com.samsung.android.service.health.settings.profile;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.samsung.android.service.health.mobile.settings.R;

public class HNumberPickerFactory {
    public static final INumberPickerFactoryBuilder sBuilder = new SeslNumberPickerFactoryBuilder();
    public static final int sTheme = R.style.BaseHNumberPickerTheme;

    public static INumberPicker newNumberPicker(Context context) {
        // Each call makes a new ContextThemeWrapper that applies BaseHNumberPickerTheme over the
        // caller's theme.
        return sBuilder.createNumberPicker(new ContextThemeWrapper(context, sTheme));
    }
}
