package com.samsung.android.service.health.remote.entity;

import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import unnamed.ElementDeserializer;
import unnamed.DeserializationContext;
import unnamed.JsonArrayNode;
import unnamed.JsonNode;
import unnamed.JsonNullNode;
import unnamed.JsonObjectNode;
import unnamed.JsonPrimitiveNode;
import unnamed.Logger;
import unnamed.ResultMap;

/**
 * Objects become ResultMap, arrays become Object[], nulls become null, and primitives become text
 * or numbers.
 */
public class RecordObjectDeserializer implements ElementDeserializer {
    public static final String TAG = Logger.createTag("Server.Parser");

    /**
     * Reads the value held by a primitive {@link JsonNode}.
     *
     * @param element node that holds a {@link JsonPrimitiveNode}
     * @return text for strings and booleans, the number for numbers, else {@code null}
     */
    public static Serializable parsePrimitive(JsonNode element) {
        Serializable primitiveValue = null;
        JsonPrimitiveNode jsonPrimitive = element.asPrimitive();
        if (jsonPrimitive.value instanceof String) {
            primitiveValue = jsonPrimitive.asText();
        } else if (jsonPrimitive.value instanceof Number) {
            primitiveValue = jsonPrimitive.asNumber();
        } else if (jsonPrimitive.value instanceof Boolean) {
            // Booleans come back as their text, not as Boolean. Only numbers keep a non-text type.
            primitiveValue = jsonPrimitive.asText();
        } else {
            // Any other primitive is logged and yields null instead of failing the parse.
            Logger.warn(TAG, "Unknown JSON type for JsonElement " + jsonPrimitive.toString());
        }
        return primitiveValue;
    }

    @Override
    public final Object deserialize(JsonNode element, DeserializationContext context) {
        if (element instanceof JsonNullNode) {
            return null;
        } else if (element instanceof JsonObjectNode) {
            return parseObject(element.asObject(), context);
        } else if (element instanceof JsonArrayNode) {
            if (element instanceof JsonArrayNode) {
                ArrayList<JsonNode> jsonArray = ((JsonArrayNode) element).elements;
                // Slots keep the input order. Nested arrays become nested Object[], and null
                // elements stay null.
                Object[] parsedResult = new Object[jsonArray.size()];
                int i = 0;
                for (JsonNode obj : jsonArray) {
                    if (obj instanceof JsonPrimitiveNode) {
                        parsedResult[i] = parsePrimitive(obj);
                    } else {
                        parsedResult[i] = deserialize(obj, context);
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
     * Converts a {@link JsonObjectNode} into a {@link ResultMap}, recursing into nested objects and arrays.
     *
     * @param element object node to convert
     * @param context context passed on to nested deserialization
     * @return map of member names to their parsed values
     */
    public final ResultMap parseObject(JsonObjectNode element, DeserializationContext context) {
        ResultMap hashMap = new ResultMap();
        for (Map.Entry<String, JsonNode> next : element.members.entrySet()) {
            // Interning lets repeated member names share one String instance.
            String key = next.getKey().intern();
            JsonNode value = next.getValue();
            Object parsedResult = null;
            if (value instanceof JsonPrimitiveNode) {
                parsedResult = parsePrimitive(value);
            } else if (value instanceof JsonArrayNode) {
                parsedResult = deserialize(value, context);
            } else if (value instanceof JsonObjectNode) {
                parsedResult = parseObject(value.asObject(), context);
            } else if (value instanceof JsonNullNode) {
            } else {
                Logger.warn(TAG, "Unknown JSON type for JsonElement " + value.toString());
            }
            // Every member is put, including those mapped to null from JSON null or unknown nodes.
            hashMap.put(key, parsedResult);
        }
        return hashMap;
    }
}
