package com.samsung.android.service.health.data.hsp.request

/**
 * Unchecked exception; its one constructor forwards the message to RuntimeException.
 */
public class OverlappingRangeException(msg: String) : RuntimeException(msg)
