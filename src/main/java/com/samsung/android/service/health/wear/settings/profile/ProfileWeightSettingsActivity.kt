package com.samsung.android.service.health.wear.settings.profile

import com.samsung.android.service.health.base.app.helper.ProfileUtils
import com.samsung.android.service.health.wear.settings.R

/**
 * The weight picker that ProfileSettingsActivity opens with "weight_value" (kg) and "weight_unit": the
 * picker counts whole kilograms or pounds, as the unit says; done stores the weight and its unit in
 * the profile and hands both back under the same extras.
 */
class ProfileWeightSettingsActivity : Hilt_ProfileWeightSettingsActivity() {
    override val picker = Picker("weight", "kg", 65.0, R.string.health_service_title_weight, 2..500, 5..1100,
        ProfileUtils::convertKilogramToPound, ProfileUtils::convertPoundToKilogram) { weight, unit -> setWeight(weight); setWeightUnit(unit) }
}
