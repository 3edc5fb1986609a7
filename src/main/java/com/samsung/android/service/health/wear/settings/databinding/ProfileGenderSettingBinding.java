/*
 * Holds the gender screen's radio group and its three buttons, found once in the constructor. The
 * binding tracks nothing, so every data-binding hook either does nothing or returns false.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.samsung.android.service.health.wear.settings.R;

/**
 * Binding of profile_gender_setting (generated code): the gender choice, one radio button a gender. It declares no variables, so it only
 * holds its views.
 */
public class ProfileGenderSettingBinding extends ViewDataBinding {
    @NonNull
    public final RadioGroup genderGroup;
    @NonNull
    public final RadioButton genderFemale;
    @NonNull
    public final RadioButton genderMale;
    @NonNull
    public final RadioButton genderUnspecified;

    public ProfileGenderSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, so onFieldChange never has a field to handle.
        super(bindingComponent, root, 0);
        // findViewById gives null for an id the layout lacks, despite @NonNull, so these ids must
        // match profile_gender_setting.
        this.genderGroup = root.findViewById(R.id.gender_group);
        this.genderFemale = root.findViewById(R.id.gender_female);
        this.genderMale = root.findViewById(R.id.gender_male);
        this.genderUnspecified = root.findViewById(R.id.gender_unspecified);
        // The tag is cleared first, and then setRootTag stores this binding on the root view.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every variable id, because the layout declares none.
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
