/*
 * Holds the number-picker screen's title, picker, unit label and done button, looked up once in
 * the constructor. It declares no variables or observed fields, so each binding hook does nothing
 * or returns false, and callers set the views' values directly.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.samsung.android.service.health.wear.settings.R;

/**
 * Binding of profile_number_picker (generated code): the height or weight picker with its title, unit and done button. It declares no variables, so it only
 * holds its views.
 */
public class ProfileNumberPickerBinding extends ViewDataBinding {
    @NonNull
    public final TextView pickerTitle;
    @NonNull
    public final NumberPicker numberPicker;
    @NonNull
    public final TextView pickerUnit;
    @NonNull
    public final Button pickerDoneButton;

    public ProfileNumberPickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No observed local fields, which matches onFieldChange's constant false.
        super(bindingComponent, root, 0);
        // A missing id leaves its field null despite @NonNull, so the layout must keep these four
        // ids.
        this.pickerTitle = root.findViewById(R.id.picker_title);
        this.numberPicker = root.findViewById(R.id.number_picker);
        this.pickerUnit = root.findViewById(R.id.picker_unit);
        this.pickerDoneButton = root.findViewById(R.id.picker_done_button);
        // Clears any tag so setRootTag can store this binding on the root.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, because executeBindings has no work.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
