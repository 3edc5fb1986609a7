package com.samsung.android.service.health.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.samsung.android.service.health.base.util.ScreenUtils;
import com.samsung.android.service.health.mobile.settings.R;

/**
 * MainSwitchOnOffWidget.java Description: Main Switch On/Off Button.
 */
public class MainSwitchOnOffWidget extends LinearLayout implements View.OnClickListener {
    public LinearLayout mMainSwitchWidgetLayout;
    public SwitchCompat mMainSwitchWidgetButton;
    public int mDeactivatedColor;
    public int mActivatedColor;
    /**
     * Mirrors the inner switch; only the checked-change listener updates it. Starts false.
     */
    public boolean mIsChecked = false;
    public final Resources.Theme mTheme;
    public int mSwitchOffTextColor;
    public int mSwitchOnTextColor;
    public ProgressBar mProgressBar;
    public TextView mTitle;
    public CompoundButton.OnCheckedChangeListener mCallBackCheckedChangeListener;
    public boolean mIsWearable;

    /**
     * OnCheckedChangeListener that will be used to change color and call the callback of the user.
     */
    public final CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Stored first because setMainSwitchBackground reads mIsChecked for its alpha and text
            // color.
            mIsChecked = isChecked;
            mMainSwitchWidgetLayout.announceForAccessibility(mIsChecked ? getResources().getString(R.string.state_on)
                    : getResources().getString(R.string.state_off));
            setMainSwitchBackground(mIsChecked ? mActivatedColor : mDeactivatedColor);
            if (mCallBackCheckedChangeListener != null) {
                // Passes the inner switch as the button, whichever view triggered the change.
                mCallBackCheckedChangeListener.onCheckedChanged(mMainSwitchWidgetButton, mIsChecked);
            }
        }
    };

    public MainSwitchOnOffWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before initialize, whose findViewById calls need the inflated children.
        inflate(context, R.layout.common_main_switch_widget, this);
        // Set before initialize because initialize resolves theme colors through mTheme.
        mTheme = context.getTheme();
        initialize(context, attrs);
    }

    /**
     * Creates and initializes all the variables used in the MainSwitchOnOffWidget.
     * <p>
     * Initializes member variables based on theme and user input (if there is any)
     */
    public final void initialize(Context context, AttributeSet attributeSet) {
        mMainSwitchWidgetLayout = findViewById(R.id.main_switch_widget_layout);
        mTitle = findViewById(R.id.on_off_text);
        mMainSwitchWidgetButton = findViewById(R.id.main_switch_widget_button);
        mMainSwitchWidgetButton.setOnCheckedChangeListener(mCheckedChangeListener);
        // A tap anywhere on the row toggles the switch.
        mMainSwitchWidgetLayout.setOnClickListener(this);
        mProgressBar = findViewById(R.id.progress_bar_sync);

        mDeactivatedColor = ContextCompat.getColor(context, R.color.common_main_switch_off_background);

        if (attributeSet != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.MainSwitchOnOffWidget,
                    0, 0);

            // finally recycles the TypedArray even if reading the color throws.
            try {
                mDeactivatedColor = a.getColor(R.styleable.MainSwitchOnOffWidget_deactivated_bg_color,
                        mDeactivatedColor);
            } finally {
                a.recycle();
            }
        }

        final TypedValue typedValue = new TypedValue();
        // With resolveRefs false, data holds the attribute's reference, which getColor then looks
        // up. The theme attribute must therefore point at a color resource.
        mTheme.resolveAttribute(android.R.attr.colorControlActivated, typedValue, false);
        mActivatedColor = ContextCompat.getColor(context, typedValue.data);
        // Reuses the same TypedValue; the earlier result has already been consumed.
        mTheme.resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, false);
        mSwitchOnTextColor = ContextCompat.getColor(context, typedValue.data);
        mSwitchOffTextColor = ContextCompat.getColor(context, R.color.common_text);
        // mIsChecked is still false here, so the off background and off text color are shown
        // first.
        setMainSwitchBackground(mIsChecked ? mActivatedColor : mDeactivatedColor);
    }

    public void setChecked(boolean isChecked) {
        // CompoundButton notifies only on an actual state change, so passing the current state
        // neither repaints nor calls the callback.
        mMainSwitchWidgetButton.setChecked(isChecked);
    }

    @Override
    public void onClick(View v) {
        // Toggles from the mirrored state; the listener then repaints and calls the callback.
        mMainSwitchWidgetButton.setChecked(!mIsChecked);
    }

    /**
     * Assigns a listener for the callback.
     *
     * @param listener Callback listener
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mCallBackCheckedChangeListener = listener;
    }

    /**
     * Set the background color used while the Main Switch is on and store it
     * in the member variable "mActivatedColor" (used to change the color mainSwitch background).
     *
     * @param activatedColor Background color
     */
    public void setMainSwitchActivatedBackgroundColor(int activatedColor) {
        mActivatedColor = activatedColor;
        // Repaints only if the on color is the one currently shown.
        if (mIsChecked) {
            setMainSwitchBackground(activatedColor);
        }
    }

    /**
     * Set the background color used while the Main Switch is off and store it
     * in the member variable "mDeactivatedColor" (used to change the color mainSwitch background).
     *
     * @param deactivatedColor Background color
     */
    public void setMainSwitchDeactivatedBackgroundColor(int deactivatedColor) {
        mDeactivatedColor = deactivatedColor;
        if (!mIsChecked) {
            setMainSwitchBackground(deactivatedColor);
        }
    }

    /**
     * Sets whether the widget is shown for a wearable.
     *
     * @param isCheck containing the boolean mIsWearable
     */
    public void setIsWearable(boolean isCheck) {
        // Takes effect at the next background repaint.
        mIsWearable = isCheck;
    }

    /**
     * Set the text color used while the Main Switch is on and store it
     * in the member variable "mSwitchOnTextColor" (used to change the color text).
     *
     * @param activatedTextColor color
     */
    public void setSwitchOnTextColor(int activatedTextColor) {
        // Applied only at the next background repaint, which a state change or a background color
        // setter triggers.
        mSwitchOnTextColor = activatedTextColor;
    }

    /**
     * Set the text color used while the Main Switch is off and store it
     * in the member variable "mSwitchOffTextColor" (used to change the color text).
     *
     * @param deactivatedTextColor color
     */
    public void setSwitchOffTextColor(int deactivatedTextColor) {
        // Applied only at the next background repaint, which a state change or a background color
        // setter triggers.
        mSwitchOffTextColor = deactivatedTextColor;
    }

    /**
     * Internal function to set the background.
     *
     * <p>Sets a rounded background of the given color. If the switch is checked and the widget is not
     * for a wearable, the alpha is reduced depending on which day/night mode is in use.
     *
     * @param color used to change the color of the background.
     */
    private void setMainSwitchBackground(int color) {
        // A new drawable is built on every call.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(getResources().getDimension(R.dimen.common_main_switch_widget_background_corner_radius));
        shape.setColor(color);
        if (!mIsWearable && mIsChecked) {
            // Alpha is out of 255: 63 is about 25% in night mode and 51 is 20% otherwise.
            shape.setAlpha(ScreenUtils.isNightMode(getContext()) ? 63 : 51);
        }
        mMainSwitchWidgetLayout.setBackground(shape);
        mTitle.setTextColor(mIsChecked ? mSwitchOnTextColor : mSwitchOffTextColor);
    }

    /**
     * Set the internal text.
     *
     * @param title text
     */
    public void setText(CharSequence title) {
        mTitle.setText(title);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // Replaces any earlier delegate on each call. The spoken text is built from the state and
        // title whenever node info is requested, not from the passed value.
        ViewCompat.setAccessibilityDelegate(mMainSwitchWidgetLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                info.setRoleDescription(Switch.class.getSimpleName());
                info.setContentDescription(
                        (mIsChecked ? getResources().getString(R.string.state_on)
                                : getResources().getString(R.string.state_off)) + " "
                                + mTitle.getText());
            }
        });
    }

    /**
     * Set visibility of the progress bar.
     *
     * @param isVisible flag which will set visibility
     */
    public void enableProgressBar(boolean isVisible) {
        // GONE also frees the bar's layout space.
        mProgressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the inner switch and the row change; this layout's own enabled state is left as it
        // was.
        mMainSwitchWidgetButton.setEnabled(enabled);
        mMainSwitchWidgetLayout.setEnabled(enabled);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Only the row's focusability changes, not this layout's.
        mMainSwitchWidgetLayout.setFocusable(focusable);
    }
}
