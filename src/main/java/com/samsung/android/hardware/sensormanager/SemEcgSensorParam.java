/*
 * ECG sensor constants: two feature key strings and three enums, each mapping its constants to int
 * codes and caching values() for getArray(). SemEcgSensorEvent reads DataType, DiagnosisResult and
 * DiagnosisResultReason back out of its event bundle as serialized enum values.
 */
package com.samsung.android.hardware.sensormanager;

public class SemEcgSensorParam {
    public static final String FEATURE_PARSED_DATA = "parsed_data";
    public static final String FEATURE_DIAGNOSIS = "diagnosis";

    public enum DataType {
        NORMAL(0),
        DIAGNOSIS(1);

        private final int value;
        private static final DataType[] array = DataType.values();

        private DataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static DataType[] getArray() {
            return DataType.array;
        }
    }

    /**
     * ELECTRODE_CONTACT has code 2 here but code 0 in DiagnosisResultReason, so codes from the two
     * enums cannot be matched by name.
     */
    public enum DiagnosisResult {
        FAIL(0),
        PASS(1),
        ELECTRODE_CONTACT(2);

        private final int value;
        private static final DiagnosisResult[] array = DiagnosisResult.values();

        private DiagnosisResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static DiagnosisResult[] getArray() {
            return DiagnosisResult.array;
        }
    }

    public enum DiagnosisResultReason {
        /**
         * NONE uses -1, so code order differs from ordinal order: NONE is ordinal 0 with code -1,
         * and ELECTRODE_CONTACT is ordinal 1 with code 0.
         */
        NONE(-1),
        ELECTRODE_CONTACT(0);

        private final int value;
        private static final DiagnosisResultReason[] array = DiagnosisResultReason.values();

        private DiagnosisResultReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        public static DiagnosisResultReason[] getArray() {
            return DiagnosisResultReason.array;
        }
    }


}
