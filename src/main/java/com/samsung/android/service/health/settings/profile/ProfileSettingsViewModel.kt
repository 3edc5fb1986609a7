package com.samsung.android.service.health.settings.profile

import androidx.lifecycle.ViewModel
import unnamed.LazyState
import unnamed.UiState
import unnamed.UiStateInitializer
import unnamed.UserProfile

/**
 * ViewModel for ProfileSettingsActivity
 */
class ProfileSettingsViewModel(
    val userProfile: UserProfile
) : ViewModel() {
    /**
     * The UI state is built on first access, not when the view model is constructed.
     */
    val uiState: UiState by lazy(UiStateInitializer(17, this))
    val state = LazyState()
}
