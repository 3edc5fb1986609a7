/*
 * Declares the view handles and bindable title of a screen that pairs a heading with a wearable
 * list. setTitle is left to a subclass and is the route by which the title reaches the heading.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.wear.widget.WearableRecyclerView;

public abstract class DataPermissionAppActivityBinding extends ViewDataBinding {
    @NonNull
    public final WearableRecyclerView dataPermissionList;
    @NonNull
    public final TextView dataPermissionTitle;

    /**
     * The title is read when bindings run, not when it is set, so several sets before one rebind
     * leave only the last title on screen.
     */
    @Bindable
    public String mTitle;

    public DataPermissionAppActivityBinding(Object obj, View view, int i, WearableRecyclerView wearableRecyclerView, TextView textView) {
        super(obj, view, i);
        this.dataPermissionList = wearableRecyclerView;
        this.dataPermissionTitle = textView;
    }

    public abstract void setTitle(@Nullable String str);
}
