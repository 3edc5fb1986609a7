/*
 * Adapts the SeslNumberPicker widget to INumberPicker. The builder returns a new
 * CustomSeslNumberPicker for each call, and each adapter owns one SeslNumberPicker and maps every
 * interface call onto it. Most calls forward directly. The content description goes to
 * setPickerContentDescription, and the view is the widget itself. Listeners and formatters are
 * wrapped so callbacks report the adapter instead of the widget and a format pattern becomes a
 * String.format call per value. Passing null for a listener or formatter clears it on the widget.
 */
package com.samsung.android.service.health.settings.profile;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.picker.widget.SeslNumberPicker;

public class SeslNumberPickerFactoryBuilder implements INumberPickerFactoryBuilder {
    @Override // com.samsung.android.service.health.settings.profile.INumberPickerFactoryBuilder
    public INumberPicker createNumberPicker(Context context) {
        // Nothing is cached, so each call makes a separate widget and two pickers never share
        // state.
        return new CustomSeslNumberPicker(context);
    }

    public static class CustomSeslNumberPicker implements INumberPicker {
        /**
         * The adapter keeps no state of its own; value, bounds, labels and listeners are all held
         * by this widget.
         */
        public final SeslNumberPicker mSeslNumberPicker;

        public CustomSeslNumberPicker(Context context) {
            this.mSeslNumberPicker = new SeslNumberPicker(context);
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public int getValue() {
            return this.mSeslNumberPicker.getValue();
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public void setValue(int value) {
            this.mSeslNumberPicker.setValue(value);
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public void setContentDescription(String contentDescription) {
            // The description goes to the widget's picker-specific setter rather than the plain
            // View setContentDescription.
            this.mSeslNumberPicker.setPickerContentDescription(contentDescription);
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public ViewGroup getView() {
            // The widget is itself the ViewGroup, so every call returns the same instance for the
            // caller to add to a layout.
            return this.mSeslNumberPicker;
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public EditText getEditText() {
            return this.mSeslNumberPicker.getEditText();
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public void setMaxValue(int max) {
            this.mSeslNumberPicker.setMaxValue(max);
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public void setMinValue(int min) {
            this.mSeslNumberPicker.setMinValue(min);
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public void setDisplayedValues(String[] displayedValues) {
            this.mSeslNumberPicker.setDisplayedValues(displayedValues);
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public void setDescendantFocusability(int focusability) {
            // Applied to the widget itself, which is a ViewGroup, so a ViewGroup focusability
            // constant is expected.
            this.mSeslNumberPicker.setDescendantFocusability(focusability);
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public void setEditTextMode(boolean isEditMode) {
            this.mSeslNumberPicker.setEditTextMode(isEditMode);
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
            this.mSeslNumberPicker.setWrapSelectorWheel(wrapSelectorWheel);
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public void setOnValueChangedListener(final INumberPicker.OnValueChangeListener onValueChangedListener) {
            // Starts as null, so passing a null listener clears any listener set before.
            SeslNumberPicker.OnValueChangeListener onValueChangeListener = null;
            if (onValueChangedListener != null) {
                // Wraps the callback so the picker argument is this adapter, which keeps
                // INumberPicker listeners unaware of SeslNumberPicker. Each call builds a new
                // wrapper and hands it to the widget.
                onValueChangeListener = new SeslNumberPicker.OnValueChangeListener() {
                    @Override // androidx.picker.widget.SeslNumberPicker.OnValueChangeListener
                    public void onValueChange(SeslNumberPicker picker, int oldVal, int newVal) {
                        // The widget's own picker argument is dropped, while oldVal and newVal
                        // pass through unchanged; a move from 170 to 171 reports 170 then 171.
                        onValueChangedListener.onValueChange(CustomSeslNumberPicker.this, oldVal, newVal);
                    }
                };
            }
            this.mSeslNumberPicker.setOnValueChangedListener(onValueChangeListener);
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public void setOnEditTextModeChangedListener(final INumberPicker.OnEditTextModeChangedListener onEditTextModeChangedListener) {
            // Starts as null, so passing a null listener clears any edit-mode listener set before.
            SeslNumberPicker.OnEditTextModeChangedListener seslEditTextModeChangedListener = null;
            if (onEditTextModeChangedListener != null) {
                seslEditTextModeChangedListener = new SeslNumberPicker.OnEditTextModeChangedListener() {
                    @Override // androidx.picker.widget.SeslNumberPicker.OnEditTextModeChangedListener
                    public void onEditTextModeChanged(SeslNumberPicker picker, boolean isEditMode) {
                        // The mode flag is forwarded as given, and the adapter replaces the widget
                        // as the picker argument.
                        onEditTextModeChangedListener.onEditTextModeChanged(CustomSeslNumberPicker.this, isEditMode);
                    }
                };
            }
            this.mSeslNumberPicker.setOnEditTextModeChangedListener(seslEditTextModeChangedListener);
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public void setFormatter(final String format) {
            // A non-null pattern is captured in a formatter that calls String.format with the
            // value boxed as an Integer.
            if (format != null) {
                this.mSeslNumberPicker.setFormatter(new SeslNumberPicker.Formatter() {
                    @Override // androidx.picker.widget.SeslNumberPicker.Formatter
                    public String format(int value) {
                        // With the pattern "%02d", a value of 5 displays as "05". A pattern that
                        // cannot take one integer throws an IllegalFormatException when the widget
                        // formats a value, not at this call. The default locale applies.
                        return String.format(format, Integer.valueOf(value));
                    }
                });
            } else {
                // Null removes any formatter set earlier.
                this.mSeslNumberPicker.setFormatter(null);
            }
        }

        @Override // com.samsung.android.service.health.settings.profile.INumberPicker
        public void setTextSize(float size) {
            this.mSeslNumberPicker.setTextSize(size);
        }
    }
}
