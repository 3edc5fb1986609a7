/*
 * Holds final references to the views of the main settings screen, filled once from the
 * constructor by a subclass that resolves them from the inflated layout. The subclass must pass
 * the views in exactly this parameter order, because each argument is assigned by position.
 * Nothing here binds data or reacts to changes.
 */
package com.samsung.android.service.health.wear.settings.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.wear.widget.WearableRecyclerView;

import com.samsung.android.service.health.wear.settings.widget.RoundedLinearLayout;

abstract public class SettingsMainActivityBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout connectedAppsContainer;
    /**
     * WearableRecyclerView extends RecyclerView, so this list takes an ordinary RecyclerView
     * adapter.
     */
    @NonNull
    public final WearableRecyclerView connectedAppsList;
    @NonNull
    public final TextView devModeSubtitle;
    @NonNull
    public final Button featureButton;
    @NonNull
    public final LinearLayout featureModeContainer;
    @NonNull
    public final RoundedLinearLayout profileButton;
    @NonNull
    public final TextView profileTitle;
    @NonNull
    public final RoundedLinearLayout recommendedAppContainer;
    @NonNull
    public final ImageView recommendedAppImage;
    @NonNull
    public final TextView recommendedAppName;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView versionText;

    /**
     * _localFieldCount goes to ViewDataBinding as the number of observable fields it may track;
     * the shown subclass passes 0.
     */
    public SettingsMainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout connectedAppsContainer
        , WearableRecyclerView connectedAppsList
        , TextView connectedAppsSubHeader
        , TextView devModeSubtitle
        , Button featureButton
        , LinearLayout featureModeContainer
        , RoundedLinearLayout profileButton
        , TextView profileTitle
        , RoundedLinearLayout recommendedAppContainer
        , ImageView recommendedAppImage
        , TextView recommendedAppName
        , LinearLayout recommendedAppTextLayout
        , TextView title
        , TextView versionText
    ) {
        // Every field is final and marked @NonNull, but no argument is checked here, so a null
        // view passed in is stored as it is.
        super(_bindingComponent, _root, _localFieldCount);
        this.connectedAppsContainer = connectedAppsContainer;
        this.connectedAppsList = connectedAppsList;
        this.devModeSubtitle = devModeSubtitle;
        this.featureButton = featureButton;
        this.featureModeContainer = featureModeContainer;
        this.profileButton = profileButton;
        this.profileTitle = profileTitle;
        this.recommendedAppContainer = recommendedAppContainer;
        this.recommendedAppImage = recommendedAppImage;
        this.recommendedAppName = recommendedAppName;
        this.title = title;
        this.versionText = versionText;
    }
}
