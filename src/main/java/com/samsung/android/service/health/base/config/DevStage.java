/*
 * Holds the process-wide stage type. It is set lazily to MOBILE on the first query. setStage is
 * synchronized and keeps any value already present.
 */
package com.samsung.android.service.health.base.config;

public class DevStage {
    public static DevStageType sDevStageType;

    public enum DevStageType {
        DEV("dev"),
        PROD_FINAL("prodFinal"),
        WEAR("wear"),
        MOBILE("mobile");

        public final String mValue;

        private DevStageType(String value) {
            this.mValue = value;
        }

        public String getName() {
            return this.mValue;
        }
    }

    public static synchronized void setStage() {
        if (sDevStageType != null) {
            return;
        }
        sDevStageType = DevStageType.MOBILE;
    }

    /**
     * The unsynchronized null check is repeated inside synchronized setStage, so concurrent first
     * calls still assign only once.
     */
    public static DevStageType getDevStageType() {
        if (sDevStageType == null) {
            setStage();
        }
        return sDevStageType;
    }
}
