/*
 * Concrete binding for the license layout with no bound variables. The constructors map the
 * inflated views into an array, with the scroll view root at slot 0 and the text view at slot 1,
 * and then mark the binding dirty. One dirty flag records pending work; executeBindings only
 * clears it.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.mobile.settings.R;

public class HomeSettingsLicenseActivityBindingImpl extends HomeSettingsLicenseActivityBinding {
   public static final ViewDataBinding.IncludedLayouts sIncludes;
   public static final SparseIntArray sViewsWithIds;
   public long mDirtyFlags = -1L;
   public final ScrollView mboundView0;

   static {
      sIncludes = null;
      sViewsWithIds = new SparseIntArray();
      // Maps the text view id to slot 1; the root takes slot 0, which is why mapBindings is asked
      // for 2 slots.
      sViewsWithIds.put(R.id.settings_license_text, 1);
   }

   public HomeSettingsLicenseActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
   }

   public HomeSettingsLicenseActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0, (TextView)bindings[1]);
      this.mboundView0 = (ScrollView)bindings[0];
      this.mboundView0.setTag((Object)null);
      this.setRootTag(root);
      // Marks the binding dirty and requests a rebind, so hasPendingBindings reports true until
      // executeBindings runs.
      this.invalidateAll();
   }

   public void executeBindings() {
      synchronized(this) {
         this.mDirtyFlags = 0L;
      }
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         } else {
            return false;
         }
      }
   }

   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }
      this.requestRebind();
   }

   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   /**
    * Every variable id is reported as handled, although nothing is stored.
    */
   public boolean setVariable(int variableId, Object variable) {
      return true;
   }
}
