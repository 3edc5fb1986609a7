/*
 * Base binding for a dialog title row. The constructor forwards only the binding component, root
 * view and observed-field count to ViewDataBinding.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.widget.HTextView;

public abstract class CommonDialogTitleViewBinding extends ViewDataBinding {
  public CommonDialogTitleViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Switch dialogSwitch, HTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
