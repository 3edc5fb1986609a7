/*
 * Base binding type for a screen with a message text and negative and positive buttons; the
 * constructor stores each supplied view in a final field so callers can reach it directly.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class OobeChinaNetworkActivityBinding extends ViewDataBinding {

  public final Button networkNegativeButton;

  public final Button networkPositiveButton;

  public final TextView networkText;

  public OobeChinaNetworkActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button networkNegativeButton, Button networkPositiveButton,
      TextView networkText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.networkNegativeButton = networkNegativeButton;
    this.networkPositiveButton = networkPositiveButton;
    this.networkText = networkText;
  }
}
