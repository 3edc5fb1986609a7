package com.samsung.android.service.health.wear.settings.profile

import com.samsung.android.service.health.base.app.helper.ProfileUtils
import com.samsung.android.service.health.wear.settings.R

/**
 * The height picker that ProfileSettingsActivity opens with "height_value" (cm) and "height_unit": the
 * picker counts whole centimetres or inches, as the unit says; done stores the height and its unit in
 * the profile and hands both back under the same extras.
 */
class ProfileHeightSettingsActivity : Hilt_ProfileHeightSettingsActivity() {
    override val picker = Picker("height", "cm", 170.0, R.string.health_service_title_height, 20..300, 8..118,
        ProfileUtils::convertCentimeterToInch, ProfileUtils::convertInchToCentimeter) { height, unit -> setHeight(height); setHeightUnit(unit) }
}
