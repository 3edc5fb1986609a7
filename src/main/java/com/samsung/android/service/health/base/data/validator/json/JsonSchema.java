/*
 * Parses a JSON schema string with Gson into a JsonSchemaNode root and constructs a JsonValidator;
 * create is a static factory for the constructor.
 */
package com.samsung.android.service.health.base.data.validator.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.service.health.base.util.LOG;

public class JsonSchema {
    static {
        LOG.makeTag("JsonSchema");
    }

    public static JsonSchema create(String jsonSchema) {
        return new JsonSchema(jsonSchema);
    }

    public JsonSchema(String jsonSchema) {
        Gson gson = new GsonBuilder().create();
        // Malformed JSON makes Gson throw JsonSyntaxException out of the constructor, and null
        // input yields a null root.
        JsonSchemaNode rootNode =  gson.fromJson(jsonSchema, JsonSchemaNode.class);
        new JsonValidator();
    }
}
