/*
 * Declares the view holder for a permission screen that has a title, a type label, a description
 * and OK, Cancel and single buttons. The constructor receives the layout's views in a fixed order
 * and keeps seven of them in public final fields for direct access. The subclass passes the views
 * in that order, so the parameter list and its argument list must be edited together.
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
 * Extends ViewDataBinding, which handles rebind scheduling and root tagging. This class only adds
 * typed view references.
 */
public abstract class OobePermissionActivityBinding extends ViewDataBinding {
    public final ConstraintLayout contentsLayout;
    public final HTextButton oobePermissionButtonCancel;
    public final HTextButton oobePermissionButtonOk;
    public final TextView oobePermissionDescription;
    public final HTextButton oobePermissionOneButton;
    public final HTextView oobePermissionTitle;
    public final TextView oobePermissionType;

    /**
     * localFieldCount is forwarded to the base class, and the subclass passes 0. Each stored view
     * is assigned as received, so a view absent from the layout would leave its field null.
     */
    public OobePermissionActivityBinding(Object bindingComponent, View view, int localFieldCount, ConstraintLayout contentsContainer, ConstraintLayout contentsLayout, Guideline guidelineTop, View oobePermissionBodyGuideline, ConstraintLayout oobePermissionBodyLayout, ConstraintLayout oobePermissionBottomButtonLayout, HTextButton oobePermissionButtonCancel, HTextButton oobePermissionButtonOk, TextView oobePermissionDescription, ImageView oobePermissionImage, TextView oobePermissionInfo, TextView oobePermissionName, HTextButton oobePermissionOneButton, HTextView oobePermissionTitle, TextView oobePermissionType, ScrollView scrollView) {
        // The base constructor must run before the fields are assigned, because it sets up the
        // binding component and root view.
        super(bindingComponent, view, localFieldCount);
        this.contentsLayout = contentsLayout;
        this.oobePermissionButtonCancel = oobePermissionButtonCancel;
        this.oobePermissionButtonOk = oobePermissionButtonOk;
        this.oobePermissionDescription = oobePermissionDescription;
        this.oobePermissionOneButton = oobePermissionOneButton;
        this.oobePermissionTitle = oobePermissionTitle;
        this.oobePermissionType = oobePermissionType;
    }
}
