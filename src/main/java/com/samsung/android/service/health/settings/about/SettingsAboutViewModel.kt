/*
 * Holds the about screen's state across configuration changes: a feature store that
 * SettingsAboutActivity reads and writes for developer and feature mode, and the sync trigger used
 * by its device sync button.
 */
package com.samsung.android.service.health.settings.about

import android.content.Context
import androidx.lifecycle.ViewModel
import com.samsung.android.service.health.base.config.FeatureProvider
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.GlobalFeature
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncTriggerManager
import io.reactivex.disposables.CompositeDisposable

class SettingsAboutViewModel(
    context: Context,
    val manifestProvider: ManifestProvider,
    val genericDatabaseProvider: GenericDatabaseProvider
) : ViewModel() {
    /**
     * Subscriptions added here are disposed together in onCleared.
     */
    val disposables: CompositeDisposable = CompositeDisposable()
    val settingsStore: GlobalFeature

    /**
     * Set by the component after construction (SettingsAboutViewModel_MembersInjector); the
     * developer tools' device sync button goes through it.
     */
    lateinit var syncTriggerManager: SyncTriggerManager

    init {
        LOG.d(TAG, "init block")
        // The store is fetched from FeatureProvider with the constructor's context, so it exists
        // before the activity's first read.
        this.settingsStore = FeatureProvider.getFeatureManager(context)
    }

    public override fun onCleared() {
        LOG.d(TAG, "onCleared")
        disposables.dispose()
    }

    companion object {
        private const val TAG = "SHS#SettingsAboutViewModel"
    }
}
