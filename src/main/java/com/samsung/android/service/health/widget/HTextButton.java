/*
 * Text button that, when its XML allows the default shape, restyles itself from a static table of
 * per-type padding, minimum height and foreground drawable, picking the API 28+ or older variant
 * of each type by SDK level. The constructor runs initializeView, which reads the styleable
 * attributes and calls allowDefaultShape to look up mButtonProperty. onDraw adds an outline when
 * the system "show_button_background" setting is on. Text sizes given in sp can opt into the
 * applyUpToLarge mode. In that mode the XML size is kept in mTextSize and re-applied in dp through
 * DimenUtils on every measure, and a later size in another unit switches the mode off.
 */
package com.samsung.android.service.health.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.samsung.android.service.health.base.util.DimenUtils;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.mobile.settings.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 *  HTextButton is able to display BaseUI TextButton layout.
 *  HTextButton is able to change allowDefaultButton via boolean value(true, false)
 *  and type via attrs(flat_text_button, dialog_action_button, previous_next_button, bottom_bar_text_button).
 *  <p>
 *      Xml usage :
 *          <Attr name="button_type" format="enum">
 *                  <enum name="button_flat_text_only" value="0" />
 *                  <enum name="button_previous_next" value="1" />
 *                  <enum name="button_dialog_action_button" value="2" />
 *                  <enum name="button_bottom_bar_text_only" value="3" />
 *          </Attr>
 */
public class HTextButton extends AppCompatButton {
    public static final String TAG = "SHS#" + HTextButton.class.getSimpleName();
    /**
     * Set from allowDefaultButtonShape. While it is false, allowDefaultShape applies no type
     * styling, and onDraw below API 28 draws no outline.
     */
    public boolean mAllowDefaultShape = false;
    /**
     * True only while applyUpToLarge was requested and the XML text size was in sp; setTextSize
     * with any other unit clears it.
     */
    public boolean mIsApplyUpToLarge = false;
    /**
     * XML text size used as the base for the up-to-large size; -1 means no size is stored, and
     * applyUpToLargeLevel then does nothing.
     */
    public float mTextSize = -1;

    public HTextButton(Context context, AttributeSet attributeset) {
        // Passes the text view style attribute as defStyleAttr, so theme defaults for text views
        // take part in the attribute lookup in initializeView.
        this(context, attributeset, android.R.attr.textViewStyle /*defStyleAttr*/);
    }

    public HTextButton(Context context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);
        initializeView(attributeset, defStyleAttr);
    }

    /**
     * Called once from the constructor. With a null attribute set only the centred gravity is
     * applied, so mButtonProperty stays null and mTextSize stays -1.
     */
    public final void initializeView(AttributeSet attributeset, int defStyleAttr) {
        setGravity(Gravity.CENTER);
        if (attributeset != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attributeset,
                    R.styleable.common_text_button, defStyleAttr /*defStyleAttr*/, 0 /*defStyleRes*/);

            mAllowDefaultShape = typedArray.getBoolean(R.styleable.common_text_button_allowDefaultButtonShape, false);
            // button_type defaults to -1, which matches no ButtonTypeAttrKey, so a button with no
            // type gets no property even when the default shape is allowed.
            allowDefaultShape(typedArray.getInt(R.styleable.common_text_button_button_type, -1));

            // Scaling up to the large level only applies to text sizes given in sp.
            mIsApplyUpToLarge = typedArray.getBoolean(R.styleable.common_text_button_applyUpToLarge, false);
            // The pair's second element is compared as a TypedValue unit and its first is kept as
            // the size, so a size in dp or px clears mIsApplyUpToLarge but is still stored.
            final Pair<Float, Integer> originalPair = DimenUtils.getTextSize(getContext(), attributeset);
            mIsApplyUpToLarge = mIsApplyUpToLarge && originalPair.second == TypedValue.COMPLEX_UNIT_SP;
            mTextSize = originalPair.first;
            // Reference comparison works because the map holds one ButtonProperty instance per
            // key. It matches only when allowDefaultShape picked a dialog action button in either
            // SDK variant, so other types keep their font padding.
            if (mIsApplyUpToLarge && (mButtonProperty == sButtonPropertyMap.get(ButtonTypeMap.DIALOG_ACTION_BUTTON_OLD)
                    || mButtonProperty == sButtonPropertyMap.get(ButtonTypeMap.DIALOG_ACTION_BUTTON_P_OS))) {
                setIncludeFontPadding(false);
            }
            // Recycled only after the last attribute read, since the array must not be used
            // afterwards.
            typedArray.recycle();
        }
    }

    /**
     * Does nothing unless mAllowDefaultShape is true, so it must run after that field is read from
     * XML. Maps the XML enum value to the _P_OS table entry on API 28 and above and to the _OLD
     * entry below. For example, value 1 on API 30 picks PREVIOUS_NEXT_P_OS: 56dp minimum height
     * and 20dp start and end padding.
     */
    public final void allowDefaultShape(int buttonTypeInt) {
        if (!mAllowDefaultShape) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            if (buttonTypeInt == ButtonTypeAttrKey.BUTTON_FLAT_TEXT_ONLY.getValue()) {
                mButtonProperty = sButtonPropertyMap.get(ButtonTypeMap.BUTTON_FLAT_TEXT_ONLY_P_OS);
            } else if (buttonTypeInt == ButtonTypeAttrKey.PREVIOUS_NEXT.getValue()) {
                mButtonProperty = sButtonPropertyMap.get(ButtonTypeMap.PREVIOUS_NEXT_P_OS);
            } else if (buttonTypeInt == ButtonTypeAttrKey.DIALOG_ACTION_BUTTON.getValue()) {
                mButtonProperty = sButtonPropertyMap.get(ButtonTypeMap.DIALOG_ACTION_BUTTON_P_OS);
            } else if (buttonTypeInt == ButtonTypeAttrKey.BOTTOM_BAR_TEXT_ONLY.getValue()) {
                mButtonProperty = sButtonPropertyMap.get(ButtonTypeMap.BOTTOM_BAR_TEXT_ONLY_P_OS);
            } else {
                LOG.d(TAG, "initializeView: not button type.");
            }
        } else {
            if (buttonTypeInt == ButtonTypeAttrKey.BUTTON_FLAT_TEXT_ONLY.getValue()) {
                mButtonProperty = sButtonPropertyMap.get(ButtonTypeMap.BUTTON_FLAT_TEXT_ONLY_OLD);
            } else if (buttonTypeInt == ButtonTypeAttrKey.PREVIOUS_NEXT.getValue()) {
                mButtonProperty = sButtonPropertyMap.get(ButtonTypeMap.PREVIOUS_NEXT_OLD);
            } else if (buttonTypeInt == ButtonTypeAttrKey.DIALOG_ACTION_BUTTON.getValue()) {
                mButtonProperty = sButtonPropertyMap.get(ButtonTypeMap.DIALOG_ACTION_BUTTON_OLD);
            } else if (buttonTypeInt == ButtonTypeAttrKey.BOTTOM_BAR_TEXT_ONLY.getValue()) {
                mButtonProperty = sButtonPropertyMap.get(ButtonTypeMap.BOTTOM_BAR_TEXT_ONLY_OLD);
            } else {
                LOG.d(TAG, "initializeView: not button type.");
            }
        }
        // Null when the type was unknown, which leaves size, padding and background untouched.
        // Table values are dp, converted and truncated to int pixels. ButtonProperty stores
        // padding as top, bottom, start, end, while setPaddingRelative takes start, top, end,
        // bottom, hence the named fields. The type drawable becomes the foreground and the
        // background is removed.
        if (mButtonProperty != null) {
            setMinHeight((int) dp2Pixel(mButtonProperty.mMinHeight));
            setPaddingRelative(
                    (int) dp2Pixel(mButtonProperty.mRipplePaddingStart),
                    (int) dp2Pixel(mButtonProperty.mRipplePaddingTop),
                    (int) dp2Pixel(mButtonProperty.mRipplePaddingEnd),
                    (int) dp2Pixel(mButtonProperty.mRipplePaddingBottom));
            setForeground(ContextCompat.getDrawable(HTextButton.this.getContext(), mButtonProperty.mResourceId));
            setBackground(null);
        }
        // Reached only when the default shape is allowed. On API 28+ the outline depends on
        // mButtonShapeEnabled, which is updated only here and through seslSetButtonShapeEnabled.
        if (Build.VERSION.SDK_INT >= 28) {
            seslSetButtonShapeEnabled(isShowButtonShapesEnabled());
        }
    }

    /**
     * Reads the integer system setting "show_button_background", treating a missing value as 0;
     * any positive value counts as on.
     */
    public final boolean isShowButtonShapesEnabled() {
        int showButtonShapeValue = Settings.System.getInt(getContext().getContentResolver(),
                "show_button_background", 0);
        return showButtonShapeValue > 0;
    }

    @Override
    public void setEnabled(boolean enable) {
        // Disabled buttons are drawn at 40% opacity, enabled ones at full opacity.
        setAlpha(enable ? 1.0f : 0.4f);
        super.setEnabled(enable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Outline drawn while the system setting is on and the default shape is allowed: below API
        // 28 here, from API 28 on once seslSetButtonShapeEnabled turned it on.
        if ((Build.VERSION.SDK_INT < 28 && isShowButtonShapesEnabled() && mAllowDefaultShape) || mButtonShapeEnabled) {
            final Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getContext(), R.color.common_color_black_28));
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2.0f);
            // The outline is inset 8 pixels on every side, with a 2-pixel stroke and a 3dp corner
            // radius. For example, a 200 by 60 pixel canvas gets the rectangle from (8, 8) to
            // (192, 52).
            final RectF rectF = new RectF(8, 8, canvas.getWidth() - 8, canvas.getHeight() - 8);
            canvas.drawRoundRect(rectF, dp2Pixel(3), dp2Pixel(3), paint);
        }
    }

    /**
     * The button-shape switch of the vendor's appcompat button (that library is not served).
     */
    public boolean mButtonShapeEnabled;

    /**
     * Stores the flag and invalidates, so onDraw repaints with or without the outline.
     */
    public void seslSetButtonShapeEnabled(boolean enabled) {
        mButtonShapeEnabled = enabled;
        invalidate();
    }

    /**
     * Converts dp to pixels with the display density. For example, at density 3.0, 16dp gives
     * 48.0, which callers truncate with an int cast.
     */
    public final float dp2Pixel(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    public void setTextSize(int unit, float size) {
        // With the mode on, an sp call ignores size and re-applies the stored XML value in dp, so
        // the font scale setting does not enlarge it directly. onMeasure then replaces it with the
        // up-to-large size.
        if (mIsApplyUpToLarge && unit == TypedValue.COMPLEX_UNIT_SP) {
            setTextSizeInternal(mTextSize);
        } else {
            // A size set at run-time in another unit turns the up-to-large scaling off.
            mTextSize = -1;
            mIsApplyUpToLarge = false;
            super.setTextSize(unit, size);
        }
    }

    @Override
    public void setTextSize(float size) {
        // TextView's one-argument form means sp. Here, while the mode is on, the size is applied
        // as dp instead and mTextSize is not updated, so the next onMeasure restores the size
        // derived from mTextSize.
        if (mIsApplyUpToLarge) {
            setTextSizeInternal(size);
        } else {
            super.setTextSize(size);
        }
    }

    private void setTextSizeInternal(float size) {
        // Calls super directly, because the overridden two-argument setTextSize would treat a dp
        // size as a size in another unit and turn the mode off.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before super.onMeasure so the text is measured at the up-to-large size.
        applyUpToLargeLevel();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void applyUpToLargeLevel() {
        // -1 is the "no stored size" marker, set whenever a size in another unit arrives.
        if (mIsApplyUpToLarge && mTextSize != -1) {
            setTextSizeInternal(DimenUtils.getApplyUpToLargeTextSizeByDp(getContext(), mTextSize));
        }
    }

    /**
     * Read-only table of eight styles keyed by button type and SDK variant; every number in it is
     * in dp.
     */
    public static final Map<ButtonTypeMap, ButtonProperty> sButtonPropertyMap;

    /**
     * Set property map for different button type.
     */
    static {
        Map<ButtonTypeMap, ButtonProperty> propertyMap = new HashMap<>();
        // Arguments follow the ButtonProperty constructor order: top, bottom, start and end
        // padding, then minimum height and drawable.
        propertyMap.put(ButtonTypeMap.BUTTON_FLAT_TEXT_ONLY_P_OS, new ButtonProperty(
                5, // mRipplePaddingTop
                5, // mRipplePaddingBottom
                16, // mRipplePaddingStart
                16, // mRipplePaddingEnd
                36, // mMinHeight
                R.drawable.baseui_textbutton_button_flat_text_only_bg_p_os // mResourceId
        ));
        propertyMap.put(ButtonTypeMap.BUTTON_FLAT_TEXT_ONLY_OLD, new ButtonProperty(
                8, // mRipplePaddingTop
                8, // mRipplePaddingBottom
                10, // mRipplePaddingStart
                10, // mRipplePaddingEnd
                36, // mMinHeight
                R.drawable.baseui_textbutton_button_flat_text_only_bg_old // mResourceId
        ));
        propertyMap.put(ButtonTypeMap.PREVIOUS_NEXT_P_OS, new ButtonProperty(
                0, // mRipplePaddingTop
                0, // mRipplePaddingBottom
                20, // mRipplePaddingStart
                20, // mRipplePaddingEnd
                56, // mMinHeight
                R.drawable.baseui_textbutton_previous_next_bg_p_os // mResourceId
        ));
        propertyMap.put(ButtonTypeMap.PREVIOUS_NEXT_OLD, new ButtonProperty(
                0, // mRipplePaddingTop
                0, // mRipplePaddingBottom
                10, // mRipplePaddingStart
                10, // mRipplePaddingEnd
                56, // mMinHeight
                R.drawable.baseui_textbutton_previous_next_bg_old // mResourceId
        ));
        propertyMap.put(ButtonTypeMap.DIALOG_ACTION_BUTTON_P_OS, new ButtonProperty(
                0, // mRipplePaddingTop
                0, // mRipplePaddingBottom
                4, // mRipplePaddingStart
                4, // mRipplePaddingEnd
                36, // mMinHeight
                R.drawable.baseui_textbutton_dialog_action_button_bg_p_os // mResourceId
        ));
        propertyMap.put(ButtonTypeMap.DIALOG_ACTION_BUTTON_OLD, new ButtonProperty(
                0, // mRipplePaddingTop
                0, // mRipplePaddingBottom
                14, // mRipplePaddingStart
                14, // mRipplePaddingEnd
                36, // mMinHeight
                R.drawable.baseui_textbutton_dialog_action_button_bg_old // mResourceId
        ));
        propertyMap.put(ButtonTypeMap.BOTTOM_BAR_TEXT_ONLY_P_OS, new ButtonProperty(
                0, // mRipplePaddingTop
                0, // mRipplePaddingBottom
                24, // mRipplePaddingStart
                24, // mRipplePaddingEnd
                48, // mMinHeight
                R.drawable.baseui_textbutton_botton_bar_text_only_bg_p_os // mResourceId
        ));
        propertyMap.put(ButtonTypeMap.BOTTOM_BAR_TEXT_ONLY_OLD, new ButtonProperty(
                8, // mRipplePaddingTop
                8, // mRipplePaddingBottom
                10, // mRipplePaddingStart
                10, // mRipplePaddingEnd
                48, // mMinHeight
                R.drawable.baseui_textbutton_botton_bar_text_only_bg_old // mResourceId
        ));
        // Wrapped unmodifiable so the shared static table cannot be altered at run time;
        // initializeView compares its instances by reference.
        sButtonPropertyMap = Collections.unmodifiableMap(propertyMap);
    }

    /**
     * Null until allowDefaultShape finds a matching type, and stays null when the default shape is
     * not allowed.
     */
    public ButtonProperty mButtonProperty;

    /**
     * Table keys: each of the four button types has a _P_OS variant, used from API 28, and an _OLD
     * variant, used below it.
     */
    public enum ButtonTypeMap {
        BUTTON_FLAT_TEXT_ONLY_P_OS("button_flat_text_only_p_os"),
        BUTTON_FLAT_TEXT_ONLY_OLD("button_flat_text_only_old"),
        PREVIOUS_NEXT_P_OS("previous_next_p_os"),
        PREVIOUS_NEXT_OLD("previous_next_old"),
        DIALOG_ACTION_BUTTON_P_OS("dialog_action_button_p_os"),
        DIALOG_ACTION_BUTTON_OLD("dialog_action_button_old"),
        BOTTOM_BAR_TEXT_ONLY_P_OS("bottom_bar_text_only_p_os"),
        BOTTOM_BAR_TEXT_ONLY_OLD("bottom_bar_text_only_old");

        ButtonTypeMap(String value) {
        }
    }

    /**
     * Values 0 to 3 match the button_type XML enum values; allowDefaultShape compares the
     * attribute integer with getValue.
     */
    public enum ButtonTypeAttrKey {
        BUTTON_FLAT_TEXT_ONLY(0x00),
        PREVIOUS_NEXT(0x01),
        DIALOG_ACTION_BUTTON(0x02),
        BOTTOM_BAR_TEXT_ONLY(0x03);

        public final int mValue;

        ButtonTypeAttrKey(int buttonTypeInt) {
            mValue = buttonTypeInt;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Immutable per-type style values in dp, plus a drawable resource id that is set as the
     * foreground.
     */
    public static class ButtonProperty {
        public final int mRipplePaddingTop;
        public final int mRipplePaddingBottom;
        public final int mRipplePaddingStart;
        public final int mRipplePaddingEnd;
        public final int mMinHeight;
        public final int mResourceId;

        public ButtonProperty(int ripplePaddingTop,
                       int ripplePaddingBottom,
                       int ripplePaddingStart,
                       int ripplePaddingEnd,
                       int minHeight,
                       int resourceId) {
            this.mRipplePaddingTop = ripplePaddingTop;
            this.mRipplePaddingBottom = ripplePaddingBottom;
            this.mRipplePaddingStart = ripplePaddingStart;
            this.mRipplePaddingEnd = ripplePaddingEnd;
            this.mMinHeight = minHeight;
            this.mResourceId = resourceId;

        }
    }
}
