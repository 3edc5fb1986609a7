/*
 * Collects static helpers used across the tracking client. These include name mappings between
 * enum values and the strings exchanged with the service, a cached country lookup, and validation
 * of step-per-minute batches, installed packages and user profiles. Step validation depends on
 * shared state: setStartExerciseTime should run when an exercise begins, because isDataValid
 * rejects timestamps earlier than that mark. The country code is cached after its first non-empty
 * read and reused afterwards.
 */
package com.samsung.android.service.health.tracking;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.service.health.tracking.data.DataType;
import com.samsung.android.service.health.tracking.data.ExerciseState;
import com.samsung.android.service.health.tracking.data.ExerciseType;
import com.samsung.android.service.health.tracking.data.HealthTrackerType;
import com.samsung.android.service.health.tracking.data.TrackerUserProfile;

import java.util.Locale;

class Util {
    private static final String DEFAULT_COUNTRY = "KR";
    /**
     * Milliseconds subtracted from the start mark, so samples stamped up to 200 ms before
     * setStartExerciseTime still pass.
     */
    private static final long EXERCISE_START_THRESHOLD = 200;
    private static final String TAG = "Util";
    /**
     * Empty means not yet read. Only a non-empty value is stored, so a failed or empty read is
     * retried on the next call.
     */
    private static String cachedCountryCode = "";
    public static final int maxSpmDataSize = 200;
    /**
     * Stays -1 until setStartExerciseTime runs; with that value, isDataValid rejects only
     * timestamps below -1.
     */
    public static long startExerciseTime = -1;

    /**
     * Names the eleven types that convertStringToTrackerType parses back, so the two methods
     * round-trip. Any other constant gives an empty string, and a null type throws
     * NullPointerException from the switch.
     */
    public static String convertTrackerTypeToString(HealthTrackerType type) {
        switch (type) {
            case PPG_GREEN:
                return "PPG_GREEN";
            case PPG_IR:
                return "PPG_IR";
            case PPG_RED:
                return "PPG_RED";
            case ECG:
                return "ECG";
            case ACCELEROMETER:
                return "ACCELEROMETER";
            case HEART_RATE:
                return "HEART_RATE";
            case BIA:
                return "BIA";
            case SWEAT_LOSS:
                return "SWEAT_LOSS";
            case SPO2:
                return "SPO2";
            case SKIN_TEMPERATURE:
                return "SKIN_TEMPERATURE";
            case SKIN_TEMPERATURE_CONTINUOUS:
                return "SKIN_TEMPERATURE_CONTINUOUS";
            default:
                return "";
        }
    }

    /**
     * Only STEP_PER_MINUTE has a name, and it is the short form SPM; every other type gives an
     * empty string.
     */
    public static String convertDataTypeToString(DataType type) {
        switch (type) {
            case STEP_PER_MINUTE:
                return "SPM";
            default:
                return "";
        }
    }

    public static String convertExerciseTypeToString(ExerciseType exerciseType) {
        switch (exerciseType) {
            case WALKING:
                return "WALKING";
            case RUNNING:
                return "RUNNING";
            default:
                return "";
        }
    }

    /**
     * Matches the names produced by convertTrackerTypeToString exactly and case-sensitively.
     * Unknown strings return null, and a null string throws NullPointerException.
     */
    public static HealthTrackerType convertStringToTrackerType(String type) {
        switch (type) {
            case "PPG_IR":
                return HealthTrackerType.PPG_IR;
            case "HEART_RATE":
                return HealthTrackerType.HEART_RATE;
            case "SWEAT_LOSS":
                return HealthTrackerType.SWEAT_LOSS;
            case "ACCELEROMETER":
                return HealthTrackerType.ACCELEROMETER;
            case "SKIN_TEMPERATURE":
                return HealthTrackerType.SKIN_TEMPERATURE;
            case "BIA":
                return HealthTrackerType.BIA;
            case "ECG":
                return HealthTrackerType.ECG;
            case "SPO2":
                return HealthTrackerType.SPO2;
            case "PPG_RED":
                return HealthTrackerType.PPG_RED;
            case "SKIN_TEMPERATURE_CONTINUOUS":
                return HealthTrackerType.SKIN_TEMPERATURE_CONTINUOUS;
            case "PPG_GREEN":
                return HealthTrackerType.PPG_GREEN;
            default:
                return null;
        }
    }

    public static String convertExerciseStateToString(ExerciseState exerciseState) {
        switch (exerciseState) {
            case START:
                return "START";
            case STOP:
                return "STOP";
            default:
                return "";
        }
    }

    // Reads the CSC country code via SemSystemProperties, falling back to SystemProperties.
    private static String getCountryCode() {
        // A cached non-empty value skips both reflective lookups.
        if (!TextUtils.isEmpty(cachedCountryCode)) {
            return cachedCountryCode;
        }
        try {
            // SemSystemProperties is tried first. Checked reflection failures, such as a missing
            // class, drop into the SystemProperties attempt, while runtime exceptions are logged
            // and rethrown to the caller.
            Class<?> clsDef = Class.forName("android.os.SemSystemProperties");
            String value = clsDef.getMethod("get", String.class).invoke(clsDef, "ro.csc.countryiso_code").toString();
            if (value != null && !value.isEmpty()) {
                cachedCountryCode = value.toUpperCase(Locale.US);
            }
        } catch (RuntimeException rex) {
            Log.i(TAG, rex.getMessage());
            throw rex;
        } catch (Exception e) {
            try {
                Class<?> clsDef2 = Class.forName("android.os.SystemProperties");
                String value2 = clsDef2.getMethod("get", String.class).invoke(clsDef2, "ro.csc.countryiso_code").toString();
                if (value2 != null && !value2.isEmpty()) {
                    cachedCountryCode = value2.toUpperCase(Locale.US);
                }
            } catch (RuntimeException rex2) {
                Log.i(TAG, rex2.getMessage());
                throw rex2;
            } catch (Exception e2) {
                Log.i(TAG, "[getCountryCode] Fail to read CountryCode from SEP & Sdl");
            }
        }
        // If both lookups fail or return empty, the result falls back to KR, which is not cached.
        if (TextUtils.isEmpty(cachedCountryCode)) {
            return DEFAULT_COUNTRY;
        }
        return cachedCountryCode;
    }

    public static boolean isChinaModel() {
        // The comparison with Locale.CHINA's country code ignores case, so a lowercase reading
        // also matches.
        return getCountryCode().equalsIgnoreCase(Locale.CHINA.getCountry());
    }

    public static void setStartExerciseTime() {
        // Example: a call at 10,000 ms stores 9,800, so a sample stamped 9,850 is still accepted.
        startExerciseTime = System.currentTimeMillis() - EXERCISE_START_THRESHOLD;
    }

    // Timestamps must be sorted and not earlier than the exercise start; step values must be non-negative.
    public static void isDataValid(float[] stepPerMinuteArr, long[] timeStampArr) throws IllegalArgumentException {
        // Uses the literal 200, the same value as maxSpmDataSize: 200 entries pass and 201 throw.
        if (stepPerMinuteArr.length > 200) {
            throw new IllegalArgumentException("Out of bound Step per minute array size, Max Size can be 200");
        }
        long currentTime = System.currentTimeMillis();
        // The range test currentTime - ts > currentTime - startExerciseTime reduces to ts <
        // startExerciseTime. For example, a start mark of 9,800 accepts 9,900 and rejects 9,700.
        // At each index, order is checked before range and sign, and the first failure throws;
        // empty arrays pass.
        long startExerciseBufferTime = currentTime - startExerciseTime;
        for (int i = 0; i < timeStampArr.length; i++) {
            if (i != 0 && timeStampArr[i - 1] > timeStampArr[i]) {
                throw new IllegalArgumentException("TimeStamp array is not sorted");
            } else if (currentTime - timeStampArr[i] > startExerciseBufferTime) {
                throw new IllegalArgumentException("Timestamp value is before exercise start time or timestamp is not a valid epoch value");
            } else if (stepPerMinuteArr[i] < 0.0f) {
                throw new IllegalArgumentException("Step per minute value is negative");
            }
        }
    }

    public static boolean isPackageAvailable(PackageManager pm, String packageName) {
        if (pm == null) {
            return false;
        }
        try {
            // Returns true only when the package is installed and its application is enabled; a
            // missing package is caught and reported as false.
            if (pm.getPackageInfo(packageName, 0).applicationInfo.enabled) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void validateUserProfile(TrackerUserProfile profile, HealthTrackerType tracker) {
        if (profile != null) {
            // Bounds are inclusive: height 20 to 300, weight 2 to 500, gender 0 or 1. They are
            // checked in that order, so only the first bad field is reported; for example, height
            // 19.9 throws Invalid Height even when weight is also out of range.
            if (tracker == HealthTrackerType.BIA || tracker == HealthTrackerType.SWEAT_LOSS) {
                if (profile.getHeight() < 20.0f || profile.getHeight() > 300.0f) {
                    throw new IllegalArgumentException("Invalid Height value");
                } else if (profile.getWeight() < 2.0f || profile.getWeight() > 500.0f) {
                    throw new IllegalArgumentException("Invalid Weight value");
                } else if (profile.getGender() < 0 || profile.getGender() > 1) {
                    throw new IllegalArgumentException("Invalid Gender value");
                }
            }
            // Age from 0 to 200 is checked for BIA only. Trackers other than BIA and SWEAT_LOSS
            // accept any non-null profile without checks.
            if (tracker == HealthTrackerType.BIA && (profile.getAge() < 0 || profile.getAge() > 200)) {
                throw new IllegalArgumentException("Invalid Age value");
            }
            return;
        }
        // Reached only when the profile is null, which is rejected for every tracker type.
        throw new IllegalArgumentException("Invalid user profile");
    }
}
