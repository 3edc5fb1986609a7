/*
 * Base binding for an option row. It stores a checkbox, the row's ConstraintLayout and an
 * HTextView as public final fields, each set once in the constructor from views the Impl subclass
 * resolves. Here the row container itself is one of the exposed fields.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.widget.HTextView;

public abstract class OobeOptionItemViewBinding extends ViewDataBinding {
    public final CheckBox oobeOptionCheckbox;
    public final ConstraintLayout oobeOptionLayout;
    public final HTextView oobeOptionText;

    public OobeOptionItemViewBinding(Object obj, View view, int i, CheckBox checkBox, ConstraintLayout constraintLayout, HTextView hTextView) {
        super(obj, view, i);
        this.oobeOptionCheckbox = checkBox;
        this.oobeOptionLayout = constraintLayout;
        this.oobeOptionText = hTextView;
    }
}
