/*
 * Declares no fields; its constructor's only step creates a HashMap.
 */
package com.samsung.android.service.health.base.data.validator.json;

import java.util.HashMap;

public class JsonValidator {
    public JsonValidator() {
        new HashMap<>();
    }
}
