/*
 * Abstract data-binding base for the feature entry screen. Its constructor takes the button, edit
 * text and version text view, but passes only the component, root and local field count up to
 * ViewDataBinding.
 */
package com.samsung.android.service.health.base.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * FeatureEnterActivity Binding class
 */
public abstract class FeatureEnterActivityBinding extends ViewDataBinding {
    public FeatureEnterActivityBinding(Object bindingComponent, View root, int localFieldCount,
                                       Button featureButton, EditText featureEditText, TextView featureVersionText) {
        super(bindingComponent, root, localFieldCount);
    }
}
