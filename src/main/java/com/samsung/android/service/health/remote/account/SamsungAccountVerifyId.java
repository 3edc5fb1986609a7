package com.samsung.android.service.health.remote.account;

import java.util.concurrent.TimeUnit;

/**
 * Steps of the verification back-off. mValue is the stored error count.
 */
public enum SamsungAccountVerifyId {
    FIRST(0),
    SECOND(1),
    THIRD(2),
    FOURTH(3),
    FIFTH(4),
    DEFAULT(5);
    public final int mValue;

    private SamsungAccountVerifyId(int enumValue) {
        this.mValue = enumValue;
    }

    /**
     * Unknown values, including counts above 4, map to DEFAULT, which blocks like FIFTH.
     */
    public static SamsungAccountVerifyId from(int value) {
        for (SamsungAccountVerifyId id : values()) {
            if (id.mValue == value) {
                return id;
            }
        }
        return DEFAULT;
    }

    /**
     * Blocking duration in milliseconds. For example, THIRD gives 3,600,000.
     */
    public long getValue() {
        switch (this.mValue) {
            case 0:
                //FIRST(0) : blocking for 0 hour after first error
                return 0;
            case 1:
                //SECOND(1) : blocking for 10 minutes after second error
                return TimeUnit.MINUTES.toMillis(10);
            case 2:
                //THIRD(2) : blocking for 1 hour after third error
                return TimeUnit.HOURS.toMillis(1);
            case 3:
                //FOURTH(3) : blocking for 6 hours after fourth error
                return TimeUnit.HOURS.toMillis(6);
            case 4:
            default:
                //FIFTH(4) or more : blocking for 24 hours
                return TimeUnit.HOURS.toMillis(24);
        }
    }
}
