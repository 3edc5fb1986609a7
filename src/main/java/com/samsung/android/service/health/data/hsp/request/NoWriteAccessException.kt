package com.samsung.android.service.health.data.hsp.request

/**
 * Unchecked exception that carries nothing beyond the RuntimeException message text.
 */
public class NoWriteAccessException(errMsg: String) : RuntimeException(errMsg)
