/*
 * Converts millisecond counts to whole seconds, minutes or hours by truncating division. It also
 * splits a duration into hour, minute, second and millisecond parts.
 */
package com.samsung.android.service.health.base.util.calendar

class HTimeUnit {

    companion object {
        @JvmStatic
        fun millisToSeconds(milliseconds: Long): Int {
            return (milliseconds / 1000).toInt()
        }

        @JvmStatic
        fun millisToMinutes(milliseconds: Long): Int {
            return (milliseconds / 60000).toInt()
        }

        @JvmStatic
        fun millisToHours(milliseconds: Long): Int {
            return (milliseconds / 3600000).toInt()
        }

        @JvmStatic
        fun millisToDuration(durationInMillis: Long): HTimeDuration {
            var millis = durationInMillis

            // The sign is removed first so every part is non-negative; for example, -3723004 gives
            // 1 h, 2 min, 3 s and 4 ms, with isNegative true.
            val isNegative = (millis < 0)
            if (isNegative) {
                millis = 0 - millis
            }

            val hours = millisToHours(millis)
            // Each remainder step drops the part already counted before the next smaller unit is
            // taken.
            millis %= 3600000

            val minutes = millisToMinutes(millis)
            millis %= 60000

            val seconds = millisToSeconds(millis)
            millis %= 1000

            return HTimeDuration(hours, minutes, seconds, millis.toInt(), isNegative)
        }
    }
}
