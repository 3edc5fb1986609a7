/*
 * Declares the view holder for a legal information screen that has a benefit block and a single
 * bottom button. The constructor takes every located view in a fixed order and keeps four of them
 * in public final fields. The subclass supplies the views in this same parameter order, so the two
 * lists must change together.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.widget.HTextButton;
import com.samsung.android.service.health.widget.HTextView;

/**
 * Extends ViewDataBinding, so rebinding and root tagging come from the base class. This class only
 * adds view references.
 */
public abstract class OobeLegalFragmentBinding extends ViewDataBinding {
    public final ConstraintLayout legalContentsLayout;
    public final ConstraintLayout oobeBenefitLayout;
    public final HTextButton oobeLegalBottomButton;
    public final TextView oobeLegalPnText;

    /**
     * localFieldCount goes to the base class unchanged. The subclass passes 0, meaning no
     * observable fields. Views are assigned as given, with no null check.
     */
    public OobeLegalFragmentBinding(Object bindingComponent, View view, int localFieldCount, View bodyGap, Guideline guidelineTop, ConstraintLayout legalContentsLayout, ConstraintLayout legalOuterContainer, TextView oobeBenefitDescription, ConstraintLayout oobeBenefitLayout, TextView oobeBenefitTitle, ConstraintLayout oobeLegalBodyLayout, HTextButton oobeLegalBottomButton, ImageView oobeLegalPnIcon, ConstraintLayout oobeLegalPnLayout, TextView oobeLegalPnText, HTextView oobeTitle, ScrollView scrollView, View titleBottomGap) {
        // The base constructor runs first so that the binding component and root view are in place
        // before the fields are set.
        super(bindingComponent, view, localFieldCount);
        this.legalContentsLayout = legalContentsLayout;
        this.oobeBenefitLayout = oobeBenefitLayout;
        this.oobeLegalBottomButton = oobeLegalBottomButton;
        this.oobeLegalPnText = oobeLegalPnText;
    }
}
