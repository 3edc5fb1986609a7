/*
 * Holds one user profile in mutable fields, defaulting to 170 cm and 65 kg.
 */
package com.samsung.android.service.health.settings.profile

class ProfileData {
    var gender = ""
    var height: Double = 170.0
    var heightFromDb: Double = 170.0
    var weight: Double = 65.0
    var weightFromDb: Double = 65.0
    var heightUnit: String = "cm"
    var weightUnit: String = "kg"

    /**
     * The text leaves out both FromDb fields.
     */
    override fun toString(): String {
        return "ProfileData [gender: $gender, height: $height,  heightUnit: $heightUnit, weight: $weight, weightUnit: $weightUnit]"
    }
}
