/*
 * Base binding for the China agreement screen, exposing its title text, item container and confirm
 * button as typed final fields.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ChinaAgreementActivityBinding extends ViewDataBinding {
  public final Button chinaAgreementButton;

  public final LinearLayout chinaAgreementItemContainer;

  public final TextView chinaAgreementTitle;

  /**
   * The base ViewDataBinding gets the component, root and observed-field count. The three view
   * references are then stored once and never reassigned.
   */
  public ChinaAgreementActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button chinaAgreementButton, LinearLayout chinaAgreementItemContainer,
      TextView chinaAgreementTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chinaAgreementButton = chinaAgreementButton;
    this.chinaAgreementItemContainer = chinaAgreementItemContainer;
    this.chinaAgreementTitle = chinaAgreementTitle;
  }
}
