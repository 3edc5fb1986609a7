package com.samsung.android.service.health.remote.entity;

/**
 * Marks a body that an app server sends back, a result or an error.
 */
public interface ServerResponse {
}
