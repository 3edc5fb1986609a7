/*
 * Widget-neutral number picker contract. It covers a value with min and max bounds, optional
 * displayed labels and a formatter, edit-text mode, and callbacks that report the picker as this
 * interface rather than as the underlying widget.
 */
package com.samsung.android.service.health.settings.profile;

import android.view.ViewGroup;
import android.widget.EditText;

public interface INumberPicker {
    EditText getEditText();

    int getValue();

    ViewGroup getView();

    void setContentDescription(String contentDescription);

    void setDescendantFocusability(int focusability);

    void setDisplayedValues(String[] displayedValues);

    void setEditTextMode(boolean isEditMode);

    /**
     * In the Sesl implementation, format is a String.format pattern given one Integer per value,
     * and null clears the formatter.
     */
    void setFormatter(String format);

    void setMaxValue(int max);

    void setMinValue(int min);

    void setOnEditTextModeChangedListener(OnEditTextModeChangedListener onEditTextModeChangedListener);

    void setOnValueChangedListener(OnValueChangeListener onValueChangeListener);

    void setTextSize(float size);

    void setValue(int value);

    void setWrapSelectorWheel(boolean wrapSelectorWheel);

    public interface OnValueChangeListener {
        /**
         * oldVal and newVal are the values before and after the change, passed through from the
         * widget.
         */
        void onValueChange(INumberPicker picker, int oldVal, int newVal);
    }

    public interface OnEditTextModeChangedListener {
        void onEditTextModeChanged(INumberPicker picker, boolean isEditMode);
    }
}
