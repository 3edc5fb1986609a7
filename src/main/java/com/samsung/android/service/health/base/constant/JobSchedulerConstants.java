/*
 * Enum of job identifiers, each exposing its fixed integer through value and getValue.
 */
package com.samsung.android.service.health.base.constant;

public enum JobSchedulerConstants {
    JOB_ID_NETWORK_CONNECTED(4);

    public final int value;

    JobSchedulerConstants(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
