package com.samsung.android.service.health.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * For screen information
 */
public class ScreenUtils {

    /**
     * percent is a fraction, not 0 to 100: 0.5 on a screen 1080 px wide gives 540.
     */
    public static float getPercentWidth(Context context, float percent) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels * percent;
    }

    /**
     * Return absolute position value from a percentage of the screen width.
     * @param id resource id of a float value giving the percentage
     */
    public static float getPercentWidth(Context context, int id) {
        TypedValue outValue = new TypedValue();
        // The resource must hold a float. Passing true follows a reference to reach it.
        context.getResources().getValue(id, outValue, true);

        return getPercentWidth(context, outValue.getFloat());
    }

    @SuppressWarnings("unused")
    public static float convertDpToPxFloat(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return convertDpToPx(metrics, dp);
    }

    public static float convertDpToPx(Context context, int dp) {
        return convertDpToPxFloat(context, dp);
    }

    /**
     * Scales by display density: 10 dp at density 2.75 gives 27.5 px.
     */
    public static float convertDpToPx(DisplayMetrics metrics, float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * True when the current configuration is in night (dark) mode.
     */
    public static boolean isNightMode(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }
}
