/*
 * Declares the view holder for the sensitive health data screen. The constructor receives the
 * agree button, the text view and the text layout, and keeps the text view and the text layout in
 * public final fields. The subclass supplies the views in this parameter order.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SensitiveHealthDataLayoutBinding extends ViewDataBinding {
    public final TextView shdText;
    public final LinearLayout textLayout;

    /**
     * localFieldCount is forwarded to the base class, and the subclass passes 0. The stored views
     * are assigned as given.
     */
    public SensitiveHealthDataLayoutBinding(Object bindingComponent, View view, int localFieldCount, Button shdAgreeButton, TextView shdText, LinearLayout textLayout) {
        super(bindingComponent, view, localFieldCount);
        this.shdText = shdText;
        this.textLayout = textLayout;
    }
}
