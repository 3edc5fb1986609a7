/*
 * Builds a rounded on/off row holding a status label and a switch, where tapping either the row or
 * the switch flips the state. Switch changes go through internalListener to onSwitchChanged, which
 * caches the state, rebuilds the row's accessibility description and forwards the change to the
 * external listener only while notifyEnabled is true. setChecked turns notifyEnabled off around
 * its own switch call, so code-driven changes stay silent while user taps are reported.
 */
package com.samsung.android.service.health.wear.settings.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import androidx.core.content.ContextCompat;

import com.samsung.android.service.health.wear.settings.R;


public class MainSwitchOnOffWidget extends LinearLayout implements View.OnClickListener {
    public final CompoundButton.OnCheckedChangeListener internalListener = (buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked);
    public boolean checked = false;
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Starts false, so nothing is forwarded until setOnCheckedChangeListener or setChecked sets it
     * true.
     */
    public boolean notifyEnabled = false;
    public SwitchCompat switchView;
    public TextView statusText;
    public RoundedLinearLayout roundedLayout;

    public MainSwitchOnOffWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.wear_main_switch_on_off_widget, this);
        initViews(context);
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        checked = isChecked;
        final String contentDescription = buildContentDescription(getContext(), isChecked);
        roundedLayout.setContentDescription(contentDescription);
        // Both are needed: a listener must be set and the change must not come from setChecked.
        if (checkedChangeListener != null && notifyEnabled) {
            checkedChangeListener.onCheckedChanged(switchView, checked);
        }
    }

    /**
     * Joins the on or off word, the current status text and the switch label with commas, all read
     * from this view's resources.
     */
    public final String buildContentDescription(Context context, boolean isChecked) {
        StringBuilder accessibilityDescription = new StringBuilder();

        if (isChecked) {
            accessibilityDescription.append(getResources().getString(R.string.state_on));
        } else {
            accessibilityDescription.append(getResources().getString(R.string.state_off));
        }

        accessibilityDescription.append(", ");
        accessibilityDescription.append(statusText.getText()).append(", ");
        accessibilityDescription.append(getResources().getString(R.string.common_switch));

        return accessibilityDescription.toString();
    }

    /**
     * Runs after inflate in the constructor, since every findViewById here looks up views in the
     * inflated layout.
     */
    public final void initViews(Context context) {
        roundedLayout = findViewById(R.id.wear_main_switch_container);
        roundedLayout.setRoundedCorners(15);
        roundedLayout.setCornerRadius(15, ContextCompat.getColor(context, R.color.common_activity_background));

        statusText = findViewById(R.id.wear_main_switch_text);
        switchView = findViewById(R.id.wear_main_switch_toggle);
        switchView.setOnCheckedChangeListener(internalListener);
        roundedLayout.setOnClickListener(this);
    }

    public void setChecked(boolean z) {
        // Programmatic changes do not notify the external listener
        notifyEnabled = false;
        switchView.setChecked(z);
        // Left true afterwards even if no listener was ever set.
        notifyEnabled = true;
    }

    @Override
    public void setEnabled(boolean z) {
        switchView.setEnabled(z);
        roundedLayout.setEnabled(z);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        checkedChangeListener = onCheckedChangeListener;
        notifyEnabled = true;
    }

    public void setOnOffText(CharSequence charSequence) {
        statusText.setText(charSequence);
        // Rebuilt from the cached checked value so the description picks up the new label.
        roundedLayout.setContentDescription(buildContentDescription(getContext(), checked));
    }

    @Override
    public void onClick(View view) {
        // The tap goes through the switch, so onSwitchChanged runs and, unlike setChecked,
        // notifies a set listener.
        switchView.setChecked(!checked);
    }

    @Override
    public void setFocusable(boolean z) {
        roundedLayout.setFocusable(z);
    }
}
