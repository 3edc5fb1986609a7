/*
 * Unchecked exception whose only state is the message given to RuntimeException.
 */
package com.samsung.android.service.health.data.hsp.request

public class InvalidDeviceException(errMsg: String) : RuntimeException(errMsg)
