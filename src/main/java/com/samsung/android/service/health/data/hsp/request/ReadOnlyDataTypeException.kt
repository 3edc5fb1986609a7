package com.samsung.android.service.health.data.hsp.request

/**
 * Unchecked exception built only from a message passed to RuntimeException.
 */
public class ReadOnlyDataTypeException(errMsg: String) : RuntimeException(errMsg)
