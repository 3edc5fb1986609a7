/*
 * Number picker wrapper that exposes INumberPicker and forwards every call unchanged to a delegate
 * built once by HNumberPickerFactory. Callers keep this stable type while the factory's builder
 * chooses the concrete widget. The wrapper holds no state besides the delegate, so value, bounds,
 * labels and listeners all live in the delegate. Because the factory's builder is a
 * SeslNumberPickerFactoryBuilder, that delegate is a CustomSeslNumberPicker.
 */
package com.samsung.android.service.health.settings.profile;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

public class HNumberPicker implements INumberPicker {
    /**
     * Created in the constructor and never replaced; it owns all picker state.
     */
    public final INumberPicker mNumberPickerImpl;

    public HNumberPicker(Context context) {
        // The factory wraps the context in the picker theme before building, so styling comes from
        // that theme and not only from the caller's context.
        this.mNumberPickerImpl = HNumberPickerFactory.newNumberPicker(context);
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public void setContentDescription(String contentDescription) {
        this.mNumberPickerImpl.setContentDescription(contentDescription);
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public int getValue() {
        return this.mNumberPickerImpl.getValue();
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public void setValue(int value) {
        this.mNumberPickerImpl.setValue(value);
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public ViewGroup getView() {
        // HNumberPicker is not itself a View, so callers must add this returned view to their
        // layout to show the picker.
        return this.mNumberPickerImpl.getView();
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public EditText getEditText() {
        return this.mNumberPickerImpl.getEditText();
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public void setMaxValue(int max) {
        this.mNumberPickerImpl.setMaxValue(max);
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public void setMinValue(int min) {
        this.mNumberPickerImpl.setMinValue(min);
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public void setEditTextMode(boolean isEditMode) {
        this.mNumberPickerImpl.setEditTextMode(isEditMode);
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.mNumberPickerImpl.setWrapSelectorWheel(wrapSelectorWheel);
    }

    /**
     * Listeners receive the picker argument the delegate passes, which is the
     * CustomSeslNumberPicker rather than this wrapper. A listener that compares that argument with
     * the HNumberPicker it registered on will find them different.
     */
    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public void setOnValueChangedListener(INumberPicker.OnValueChangeListener onValueChangedListener) {
        this.mNumberPickerImpl.setOnValueChangedListener(onValueChangedListener);
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public void setOnEditTextModeChangedListener(INumberPicker.OnEditTextModeChangedListener onEditTextModeChangedListener) {
        this.mNumberPickerImpl.setOnEditTextModeChangedListener(onEditTextModeChangedListener);
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public void setDisplayedValues(String[] displayedValues) {
        this.mNumberPickerImpl.setDisplayedValues(displayedValues);
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public void setDescendantFocusability(int focusability) {
        // Expects a ViewGroup focusability constant such as ViewGroup.FOCUS_BLOCK_DESCENDANTS,
        // applied by the delegate to its widget.
        this.mNumberPickerImpl.setDescendantFocusability(focusability);
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public void setFormatter(String formatter) {
        // The delegate turns the pattern into a per-value String.format call, and null removes any
        // formatter set earlier.
        this.mNumberPickerImpl.setFormatter(formatter);
    }

    @Override // com.samsung.android.service.health.settings.profile.INumberPicker
    public void setTextSize(float size) {
        this.mNumberPickerImpl.setTextSize(size);
    }
}
