/*
 * Wraps the test main layout's root ScrollView and its buttons in typed fields. inflate expands
 * the layout and hands the root to bind, which looks up each required button by id in a fixed
 * order. bind returns a binding only when every lookup succeeds. At the first missing view it
 * throws NullPointerException naming that view's resource.
 */
package com.samsung.android.service.health.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.samsung.android.service.health.R;

public final class TestMainLayoutBinding  {
    /**
     * Set from the root passed to bind, which casts it to ScrollView, so a root of any other view
     * type fails there with ClassCastException.
     */
    public final ScrollView rootView;

    public final Button deviceSyncButton;

    public final Button deviceSyncDelayButton;

    public final Button featureButton;

    public final Button oobeButton;

    public final Button settingsButton;

    public final Button showPermissionButton;

    public final Button syncButton;

    /**
     * Stores the views as given without null checks; bind only calls this after every lookup has
     * returned a view.
     */
    public TestMainLayoutBinding(ScrollView rootView, Button deviceSyncButton,
            Button deviceSyncDelayButton, Button exportDataButton, Button featureButton,
            Button oobeButton, Button settingsButton, Button showPermissionButton,
            Button syncButton) {
        this.rootView = rootView;
        this.deviceSyncButton = deviceSyncButton;
        this.deviceSyncDelayButton = deviceSyncDelayButton;
        this.featureButton = featureButton;
        this.oobeButton = oobeButton;
        this.settingsButton = settingsButton;
        this.showPermissionButton = showPermissionButton;
        this.syncButton = syncButton;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the returned root is detached and no parent layout params
     * are applied.
     */
    public static TestMainLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TestMainLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach false and adds the view by hand, so root is the layout's own
        // root and never the parent. The parent is still passed so that its layout params can be
        // generated.
        View root = inflater.inflate(R.layout.test_main_layout, parent, false);
        // Attaching needs a non-null parent; with a null parent and attachToParent true, addView
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so the lookups run against the same view tree the
        // caller now holds.
        return bind(root);
    }

    public static TestMainLayoutBinding bind(View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Any break leaves the block and skips the return, so control reaches the error path only
        // when a view is missing.
        missingId: {
            id = R.id.device_sync_button;
            Button deviceSyncButton = rootView.findViewById(id);
            if (deviceSyncButton == null) {
                break missingId;
            }

            id = R.id.device_sync_delay_button;
            Button deviceSyncDelayButton = rootView.findViewById(id);
            if (deviceSyncDelayButton == null) {
                break missingId;
            }

            id = R.id.export_data_button;
            Button exportDataButton = rootView.findViewById(id);
            if (exportDataButton == null) {
                break missingId;
            }

            id = R.id.feature_button;
            Button featureButton = rootView.findViewById(id);
            if (featureButton == null) {
                break missingId;
            }

            id = R.id.oobe_button;
            Button oobeButton = rootView.findViewById(id);
            if (oobeButton == null) {
                break missingId;
            }

            id = R.id.settings_button;
            Button settingsButton = rootView.findViewById(id);
            if (settingsButton == null) {
                break missingId;
            }

            id = R.id.show_permission_button;
            Button showPermissionButton = rootView.findViewById(id);
            if (showPermissionButton == null) {
                break missingId;
            }

            id = R.id.sync_button;
            Button syncButton = rootView.findViewById(id);
            if (syncButton == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null views.
            return new TestMainLayoutBinding((ScrollView) rootView, deviceSyncButton,
                    deviceSyncDelayButton, exportDataButton, featureButton, oobeButton,
                    settingsButton, showPermissionButton, syncButton);
        }
        // id still holds the last id tried, which is the missing one. For example, a layout
        // without feature_button reports a name like "<package>:id/feature_button".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
