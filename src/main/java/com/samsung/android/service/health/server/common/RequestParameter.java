/*
 * Holds one HTTP request's endpoint, method, headers and query parameters, and gives each instance
 * an id from a process-wide atomic counter. An empty endpoint is rejected with
 * IllegalArgumentException.
 */
package com.samsung.android.service.health.server.common;

import android.text.TextUtils;

import com.samsung.android.service.health.remote.common.ServerConstants;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestParameter {
    public static final AtomicInteger sRequestId = new AtomicInteger(0);
    public final String endPointUrl;
    public Map<String, String> headers;
    public final ServerConstants.HttpMethod method;
    public Map<String, String> queryParameter;
    public final int requestId;

    public RequestParameter(String endPointUrl, ServerConstants.HttpMethod method) {
        if (!TextUtils.isEmpty(endPointUrl)) {
            this.endPointUrl = endPointUrl;
            this.method = method;
            this.requestId = sRequestId.incrementAndGet();
            // Ids start at 1. The instance that receives Integer.MAX_VALUE resets the counter to
            // 1, so the next id is 2.
            sRequestId.compareAndSet(Integer.MAX_VALUE, 1);
            return;
        }
        throw new IllegalArgumentException("The input parameters should not be empty or less than zero.");
    }
}
