/*
 * Holds a single required server URL string, read from XML by its adapter.
 */
package com.samsung.android.service.health.stub.api

data class ServerInfo(
    val serverURL: String
)
