/*
 * Holds body measurements with defaults, plus a gender enum decoded from an integer.
 */
package com.samsung.android.service.health.wear.sensor.onboardsensor.bia

data class BiaSensorSetting(
    var height: Float = 162f,
    var weight: Float = 65f,
    var gender: Gender = Gender.MALE,
    var age: Int = 35,
    var impedance: Float = 0f,
    var bodyFactor: Float = 0f
) {
    enum class Gender {
        FEMALE, MALE;

        companion object {
            /**
             * Only 1 maps to MALE; 0, 2 or any other value gives FEMALE.
             */
            fun getGender(i: Int): Gender {
                return if (i == 1) MALE else FEMALE
            }
        }
    }
}
