/*
 * Declares the view holder for a legal consent screen that has a title, an option list, an
 * all-option row and OK, Cancel and single buttons. The constructor receives the layout's located
 * views in a fixed parameter order and keeps eleven of them in public final fields, so callers can
 * use them without further lookups. The subclass locates the views and passes them in this same
 * order. The parameter list here and the argument list there must therefore change together.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.oobe.OobeOptionItemView;
import com.samsung.android.service.health.widget.HTextButton;
import com.samsung.android.service.health.widget.HTextView;

/**
 * Extends ViewDataBinding, so rebind scheduling and the root-view tag come from the base class.
 * This class only adds typed references to views.
 */
public abstract class OobeLegalChinaTurkeyFragmentBinding extends ViewDataBinding {
    public final ConstraintLayout legalContentsLayout;
    public final ConstraintLayout legalOuterContainer;
    public final View oobeAllOptionDivider;
    /**
     * Typed as the app's own OobeOptionItemView, so callers get that class's API directly and need
     * no cast.
     */
    public final OobeOptionItemView oobeAllOptionView;
    public final ConstraintLayout oobeLegalAllOptionLayout;
    public final HTextButton oobeLegalButtonCancel;
    public final HTextButton oobeLegalButtonOk;
    public final HTextButton oobeLegalOneButton;
    public final TextView oobeLegalPnText;
    public final LinearLayout oobeOptionContainer;
    public final HTextView oobeTitle;

    /**
     * The caller supplies localFieldCount. The subclass passes 0, so the base class tracks no
     * observable objects. Every view argument is assigned without a null check, so a missing view
     * arrives here as a null field.
     */
    public OobeLegalChinaTurkeyFragmentBinding(Object bindingComponent, View view, int localFieldCount, Guideline guidelineTop, ConstraintLayout legalContentsLayout, ConstraintLayout legalOuterContainer, View oobeAllOptionDivider, OobeOptionItemView oobeAllOptionView, TextView oobeDescription, ConstraintLayout oobeLegalAllOptionLayout, ConstraintLayout oobeLegalBodyLayout, ConstraintLayout oobeLegalBottomButtonLayout, HTextButton oobeLegalButtonCancel, HTextButton oobeLegalButtonOk, HTextButton oobeLegalOneButton, TextView oobeLegalPnText, LinearLayout oobeOptionContainer, HTextView oobeTitle, ConstraintLayout oobeTopLayout, ScrollView scrollView, View titleBottomGap) {
        // The base constructor has to run before the fields are assigned, because it records the
        // binding component and the root view that later rebinds use.
        super(bindingComponent, view, localFieldCount);
        this.legalContentsLayout = legalContentsLayout;
        this.legalOuterContainer = legalOuterContainer;
        this.oobeAllOptionDivider = oobeAllOptionDivider;
        this.oobeAllOptionView = oobeAllOptionView;
        this.oobeLegalAllOptionLayout = oobeLegalAllOptionLayout;
        this.oobeLegalButtonCancel = oobeLegalButtonCancel;
        this.oobeLegalButtonOk = oobeLegalButtonOk;
        this.oobeLegalOneButton = oobeLegalOneButton;
        this.oobeLegalPnText = oobeLegalPnText;
        this.oobeOptionContainer = oobeOptionContainer;
        this.oobeTitle = oobeTitle;
    }
}
