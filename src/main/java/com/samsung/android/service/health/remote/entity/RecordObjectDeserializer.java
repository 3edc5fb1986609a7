package com.samsung.android.service.health.remote.entity;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.samsung.android.service.health.base.util.LOG;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Objects become Record, arrays become Object[], nulls become null, and primitives become text
 * or numbers.
 */
public class RecordObjectDeserializer implements JsonDeserializer<Object> {
    public static final String TAG = LOG.makeTag("Server.Parser");

    /**
     * Reads the value held by a primitive {@link JsonElement}.
     *
     * @param element node that holds a {@link JsonPrimitive}
     * @return text for strings and booleans, the number for numbers, else {@code null}
     */
    public static Serializable parsePrimitive(JsonElement element) {
        Serializable primitiveValue = null;
        JsonPrimitive jsonPrimitive = element.getAsJsonPrimitive();
        if (jsonPrimitive.isString()) {
            primitiveValue = jsonPrimitive.getAsString();
        } else if (jsonPrimitive.isNumber()) {
            primitiveValue = jsonPrimitive.getAsNumber();
        } else if (jsonPrimitive.isBoolean()) {
            // Booleans come back as their text, not as Boolean. Only numbers keep a non-text type.
            primitiveValue = jsonPrimitive.getAsString();
        } else {
            // Any other primitive is logged and yields null instead of failing the parse.
            LOG.w(TAG, "Unknown JSON type for JsonElement " + jsonPrimitive.toString());
        }
        return primitiveValue;
    }

    @Override
    public final Object deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        if (element instanceof JsonNull) {
            return null;
        } else if (element instanceof JsonObject) {
            return parseObject(element.getAsJsonObject(), context);
        } else if (element instanceof JsonArray) {
            if (element instanceof JsonArray) {
                JsonArray jsonArray = (JsonArray) element;
                // Slots keep the input order. Nested arrays become nested Object[], and null
                // elements stay null.
                Object[] parsedResult = new Object[jsonArray.size()];
                int i = 0;
                for (JsonElement obj : jsonArray) {
                    if (obj instanceof JsonPrimitive) {
                        parsedResult[i] = parsePrimitive(obj);
                    } else {
                        parsedResult[i] = deserialize(obj, type, context);
                    }
                    i++;
                }
                return parsedResult;
            } else {
                throw new IllegalStateException("Not a JSON Array: " + element);
            }
        } else {
            // Any other node kind aborts the whole parse.
            throw new JsonParseException("Unknown JSON type for JsonElement " + element.toString());
        }
    }

    /**
     * Converts a {@link JsonObject} into a {@link Record}, recursing into nested objects and arrays.
     *
     * @param element object node to convert
     * @param context context passed on to nested deserialization
     * @return map of member names to their parsed values
     */
    public final Record parseObject(JsonObject element, JsonDeserializationContext context) {
        Record hashMap = new Record();
        for (Map.Entry<String, JsonElement> next : element.entrySet()) {
            // Interning lets repeated member names share one String instance.
            String key = next.getKey().intern();
            JsonElement value = next.getValue();
            Object parsedResult = null;
            if (value instanceof JsonPrimitive) {
                parsedResult = parsePrimitive(value);
            } else if (value instanceof JsonArray) {
                parsedResult = deserialize(value, null, context);
            } else if (value instanceof JsonObject) {
                parsedResult = parseObject(value.getAsJsonObject(), context);
            } else if (value instanceof JsonNull) {
            } else {
                LOG.w(TAG, "Unknown JSON type for JsonElement " + value.toString());
            }
            // Every member is put, including those mapped to null from JSON null or unknown nodes.
            hashMap.put(key, parsedResult);
        }
        return hashMap;
    }
}
