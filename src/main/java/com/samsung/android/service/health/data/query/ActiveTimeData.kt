/*
 * Value holder for one span's start, end and active time.
 */
package com.samsung.android.service.health.data.query

data class ActiveTimeData(var startTime: Long = 0,
                          var endTime: Long = 0,
                          var activeTime: Long = 0)
