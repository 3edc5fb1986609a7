package unnamed;

import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * This Transformation will transform the widget text to
 * use all capital letters. It attempts to take locale into
 * account when performing the transformation.
 */
public final class AllCapsTransformation extends SingleLineTransformationMethod {

    /**
     * Locale used for upper-casing, since case mapping differs between locales.
     */
    public Locale mLocale;

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        // The result is a plain String, so spans of the source are dropped after upper-casing.
        final CharSequence res = super.getTransformation(source, view);

        return res != null
                ? res.toString().toUpperCase(mLocale)
                : null;
    }

}
