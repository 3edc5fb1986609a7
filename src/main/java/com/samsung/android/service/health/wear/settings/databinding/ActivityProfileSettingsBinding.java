/*
 * Looks up the profile screen's views once, in the constructor, and keeps them in public final
 * fields for the activity to use directly. The binding tracks no variables or observable fields,
 * so its data-binding cycle is empty: variables are rejected, nothing is ever pending and
 * executeBindings does nothing.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.samsung.android.service.health.wear.settings.R;
import com.samsung.android.service.health.wear.settings.widget.RoundedLinearLayout;

/**
 * Binding of activity_profile_settings (generated code): the profile screen, with its avatar background, name editor and hint, and the gender, height, weight and birthday rows. It declares no variables, so it only
 * holds its views.
 */
public class ActivityProfileSettingsBinding extends ViewDataBinding {
    @NonNull
    public final RoundedLinearLayout imageBackground;
    @NonNull
    public final TextView textHint;
    @NonNull
    public final EditText editText;
    @NonNull
    public final LinearLayout layoutGender;
    @NonNull
    public final TextView textGender;
    @NonNull
    public final LinearLayout layoutHeight;
    @NonNull
    public final TextView textHeight;
    @NonNull
    public final LinearLayout layoutWeight;
    @NonNull
    public final TextView textWeight;
    @NonNull
    public final LinearLayout layoutBirthday;
    @NonNull
    public final ImageView imageBirthdayCake;
    @NonNull
    public final TextView labelBirthday;
    @NonNull
    public final TextView textBirthday;

    public ActivityProfileSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells ViewDataBinding that no local observable fields are tracked, which is why
        // onFieldChange can always return false.
        super(bindingComponent, root, 0);
        // Each lookup returns null if the layout lacks the id, even though the fields are marked
        // @NonNull, so the layout and these ids must stay in step.
        this.imageBackground = root.findViewById(R.id.image_background);
        this.textHint = root.findViewById(R.id.text_hint);
        this.editText = root.findViewById(R.id.edit_text);
        this.layoutGender = root.findViewById(R.id.layout_gender);
        this.textGender = root.findViewById(R.id.text_gender);
        this.layoutHeight = root.findViewById(R.id.layout_height);
        this.textHeight = root.findViewById(R.id.text_height);
        this.layoutWeight = root.findViewById(R.id.layout_weight);
        this.textWeight = root.findViewById(R.id.text_weight);
        this.layoutBirthday = root.findViewById(R.id.layout_birthday);
        this.imageBirthdayCake = root.findViewById(R.id.image_birthday_cake);
        this.labelBirthday = root.findViewById(R.id.label_birthday);
        this.textBirthday = root.findViewById(R.id.text_birthday);
        // Clears the root's tag before setRootTag stores this binding there, so the binding can
        // later be found from the root view.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
        // requestRebind schedules executeBindings, which does nothing here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, BR.viewModel included, because the layout declares no
        // variables; nothing is stored.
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
