/*
 * Button that styles itself from XML attributes. When showBorder is set, the constructor picks a
 * ButtonStyle from BUTTON_STYLES by the buttonType attribute and the SDK level: 28 and up take the
 * _P_OS entries, older levels the _OLD ones. It then applies that style's min height, padding and
 * foreground; below 28, onDraw also strokes a rounded outline whenever the system
 * "show_button_background" setting is on. Separately, an sp text size can be held fixed: the
 * constructor records it, onMeasure reapplies it scaled by a font scale capped at 1.3, and the
 * setTextSize overloads keep or leave that mode.
 */
package com.samsung.android.service.health.mobile.widget;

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

import androidx.appcompat.widget.AppCompatButton;

import com.samsung.android.service.health.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.ButtonStyle;
import unnamed.ButtonType;
import unnamed.ExceptionUtils;
import unnamed.Logger;
import unnamed.StyleableAttrs;
import unnamed.UninitializedValue;
import unnamed.fk;
import unnamed.gk;
import unnamed.jk;

public class HTextButton
extends AppCompatButton {
    /**
     * Unmodifiable and shared by all buttons; each type has one ButtonStyle instance, which lets
     * the constructor compare a chosen style with these entries using ==.
     */
    public static final Map<ButtonType, ButtonStyle> BUTTON_STYLES;
    private static final String TAG = "SHS#HTextButton";
    /**
     * The text size read from XML, or -1 when none applies; onMeasure uses it only while
     * useFixedTextSize is true.
     */
    public float fixedTextSize;
    /**
     * Gates both the style lookup in the constructor and the outline drawn in onDraw.
     */
    public boolean showBorder;
    public ButtonStyle style;
    public boolean useFixedTextSize;

    static {
        HashMap<ButtonType, ButtonStyle> hashMap = new HashMap<ButtonType, ButtonStyle>();
        hashMap.put(ButtonType.BUTTON_FLAT_TEXT_ONLY_P_OS, new ButtonStyle(5, 5, 16, 16, 36, R.drawable.baseui_textbutton_button_flat_text_only_bg_p_os));
        hashMap.put(ButtonType.BUTTON_FLAT_TEXT_ONLY_OLD, new ButtonStyle(8, 8, 10, 10, 36, R.drawable.baseui_textbutton_button_flat_text_only_bg_old));
        hashMap.put(ButtonType.PREVIOUS_NEXT_P_OS, new ButtonStyle(0, 0, 20, 20, 56, R.drawable.baseui_textbutton_previous_next_bg_p_os));
        hashMap.put(ButtonType.PREVIOUS_NEXT_OLD, new ButtonStyle(0, 0, 10, 10, 56, R.drawable.baseui_textbutton_previous_next_bg_old));
        hashMap.put(ButtonType.DIALOG_ACTION_BUTTON_P_OS, new ButtonStyle(0, 0, 4, 4, 36, R.drawable.baseui_textbutton_dialog_action_button_bg_p_os));
        hashMap.put(ButtonType.DIALOG_ACTION_BUTTON_OLD, new ButtonStyle(0, 0, 14, 14, 36, R.drawable.baseui_textbutton_dialog_action_button_bg_old));
        hashMap.put(ButtonType.BOTTOM_BAR_TEXT_ONLY_P_OS, new ButtonStyle(0, 0, 24, 24, 48, R.drawable.baseui_textbutton_botton_bar_text_only_bg_p_os));
        hashMap.put(ButtonType.BOTTOM_BAR_TEXT_ONLY_OLD, new ButtonStyle(8, 8, 10, 10, 48, R.drawable.baseui_textbutton_botton_bar_text_only_bg_old));
        BUTTON_STYLES = Collections.unmodifiableMap(hashMap);
    }

    public HTextButton(Context context, AttributeSet attributeSet) {
        // Uses the platform textViewStyle as the default style attribute, which is also passed on
        // when reading the hTextButton attributes.
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public HTextButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.showBorder = false;
        this.useFixedTextSize = false;
        this.fixedTextSize = -1.0f;
        // Gravity.CENTER
        this.setGravity(17);
        // With no attribute set, the button stays centered and unstyled, and fixed text size stays
        // off.
        if (attributeSet != null) {
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.hTextButton, defStyleAttr, 0);
            this.showBorder = typedArray.getBoolean(0, false);
            // -1 when the attribute is absent; like any value outside 0 to 3, it only logs and
            // leaves style null.
            int buttonType = typedArray.getInt(1, -1);
            int sdkInt = Build.VERSION.SDK_INT;
            if (this.showBorder) {
                if (sdkInt >= 28) {
                    if (buttonType == 0) {
                        this.style = BUTTON_STYLES.get((Object)ButtonType.BUTTON_FLAT_TEXT_ONLY_P_OS);
                    } else if (buttonType == 1) {
                        this.style = BUTTON_STYLES.get((Object)ButtonType.PREVIOUS_NEXT_P_OS);
                    } else if (buttonType == 2) {
                        this.style = BUTTON_STYLES.get((Object)ButtonType.DIALOG_ACTION_BUTTON_P_OS);
                    } else if (buttonType == 3) {
                        this.style = BUTTON_STYLES.get((Object)ButtonType.BOTTOM_BAR_TEXT_ONLY_P_OS);
                    } else {
                        Logger.log(TAG, "initializeView: not button type.");
                    }
                } else if (buttonType == 0) {
                    this.style = BUTTON_STYLES.get((Object)ButtonType.BUTTON_FLAT_TEXT_ONLY_OLD);
                } else if (buttonType == 1) {
                    this.style = BUTTON_STYLES.get((Object)ButtonType.PREVIOUS_NEXT_OLD);
                } else if (buttonType == 2) {
                    this.style = BUTTON_STYLES.get((Object)ButtonType.DIALOG_ACTION_BUTTON_OLD);
                } else if (buttonType == 3) {
                    this.style = BUTTON_STYLES.get((Object)ButtonType.BOTTOM_BAR_TEXT_ONLY_OLD);
                } else {
                    Logger.log(TAG, "initializeView: not button type.");
                }
                ButtonStyle buttonStyle = this.style;
                if (buttonStyle != null) {
                    // Style values are in dp; dpToPx turns them into pixels, so 36 dp becomes 72
                    // px at density 2.0, and the int cast drops any fraction.
                    this.setMinHeight((int)this.dpToPx(buttonStyle.minHeight));
                    this.setPaddingRelative((int)this.dpToPx(this.style.paddingStart), (int)this.dpToPx(this.style.paddingTop), (int)this.dpToPx(this.style.paddingEnd), (int)this.dpToPx(this.style.paddingBottom));
                    Context styleContext = this.getContext();
                    int foregroundResId = this.style.foregroundResId;
                    Object object = jk.a;
                    this.setForeground(fk.b(styleContext, foregroundResId));
                    // The background is cleared, leaving the style's foreground drawable as the
                    // button's look.
                    this.setBackground(null);
                }
                if (sdkInt >= 28) {
                    // From 28 up, the system setting is read once here, with any value above 0
                    // counting as on; below 28, onDraw reads it on every draw instead.
                    UninitializedValue.setButtonBackgroundShown(this, Settings.System.getInt(this.getContext().getContentResolver(), "show_button_background", 0) > 0);
                }
            }
            this.useFixedTextSize = typedArray.getBoolean(0, false);
            // first: text size, second: its TypedValue unit
            Pair pair = ExceptionUtils.readTextSize(this.getContext(), attributeSet);
            // the fixed size only applies to sizes given in sp
            this.useFixedTextSize = this.useFixedTextSize && ((Integer)pair.second).intValue() == 2;
            // Stored even when the unit is not sp; onMeasure then ignores it because
            // useFixedTextSize is already false.
            this.fixedTextSize = ((Float)pair.first).floatValue();
            // Font padding is turned off only for the two dialog action styles, and only in
            // fixed-size mode.
            if (this.useFixedTextSize && (this.style == BUTTON_STYLES.get((Object)ButtonType.DIALOG_ACTION_BUTTON_OLD) || this.style == BUTTON_STYLES.get((Object)ButtonType.DIALOG_ACTION_BUTTON_P_OS))) {
                this.setIncludeFontPadding(false);
            }
            typedArray.recycle();
        }
    }

    private void setTextSizeInternal(float f) {
        // Unit 1 is dp, which the system font scale does not enlarge, so onMeasure can apply its
        // own capped scale on top.
        super.setTextSize(1, f);
    }

    public final float dpToPx(int dp) {
        // Converts by screen density only; for example, 3 dp is 3 px at density 1.0 and 9 px at
        // 3.0.
        return TypedValue.applyDimension(1, (float)dp, this.getContext().getResources().getDisplayMetrics());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT < 28) {
            if (Settings.System.getInt(this.getContext().getContentResolver(), "show_button_background", 0) > 0 && this.showBorder) {
                Paint paint = new Paint();
                Context context = this.getContext();
                Object object = jk.a;
                paint.setColor(gk.a(context, R.color.common_color_black_28));
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(2.0f);
                float f = 8;
                // Inset 8 raw pixels from each canvas edge, not 8 dp, with a 3 dp corner radius
                // and a 2 px stroke.
                object = new RectF(f, f, (float)(canvas.getWidth() - 8), (float)(canvas.getHeight() - 8));
                f = this.dpToPx(3);
                float f2 = this.dpToPx(3);
                canvas.drawRoundRect((RectF)object, f, f2, paint);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float f;
        if (this.useFixedTextSize && this.fixedTextSize != -1.0f) {
            // font scaling is capped at 1.3
            f = this.getContext().getResources().getConfiguration().fontScale;
            if (f > 1.3f) {
                f = 1.3f;
            }
            // Example: a fixed 16 sp at font scale 1.5 is capped to 1.3 and set as 20.8 dp, while
            // at 0.85 it becomes 13.6 dp. This runs before every measure, so it also overrides
            // sizes set in between.
            this.setTextSizeInternal(this.fixedTextSize * f);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled buttons are drawn at 40% opacity.
        float f = enabled ? 1.0f : 0.4f;
        this.setAlpha(f);
        super.setEnabled(enabled);
    }

    @Override
    public void setTextSize(float f) {
        // In fixed mode the value is applied as dp and fixedTextSize is left alone, so the next
        // onMeasure puts the scaled fixed size back.
        if (this.useFixedTextSize) {
            this.setTextSizeInternal(f);
        } else {
            super.setTextSize(f);
        }
    }

    @Override
    public final void setTextSize(int unit, float f) {
        // In fixed mode an sp request is ignored in favor of the stored size, unscaled until the
        // next measure. Any other unit, or any call outside fixed mode, turns fixed mode off for
        // good and clears the stored size.
        if (this.useFixedTextSize && unit == 2) {
            this.setTextSizeInternal(this.fixedTextSize);
        } else {
            this.fixedTextSize = -1.0f;
            this.useFixedTextSize = false;
            super.setTextSize(unit, f);
        }
    }
}
