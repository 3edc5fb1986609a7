package com.samsung.android.service.health.base.data.validator.json;

/**
 * The root of a property's JSON schema as JsonSchema reads it; no member of it is read yet.
 */
public class JsonSchemaNode {
}
