/*
 * Declares the view handles for a permission request popup: a swipe-to-dismiss root, a wearable
 * list and a done button, plus the bindable popup view model. The model arrives through
 * setViewModel, which the concrete binding implements. Its readiness flag then controls whether
 * the done button is enabled.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.wear.widget.SwipeDismissFrameLayout;
import androidx.wear.widget.WearableRecyclerView;

import com.samsung.android.service.health.wear.settings.permission.PermissionRequestDataPopupViewModel;

public abstract class DataPermissionRequestActivityBinding extends ViewDataBinding {
    @NonNull
    public final WearableRecyclerView dataPermissionList;
    @NonNull
    public final Button permissionPopupDoneButton;
    @NonNull
    public final SwipeDismissFrameLayout swipeDismissLayout;

    /**
     * Null is allowed and leaves the done button disabled on the next bind.
     */
    @Bindable
    public PermissionRequestDataPopupViewModel mViewModel;

    public DataPermissionRequestActivityBinding(Object obj, View view, int i, WearableRecyclerView wearableRecyclerView, Button button, SwipeDismissFrameLayout swipeDismissFrameLayout) {
        super(obj, view, i);
        this.dataPermissionList = wearableRecyclerView;
        this.permissionPopupDoneButton = button;
        this.swipeDismissLayout = swipeDismissFrameLayout;
    }

    public abstract void setViewModel(@Nullable PermissionRequestDataPopupViewModel permissionRequestDataPopupViewModel);
}
