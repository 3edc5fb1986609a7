package com.samsung.android.service.health.base.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;

/** This class responsible for dealing with dimension */
public class DimenUtils {

    private final static float MAX_ALLOWED_FONT_SCALE = 1.3f;

    /**
     * Return the default text size and default unit from the given attributes.
     *
     * @param context The context used to resolve the attributes.
     * @param attributeSet The attributes whose text size and unit are returned.
     * @return The text size, unit pair.
     */
    public static Pair<Float, Integer> getTextSize(
            final Context context, AttributeSet attributeSet) {

        // Only one attribute is requested, so index 0 in peekValue below is textSize.
        final int[] [] textSize = new int[] [] {
                new int[] { android.R.attr.textSize }
        };

        TypedArray typedArrayTextSize = context.obtainStyledAttributes(attributeSet, textSize[0]);

        // peekValue returns null when the attributes define no textSize, so textSize must be
        // present.
        TypedValue value = typedArrayTextSize.peekValue(0);
        typedArrayTextSize.recycle();

        // data is a packed dimension. The unit and the raw, unscaled number are split out, e.g.
        // "14sp" gives COMPLEX_UNIT_SP and 14.0.
        int unit = getComplexUnit(value.data);
        float size = getComplexValue(value.data);

        return new Pair<>(size, unit);
    }

    /**
     * Scales the given size by the font scale, capped at {@link #MAX_ALLOWED_FONT_SCALE}.
     *
     * @param context The context that contains initialization information.
     * @param sp The size to scale.
     * @return The scaled size.
     */
    public static float getApplyUpToLargeTextSizeByDp(final Context context, final float sp) {

        final float fontScale = context.getResources().getConfiguration().fontScale;
        // Large font settings are capped and small ones still shrink: with fontScale 1.5, 20
        // becomes 26; with 0.85, 20 becomes 17.
        final float scale =
                (fontScale > MAX_ALLOWED_FONT_SCALE) ? MAX_ALLOWED_FONT_SCALE : fontScale;

        final float value = sp * scale;
        return value;
    }

    /**
     * Converts the TypedArray's data value into the full value of the dimension specified by the
     * units. See android.util.TypedValue for more information.
     *
     * @param data TypedArray's data value.
     * @return The floating point value of the given complex data value.
     */
    public static float getComplexValue(int data) {
        return TypedValue.complexToFloat(data);
    }

    /**
     * Converts the TypedArray's data value into the integer representing the complex unit attached
     * to the given complex value.
     *
     * @param data TypedArray's data value.
     * @return An integer representing the complex unit attached to the given complex data value.
     */
    public static int getComplexUnit(int data) {
        // Extracts only the unit field, e.g. TypedValue.COMPLEX_UNIT_SP or COMPLEX_UNIT_DIP.
        return (data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
    }
}
