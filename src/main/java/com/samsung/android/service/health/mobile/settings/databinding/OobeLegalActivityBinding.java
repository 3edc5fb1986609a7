/*
 * Base binding for a legal-notice screen. Its constructor takes fifteen arguments: the binding
 * component, the root, a count and twelve views. It keeps six of them as public final fields. The
 * three guidelines, the first text view, the second constraint layout and the scroll view are
 * accepted but not stored. The Impl subclass supplies every view from its mapped bindings array.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.widget.HTextButton;
import com.samsung.android.service.health.widget.HTextView;

public abstract class OobeLegalActivityBinding extends ViewDataBinding {
    public final ConstraintLayout contentsContainer;
    public final HTextButton oobeBottomButton;
    public final LinearLayout oobeOptionContainer;
    public final View oobeOptionDivider;
    public final TextView oobePrivacyNotice;
    public final HTextView oobeTitle;

    /**
     * Parameter order is fixed and must match the casts in the Impl's super call; for example,
     * textView2 becomes oobePrivacyNotice while textView is not kept.
     */
    public OobeLegalActivityBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, Guideline guideline, Guideline guideline2, Guideline guideline3, HTextButton hTextButton, TextView textView, ConstraintLayout constraintLayout2, LinearLayout linearLayout, View view2, TextView textView2, HTextView hTextView, ScrollView scrollView) {
        super(obj, view, i);
        this.contentsContainer = constraintLayout;
        this.oobeBottomButton = hTextButton;
        this.oobeOptionContainer = linearLayout;
        this.oobeOptionDivider = view2;
        this.oobePrivacyNotice = textView2;
        this.oobeTitle = hTextView;
    }
}
