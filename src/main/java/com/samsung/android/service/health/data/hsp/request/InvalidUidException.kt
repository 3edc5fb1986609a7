package com.samsung.android.service.health.data.hsp.request

/**
 * Unchecked exception holding just a message; callers need not declare it.
 */
public class InvalidUidException(errMsg: String) : RuntimeException(errMsg)
