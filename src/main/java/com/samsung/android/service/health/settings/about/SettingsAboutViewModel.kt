package com.samsung.android.service.health.settings.about

import android.content.Context
import unnamed.DisposableBag
import unnamed.FeatureManager
import unnamed.Logger
import unnamed.SettingsHelper
import unnamed.ViewModel

/**
 * The feature manager is fetched once for the life of this view model.
 */
class SettingsAboutViewModel(context: Context) : ViewModel() {
    val disposables: DisposableBag = DisposableBag(0)
    val settingsStore: FeatureManager

    init {
        Logger.debug(TAG, "init block")
        this.settingsStore = SettingsHelper.getFeatureManager(context)
    }

    public override fun onCleared() {
        Logger.debug(TAG, "onCleared")
        // Disposing here ends any subscriptions held in the bag along with the view model.
        disposables.dispose()
    }

    companion object {
        private const val TAG = "SHS#SettingsAboutViewModel"
    }
}
