/*
 * Holds the BIA constants: a feature name and three enums whose constants carry int codes, each
 * enum with a cached values() array returned by getArray.
 */
package com.samsung.android.hardware.sensormanager;

public class SemBiaSensorParam {
    public static final String FEATURE_DIAGNOSIS = "diagnosis";

    public enum DataType {
        NORMAL(0),
        /**
         * DataType and DiagnosisResult codes equal their ordinals; for example, DIAGNOSIS is
         * ordinal 1 and value 1.
         */
        DIAGNOSIS(1);

        private static final DataType[] array = values();
        private final int value;

        DataType(int value) { this.value = value; }

        public static DataType[] getArray() { return array; }

        public int getValue() { return value; }
    }

    public enum DiagnosisResult {
        FAIL(0),
        PASS(1),
        ELECTRODE_CONTACT(2);

        private static final DiagnosisResult[] array = values();
        private final int value;

        DiagnosisResult(int value) { this.value = value; }

        public static DiagnosisResult[] getArray() { return array; }

        public int getValue() { return value; }
    }

    public enum DiagnosisResultReason {
        /**
         * NONE takes -1, which shifts every code to the ordinal minus one. NV has ordinal 2 and
         * value 1, and ELECTRODE_CONTACT_2H has ordinal 7 and value 6.
         */
        NONE(-1),
        ELECTRONIC_CURRENT(0),
        NV(1),
        BODY_IMPEDANCE(2),
        ELECTRODE_CONTACT_6H(3),
        ELECTRODE_CONTACT_4H(4),
        ELECTRODE_CONTACT_12H(5),
        ELECTRODE_CONTACT_2H(6);

        private static final DiagnosisResultReason[] array = values();
        private final int value;

        DiagnosisResultReason(int value) { this.value = value; }

        public static DiagnosisResultReason[] getArray() { return array; }

        public int getValue() { return value; }
    }
}
