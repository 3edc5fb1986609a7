/*
 * Holds typed references to the views of the about screen layout, so callers reach each widget as
 * a field instead of looking it up by ID. A concrete subclass finds the views and passes them to
 * the constructor in a fixed order. The constructor copies a subset of them into final fields,
 * which do not change afterward. The base ViewDataBinding owns the root view and the rebind
 * scheduling that the subclass builds on.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SeslProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.widget.HTextButton;
import com.samsung.android.service.health.widget.HTextView;

/**
 * Abstract, so the subclass supplies the view lookup and the dirty-flag handling; the public
 * fields are the only view handles this type exposes.
 */
public abstract class SettingsAboutActivityBinding extends ViewDataBinding {
    public final HTextView aboutAppNameText;
    public final TextView aboutDevModeText;
    public final HTextButton aboutDeviceSyncButton;
    public final HTextButton aboutFeatureButton;
    public final HTextButton aboutImportButton;
    public final HTextButton aboutImportTimeShiftButton;
    public final HTextButton aboutLicenseButton;
    public final LinearLayout aboutTestContainer;
    public final LinearLayout aboutTitleVersionContainer;
    public final HTextView currentVersion;
    public final AppCompatButton updateButton;
    public final SeslProgressBar updateProgress;
    public final HTextView versionStateText;

    /**
     * The third argument goes to the base class as its count of observed fields, which the
     * subclass passes as 0. Of the twenty view arguments only thirteen become fields:
     * aboutButtonContainer, its top guideline, aboutTopContainer, the three guidelines and
     * rootView are accepted but not stored. Arguments are positional, and several share a type, so
     * swapping two HTextButton arguments in a caller would still compile but cross the fields.
     */
    public SettingsAboutActivityBinding(Object obj, View view, int i, HTextView aboutAppNameText, LinearLayout aboutButtonContainer, View aboutButtonContainerTopGuideline, TextView aboutDevModeText, HTextButton aboutDeviceSyncButton, HTextButton aboutFeatureButton, HTextButton aboutImportButton, HTextButton aboutImportTimeShiftButton, HTextButton aboutLicenseButton, LinearLayout aboutTestContainer, LinearLayout aboutTitleVersionContainer, LinearLayout aboutTopContainer, Guideline buttonGuidelineBottom, Guideline buttonGuidelineEnd, Guideline buttonGuidelineStart, HTextView currentVersion, ConstraintLayout rootView, AppCompatButton updateButton, SeslProgressBar updateProgress, HTextView versionStateText) {
        super(obj, view, i);
        this.aboutAppNameText = aboutAppNameText;
        this.aboutDevModeText = aboutDevModeText;
        this.aboutDeviceSyncButton = aboutDeviceSyncButton;
        this.aboutFeatureButton = aboutFeatureButton;
        this.aboutImportButton = aboutImportButton;
        this.aboutImportTimeShiftButton = aboutImportTimeShiftButton;
        this.aboutLicenseButton = aboutLicenseButton;
        this.aboutTestContainer = aboutTestContainer;
        this.aboutTitleVersionContainer = aboutTitleVersionContainer;
        this.currentVersion = currentVersion;
        this.updateButton = updateButton;
        this.updateProgress = updateProgress;
        this.versionStateText = versionStateText;
    }
}
