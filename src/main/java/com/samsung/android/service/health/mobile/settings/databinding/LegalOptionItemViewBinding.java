/*
 * Base binding type for a legal option row, holding its checkbox, the constraint layout container,
 * the option text and a top gap view; the constructor copies each supplied view into a final field
 * so callers can reach it directly.
 */
package com.samsung.android.service.health.mobile.settings.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.service.health.widget.HTextView;

public abstract class LegalOptionItemViewBinding extends ViewDataBinding {

  public final CheckBox optionCheckbox;

  public final ConstraintLayout optionLayout;

  public final HTextView optionText;

  public final View optionTopGapView;

  public LegalOptionItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox optionCheckbox, ConstraintLayout optionLayout, HTextView optionText,
      View optionTopGapView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionCheckbox = optionCheckbox;
    this.optionLayout = optionLayout;
    this.optionText = optionText;
    this.optionTopGapView = optionTopGapView;
  }
}
