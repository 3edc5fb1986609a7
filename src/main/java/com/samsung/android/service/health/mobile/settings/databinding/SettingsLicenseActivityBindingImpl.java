/*
 * Binds the license screen layout: one ID-mapped text view under a root ScrollView, with no
 * binding variables. Construction maps the views into slots, stores them and requests a first
 * rebind. After that the rebind cycle only toggles the dirty flag.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;

public class SettingsLicenseActivityBindingImpl extends SettingsLicenseActivityBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;
    public final ScrollView mboundView0;

    static {
        sViewsWithIds.put(R.id.settings_license_text, 1);
    }

    public SettingsLicenseActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: slot 0 holds the root ScrollView and slot 1 holds settings_license_text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    public SettingsLicenseActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag((Object) null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables to set, so any ID and value are accepted and then dropped.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the base was given 0 observed fields, so no field change can call for a
        // rebind.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to apply to the views, so running bindings only marks them as
            // current. hasPendingBindings then returns false until the next invalidateAll.
            this.mDirtyFlags = 0;
        }
    }
}
