/*
 * Holds one starting number, fixed at construction and exposed through a getter.
 */
package com.samsung.android.service.health.deviceinteraction.message.base;

public class MessageConfig {
    public final int mStartNumber;

    public MessageConfig(int startNumber) {
        this.mStartNumber = startNumber;
    }

    public int getStartNumber() {
        return this.mStartNumber;
    }
}
