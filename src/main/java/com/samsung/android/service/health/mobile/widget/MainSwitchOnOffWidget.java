/*
 * Builds an on/off switch row: an inflated layout holding a text label, a SwitchCompat and a
 * progress bar, whose rounded background and text color follow the checked state. Every change
 * goes through the inner switch: a tap on the row toggles it, and its change listener calls
 * updateCheckedState. That method stores the state, announces it for accessibility, repaints and
 * then notifies the outside listener. Colors come from resources, from the theme's
 * colorPrimaryDark and from the first styleable attribute, and setters can replace them later.
 */
package com.samsung.android.service.health.mobile.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.appcompat.widget.SwitchCompat;

import com.samsung.android.service.health.R;

import unnamed.AccessibilityDelegateImpl;
import unnamed.ColorResolver;
import unnamed.ColorResolverState;
import unnamed.Styleables;
import unnamed.ViewAccessibility;

public class MainSwitchOnOffWidget extends LinearLayout implements View.OnClickListener {
    public final LinearLayout layout;
    public final TextView onOffText;
    public final SwitchCompat switchButton;
    public final SeslProgressBar progressBar;

    public int switchOnTextColor;
    public int switchOffTextColor;
    public int activatedBackgroundColor;
    public int deactivatedBackgroundColor;
    /**
     * Mirrors the inner switch; it is false until the first change, so the widget starts painted
     * as off.
     */
    public boolean checked = false;
    /**
     * Outside listener, called only after the widget has repainted; null means none.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public MainSwitchOnOffWidget(Context context, AttributeSet staticConstructHandlerRefAttributeSet) {
        super(context, staticConstructHandlerRefAttributeSet);

        // Routes every change of the inner switch through updateCheckedState, so both taps and
        // setChecked repaint and notify.
        final CompoundButton.OnCheckedChangeListener checkedChangeListener = (compoundButton, isChecked) -> {
            updateCheckedState(this, isChecked);
        };

        inflate(context, R.layout.common_main_switch_widget, MainSwitchOnOffWidget.this);
        Resources.Theme theme = context.getTheme();

        this.layout = findViewById(R.id.main_switch_widget_layout);
        this.onOffText = findViewById(R.id.on_off_text);
        this.switchButton = findViewById(R.id.main_switch_widget_button);
        switchButton.setOnCheckedChangeListener(checkedChangeListener);

        this.layout.setOnClickListener(this);
        this.progressBar = findViewById(R.id.progress_bar_sync);

        Object colorLock = ColorResolverState.lock;
        deactivatedBackgroundColor = ColorResolver.getColor(context, R.color.common_main_switch_off_background);
        // Without XML attributes the off background keeps the resource color; index 0 of the
        // styleable overrides it when set.
        if (staticConstructHandlerRefAttributeSet != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(staticConstructHandlerRefAttributeSet, Styleables.mainSwitchOnOffWidget, 0, 0);
            try {
                int color = ta.getColor(0, deactivatedBackgroundColor);
                deactivatedBackgroundColor = color;
            } finally {
                // Recycling in finally returns the TypedArray even if reading the color throws.
                ta.recycle();
            }
        }

        activatedBackgroundColor = ColorResolver.getColor(context, R.color.common_main_switch_on_background);
        final TypedValue primaryColor = new TypedValue();
        // With resolveRefs false, data holds the attribute's raw value, which is then passed to
        // ColorResolver.getColor in the same way as the color resource ids around it.
        theme.resolveAttribute(R.attr.colorPrimaryDark, primaryColor, false);
        switchOnTextColor = ColorResolver.getColor(context, primaryColor.data);
        switchOffTextColor = ColorResolver.getColor(context, R.color.common_text);

        // checked is still false at this point, so the off background and off text color are
        // applied.
        setMainSwitchBackground(checked ? activatedBackgroundColor : deactivatedBackgroundColor);
    }

    private void setMainSwitchBackground(final int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.common_main_switch_widget_background_corner_radius));
        gradientDrawable.setColor(color);
        this.layout.setBackground(gradientDrawable);
        // The text color reads this.checked rather than the color argument, so checked must be
        // updated before this method is called.
        this.onOffText.setTextColor(this.checked ? this.switchOnTextColor : this.switchOffTextColor);
    }

    public static void updateCheckedState(final MainSwitchOnOffWidget widget, final boolean checked) {
        widget.checked = checked;
        // Each change speaks the localized on or off string through the row.
        widget.layout.announceForAccessibility(widget.checked ? widget.getResources().getString(R.string.state_on) : widget.getResources().getString(R.string.state_off));
        widget.setMainSwitchBackground(widget.checked ? widget.activatedBackgroundColor : widget.deactivatedBackgroundColor);
        if (widget.checkedChangeListener != null) {
            widget.checkedChangeListener.onCheckedChanged(widget.switchButton, widget.checked);
        }
    }

    @Override
    public void onClick(final View view) {
        // Toggles through the inner switch so that its listener does the repaint and the
        // notification.
        this.switchButton.setChecked(!this.checked);
    }

    public void setChecked(final boolean checked) {
        this.switchButton.setChecked(checked);
    }

    @Override
    public void setContentDescription(final CharSequence charSequence) {
        ViewAccessibility.setDelegate(this.layout, new AccessibilityDelegateImpl(5, this));
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // Both the switch and the clickable row are set, so a disabled widget ignores taps on
        // either of them.
        this.switchButton.setEnabled(enabled);
        this.layout.setEnabled(enabled);
    }

    @Override
    public void setFocusable(final boolean focusable) {
        this.layout.setFocusable(focusable);
    }

    public void setMainSwitchActivatedBackgroundColor(final int mainSwitchActivatedBackgroundColor) {
        this.activatedBackgroundColor = mainSwitchActivatedBackgroundColor;
        // Repaints only if this color is the one currently shown; otherwise it is used at the next
        // switch to on.
        if (checked) {
            this.setMainSwitchBackground(this.activatedBackgroundColor);
        }
    }

    public void setMainSwitchDeactivatedBackgroundColor(final int mainSwitchDeactivatedBackgroundColor) {
        this.deactivatedBackgroundColor = mainSwitchDeactivatedBackgroundColor;
        if (!checked) {
            this.setMainSwitchBackground(this.deactivatedBackgroundColor);
        }
    }

    public void setOnCheckedChangeListener(final CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setSwitchOffTextColor(final int switchOffTextColor) {
        // Takes effect only at the next repaint, such as a state change or a background color
        // update.
        this.switchOffTextColor = switchOffTextColor;
    }

    public void setSwitchOnTextColor(final int switchOnTextColor) {
        this.switchOnTextColor = switchOnTextColor;
    }

    public void setText(final CharSequence onOffText) {
        this.onOffText.setText((onOffText));
    }
}
