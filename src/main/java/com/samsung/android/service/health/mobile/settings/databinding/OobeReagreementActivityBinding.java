/*
 * Declares the view holder for a re-agreement screen with a title, a description, an option list
 * and a bottom button. The constructor receives five views and keeps four of them in public final
 * fields. The subclass passes the views in this parameter order.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class OobeReagreementActivityBinding extends ViewDataBinding {
    public final Button bottomButton;
    public final TextView descriptionText;
    public final LinearLayout optionContainer;
    public final View optionDivider;

    /**
     * localFieldCount goes to the base class unchanged, and the subclass passes 0. Views are
     * stored as received, with no null check.
     */
    public OobeReagreementActivityBinding(Object bindingComponent, View view, int localFieldCount, Button bottomButton, TextView descriptionText, LinearLayout optionContainer, View optionDivider, TextView titleText) {
        super(bindingComponent, view, localFieldCount);
        this.bottomButton = bottomButton;
        this.descriptionText = descriptionText;
        this.optionContainer = optionContainer;
        this.optionDivider = optionDivider;
    }
}
