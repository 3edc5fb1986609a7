/*
 * Holds the two views of a permission group header, a margin view and a header text. There are no
 * bindable variables, so nothing here writes to the text.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DataPermissionListGroupBinding extends ViewDataBinding {
    @NonNull
    public final View groupHeaderMarginView;
    @NonNull
    public final TextView groupHeaderText;

    public DataPermissionListGroupBinding(Object obj, View view, int i, View view2, TextView textView) {
        super(obj, view, i);
        this.groupHeaderMarginView = view2;
        this.groupHeaderText = textView;
    }
}
