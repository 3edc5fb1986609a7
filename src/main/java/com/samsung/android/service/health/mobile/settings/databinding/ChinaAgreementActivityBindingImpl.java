/*
 * Builds the China agreement binding by mapping the inflated layout into an array of views. It
 * casts slots 1 to 3 to the title, container and button, and keeps slot 0 as the root ScrollView.
 * The layout binds no variables, so the dirty flag only records that the initial pass is pending,
 * and executeBindings just clears it.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;

public class ChinaAgreementActivityBindingImpl extends ChinaAgreementActivityBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers decide where each view lands in the bindings array, and the casts in
        // the second constructor at indexes 1, 2 and 3 must match them.
        sViewsWithIds.put(com.samsung.android.service.health.mobile.settings.R.id.china_agreement_title, 1);
        sViewsWithIds.put(com.samsung.android.service.health.mobile.settings.R.id.china_agreement_item_container, 2);
        sViewsWithIds.put(com.samsung.android.service.health.mobile.settings.R.id.china_agreement_button, 3);
    }
    // views
    public final android.widget.ScrollView mboundView0;

    public ChinaAgreementActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0 plus the three ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ChinaAgreementActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed-field count 0: nothing is watched, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's layout tag once mapBindings has located it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used; hasPendingBindings reports true until executeBindings
                // resets it to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any variable id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
