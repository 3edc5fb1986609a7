/*
 * An IllegalStateException that carries the unexpected response body in a public field, so whoever
 * catches it can read the body.
 */
package com.samsung.android.service.health.remote.common;

public class ResponseStatusException extends IllegalStateException {
    public final Object body;

    public ResponseStatusException(Object body) {
        super("Unexpected response body");
        this.body = body;
    }
}
