/*
 * Builds the on-screen rows for features inside one LinearLayout: a checkbox for a boolean, a
 * "name: value" text view for an int or string, and a label followed by a radio group for a
 * choice. Each widget reads its current value from GlobalFeature by the feature key and carries
 * that key as its tag, so one shared listener can tell which feature fired. A widget is disabled
 * instead of wired when the feature is read-only or no listener is given. Every call appends to
 * the layout, so the order of calls sets the display order.
 */
package com.samsung.android.service.health.base.config;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.samsung.android.service.health.base.R;
import com.samsung.android.service.health.base.contract.GlobalFeature;

/**
 * feature widget{TextView,CheckBox,RadioGroup}
 */
public class FeatureWidget {
    public final LayoutInflater mInflater;
    public final LinearLayout mFeatureLayout;
    public final GlobalFeature mFeatureManager;

    public FeatureWidget(GlobalFeature featureManager, LayoutInflater inflater, LinearLayout featureLayout) {
        mFeatureManager = featureManager;
        mInflater = inflater;
        mFeatureLayout = featureLayout;
    }

    public void showBooleanFeature(Feature feature, CompoundButton.OnCheckedChangeListener listener) {

        // Inflating with attachToRoot false applies the parent's layout params without attaching;
        // the explicit addView at the end adds the view exactly once.
        CheckBox checkBox = (CheckBox) mInflater.inflate(R.layout.feature_list_checkbox, mFeatureLayout, false);
        checkBox.setText(feature.getName());
        checkBox.setTag(feature.getKey());
        checkBox.setChecked(mFeatureManager.getBooleanValue(feature.getKey()));
        // A read-only feature, or a missing listener, leaves the box showing its value but
        // disabled, with no listener attached.
        if (feature.isReadonly() || listener == null) {
            checkBox.setEnabled(false);
        } else {
            checkBox.setOnCheckedChangeListener(listener);
        }
        mFeatureLayout.addView(checkBox);
    }

    public void showIntFeature(Feature feature, View.OnClickListener listener) {
        TextView view = (TextView) mInflater.inflate(R.layout.feature_list_textview, mFeatureLayout, false);
        // The label carries the current value, e.g. name "Timeout" with stored 30 gives "Timeout:
        // 30"; it is not refreshed later, so the listener must rebuild or update it.
        view.setText(feature.getName() + ": " + mFeatureManager.getIntValue(feature.getKey()));
        view.setTag(feature.getKey());
        if (feature.isReadonly() || listener == null) {
            view.setEnabled(false);
        } else {
            view.setClickable(true);
            view.setOnClickListener(listener);
        }
        mFeatureLayout.addView(view);
    }

    public void showStringFeature(Feature feature, View.OnClickListener listener) {
        TextView view = (TextView) mInflater.inflate(R.layout.feature_list_textview, mFeatureLayout, false);
        view.setText(feature.getName() + ": " + mFeatureManager.getStringValue(feature.getKey()));
        view.setTag(feature.getKey());
        if (feature.isReadonly() || listener == null) {
            view.setEnabled(false);
        } else {
            view.setClickable(true);
            view.setOnClickListener(listener);
        }
        mFeatureLayout.addView(view);
    }

    public void showChoiceFeature(Feature feature, RadioGroup.OnCheckedChangeListener listener, View.OnClickListener radioButtonClickListener) {
        TextView view = (TextView) mInflater.inflate(R.layout.feature_list_textview, mFeatureLayout, false);
        view.setText(feature.getName());
        // The label is added before the group, so it sits above the buttons.
        mFeatureLayout.addView(view);

        Feature.Candidate[] candidates = feature.getCandidates();
        int index = 0;
        RadioGroup group = (RadioGroup) mInflater.inflate(R.layout.feature_list_radiogroup, mFeatureLayout, false);
        // Stays -1 unless some candidate is editable; it then holds the id of the last editable
        // one, used as the fallback selection.
        int checkedId = -1;
        for (Feature.Candidate candidate : candidates) {
            RadioButton button = (RadioButton) mInflater.inflate(R.layout.feature_list_radiobutton, mFeatureLayout, false);

            switch (candidate.getType()) {
                case INT:
                    int intValue = mFeatureManager.getIntValue(feature.getKey());
                    // Only editable candidates show the stored value after their name, e.g.
                    // "Custom: 15"; a button is checked when its own value equals the stored one.
                    button.setText(String.format("%s%s", candidate.getName(), candidate.isEditable() ? ": " + intValue : ""));
                    button.setChecked(candidate.getIntValue() == intValue);
                    break;
                case STRING:
                    String stringValue = mFeatureManager.getStringValue(feature.getKey());
                    button.setText(String.format("%s%s", candidate.getName(), candidate.isEditable() ? ": " + stringValue : ""));
                    button.setChecked(candidate.getStringValue().equals(stringValue));
                    break;
                default:
                    // Candidate types other than INT and STRING end the whole row with an
                    // exception.
                    throw new UnsupportedOperationException();
            }

            // Ids are list positions 0, 1, 2…, which is why getChildAt(checkedId) below finds the
            // same button.
            button.setId(index++);
            button.setTag(candidate.getKey());
            // Each button is disabled on its own, because disabling the RadioGroup does not
            // disable its children.
            button.setEnabled(!feature.isReadonly() && listener != null);
            group.addView(button);

            if (candidate.isEditable()) {
                checkedId = button.getId();
                // The editable button's candidate-key tag is replaced by the feature key, so its
                // click listener gets the feature key.
                button.setTag(feature.getKey());
                button.setOnClickListener(radioButtonClickListener);
            }
        }

        // If the stored value matched no candidate, the last editable one is selected. For
        // example, stored 15 with candidates 10, 20 and an editable "Custom" at index 2 selects
        // button 2. This runs before the group listener is attached at 118, so it fires no change
        // event.
        if (group.getCheckedRadioButtonId() == -1 && checkedId != -1) {
            RadioButton button = (RadioButton) group.getChildAt(checkedId);
            button.setChecked(true);
        }

        if (feature.isReadonly() || listener == null) {
            group.setEnabled(false);
        } else {
            group.setTag(feature.getKey());
            group.setOnCheckedChangeListener(listener);
        }

        mFeatureLayout.addView(group);
    }
}
