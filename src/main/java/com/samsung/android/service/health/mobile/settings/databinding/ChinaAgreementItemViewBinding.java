/*
 * Base binding for an agreement row that keeps its checkbox and text view as public final fields.
 * A generated subclass resolves these views from the layout and passes them in, while the
 * component, root and count go to ViewDataBinding.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ChinaAgreementItemViewBinding extends ViewDataBinding {
    public final CheckBox agreementCheckbox;
    public final TextView agreementText;

    public ChinaAgreementItemViewBinding(Object obj, View view, int i, CheckBox checkBox, TextView textView) {
        super(obj, view, i);
        this.agreementCheckbox = checkBox;
        this.agreementText = textView;
    }
}
