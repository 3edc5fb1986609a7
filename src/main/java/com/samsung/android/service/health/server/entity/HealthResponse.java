/*
 * Wraps one server answer (a success flag, a status code and a JsonReader over the body) together
 * with the entity types the body is read into. parseEntity or parseErrorEntity reads the body from
 * the shared reader with the shared Gson and caches the result, so later calls return the cached
 * object without touching the stream. The listener variant of parseEntity takes the "records"
 * array out of the JSON tree and turns each row into ContentValues through toContentValues, using
 * the manifest properties of a root id. It hands the rows to a JsonParseResultListener in batches
 * of RECORD_BATCH_SIZE, then binds the remaining fields. closeStream releases the reader once the
 * caller is done.
 */
package com.samsung.android.service.health.server.entity;

import android.content.ContentValues;
import android.content.Context;

import android.util.Base64;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.samsung.android.service.health.base.data.datamanifest.DataManifest;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.entity.EntityHelper;
import com.samsung.android.service.health.remote.entity.Record;
import com.samsung.android.service.health.remote.entity.RecordObjectDeserializer;
import com.samsung.android.service.health.remote.entity.ServerResponse;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HealthResponse<T, V> {
    public static final String logTag = LOG.makeTag("Server");
    public static final Gson gson;
    public final boolean successful;
    public final int code;
    /**
     * Both parse methods read from this one reader, and a parse consumes it; the two cache fields
     * hold what was read.
     */
    public final JsonReader reader;
    /**
     * Set only by a parseEntity overload that returns without throwing; null means nothing has
     * been cached yet.
     */
    public T cachedBody;
    public V cachedErrorBody;

    @Keep
    public static class ErrorEntity extends HealthResponse.BaseEntity implements ServerResponse {
        public static final int RCODE_SUCCESS = 0;
        public static final int RCODE_NOT_FOUND_QUOTA_FOR_STORAGE = 50001;
        public static final int RCODE_ACCOUNT_DORMANT_USER = 101503;
        public static final int RCODE_DELETED_USER = 49201;
        public static final int RCODE_INVALID_PARAMETER_OFFSET = 4000012;
        public static final int RCODE_INVALID_ACCESS_TOKEN = 4000001;
        public static final int RCODE_INVALID_BODY = 4000032;
        public static final int RCODE_USER_REMOVED = 49203;
        public static final int RCODE_INVALID_ACCESS_TOKEN_FOR_STORAGE = 19008;
        public static final int RCODE_MANIFEST_CN_MISMATCH = 4001001;
        public static final int RCODE_MANIFEST_NOT_FOUND = 4040011;
        public static final int RCODE_INVALID_TIMESTAMP_COLDSTART = 4001101;
        public static final int PARSE_FAILURE = -2;
        public static final int DEVICE_INTERNAL_ERROR = -1;
        public static final int DATA_PARSING_ERROR = -3;
        public static final int DEVICE_INTERRUPTED = -4;

        public int rcode;
        public String rmsg;

        /**
         * These defaults stay in place until Gson fills the fields from the body, so a body
         * without rcode leaves PARSE_FAILURE (-2) and this message.
         */
        public ErrorEntity() {
            rcode = PARSE_FAILURE;
            rmsg = "Failed to parse response.";
        }

        @Override
        public String toString() {
            return String.format("ErrorEntity(rcode=%s, rmsg=%s)", this.rcode, this.rmsg);
        }

        /**
         * Two different token codes count as the same failure, so callers can react to both with
         * one check.
         */
        public boolean isTokenError() {
            return this.rcode == RCODE_INVALID_ACCESS_TOKEN || this.rcode == RCODE_INVALID_ACCESS_TOKEN_FOR_STORAGE;
        }
    }

    @Keep
    public static class ClearAllEntity extends HealthResponse.BaseEntity {
        public long init_timestamp;
    }

    @Keep
    public static class DeleteEntity extends HealthResponse.BaseEntity {
    }

    @Keep
    public static class ChangesEntity {
        public long synced_timestamp;
        public long init_timestamp;
        public String next_offset;
        public List<Record> changes = Collections.emptyList();

        public void clear() {
            changes.clear();
        }

        public boolean isEmpty() {
            return changes.isEmpty();
        }
    }

    @Keep
    public static class GetAllEntity extends HealthResponse.BaseEntity {
        public long synced_timestamp;
        public String next_offset;
        public List<Alias> aliases = Collections.emptyList();
        /**
         * In the listener path "records" is removed before binding, so this list keeps its empty
         * default and the rows reach the listener instead.
         */
        public List<ContentValues> records = Collections.emptyList();

        public void clear() {
            records.clear();
            aliases.clear();
        }

        public boolean isEmpty() {
            // Only records decide emptiness; an entity with aliases but no records still counts as
            // empty.
            return records.isEmpty();
        }

        public String extraToString() {
            return "manifest_cn: " + manifest_cn + " next_offset: "
                    + next_offset + " sync_time: " + synced_timestamp;
        }
    }

    @Keep
    public static class GetEntity extends HealthResponse.BaseEntity {
        public List<Alias> aliases = Collections.emptyList();
        public List<ContentValues> records = Collections.emptyList();

        public void clear() {
            records.clear();
            aliases.clear();
        }
    }

    @Keep
    public static class SetEntity extends HealthResponse.BaseEntity {
        public List<Record> fails = Collections.emptyList();

    }

    @Keep
    public static class BaseEntity {
        public int manifest_cn;
    }

    public HealthResponse(boolean successful, int code, JsonReader reader) {
        this.successful = successful;
        this.code = code;
        this.reader = reader;
        cachedBody = null;
        cachedErrorBody = null;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * A 200, 204 or 304 answer; any other status carries an error body.
     */
    public boolean isCompleted() {
        return successful;
    }

    /**
     * A failure to close is only logged, so callers can call this during cleanup without handling
     * IOException.
     */
    public void closeStream() {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            LOG.e(logTag, "Failed to close the reader for JSON", e);
        }
    }

    /**
     * Returns the cached body if one exists; otherwise any exception from Gson is wrapped in
     * IOException so callers handle a single type.
     */
    public T parseEntity(Type type) throws IOException {
        if (cachedBody != null) {
            return cachedBody;
        }

        try {
            cachedBody = gson.fromJson(reader, type);
            return cachedBody;
        } catch (Exception e) {
            throw new IOException("Failed to convert the response body to a JSON object", e);
        }
    }

    /**
     * Mirrors parseEntity(Type) but fills its own cache, so the error body never returns the
     * success body.
     */
    public V parseErrorEntity(Type type) throws IOException {
        if (cachedErrorBody != null) {
            return cachedErrorBody;
        }

        try {
            cachedErrorBody = gson.fromJson(reader, type);
            return cachedErrorBody;
        } catch (Exception e) {
            throw new IOException("Failed to convert the response body to a JSON object", e);
        }
    }

    /**
     * Parses a body that carries rows. The rows under "records" are turned into ContentValues by
     * the manifest of rootId and handed to the listener in batches, so the entity returned keeps
     * only the other fields. Without a listener the body is parsed as it is.
     */
    public T parseEntity(Context context, Type type, String rootId, JsonParseResultListener listener) throws IOException {
        if (cachedBody != null) {
            return cachedBody;
        }
        // Without a listener the body is bound as a whole, with "records" left in place.
        if (listener == null) {
            return parseEntity(type);
        }

        T body;
        try {
            // onStart runs before any reading; an IOException it throws passes through the
            // IOException catch below unchanged.
            listener.onStart();
            // The whole body is read into a tree; a body that is not a JSON object throws
            // IllegalStateException, which is wrapped at the generic catch.
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            // Removing the array keeps Gson from binding rows into the entity later, so the
            // returned entity carries only the other fields.
            JsonElement records = json.remove("records");
            if (records != null && records.isJsonArray()) {
                Map<String, DataManifest.Property> properties = EntityHelper.getPropertyMap(context, rootId);
                List<ContentValues> batch = new ArrayList<>();
                for (JsonElement record : records.getAsJsonArray()) {
                    // An interrupted sync stops between rows; what was handed on stays stored.
                    if (listener.isInterrupted()) {
                        throw new IOException("Interrupt! Cancel by user.");
                    }
                    batch.add(toContentValues(record.getAsJsonObject(), properties));
                    // Example: 1,234 rows give batches of 500 and 500 here, then 234 in the flush
                    // after the loop. A new list follows each hand-off instead of clearing the old
                    // one, because the listener may still hold the list it was given.
                    if (batch.size() == RECORD_BATCH_SIZE) {
                        listener.onParsedResult(batch);
                        batch = new ArrayList<>();
                    }
                }
                if (!batch.isEmpty()) {
                    listener.onParsedResult(batch);
                }
            }
            body = gson.fromJson(json, type);
            // onEnd is reached only after binding succeeds; when any step throws, it is not
            // called.
            listener.onEnd();
        } catch (IOException e) {
            // IOExceptions, such as the interrupt, are rethrown as they are, so their message is
            // not wrapped.
            throw e;
        } catch (Exception e) {
            throw new IOException("[Error] - " + rootId + " Failed to convert the response body to a JSON object", e);
        }

        // The body is cached only on success; after a failure the cache stays null.
        cachedBody = body;
        return body;
    }

    public static final int RECORD_BATCH_SIZE = 500;

    /**
     * One row as the data store keeps it: each manifest property by its type (text, integer, real,
     * Base64 blob, file name); keys the manifest does not know are left out.
     */
    public static ContentValues toContentValues(JsonObject record, Map<String, DataManifest.Property> properties) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, JsonElement> entry : record.entrySet()) {
            DataManifest.Property property = properties.get(entry.getKey());
            JsonElement value = entry.getValue();
            // Unknown keys are skipped before the null check, so a null under an unknown key adds
            // nothing, while a known key holding JSON null gets putNull.
            if (property == null) {
                continue;
            }
            if (value == null || value.isJsonNull()) {
                values.putNull(entry.getKey());
                continue;
            }
            // Type 1 is read as a long, 2 as a double, 3 as a Base64 string decoded to bytes with
            // NO_WRAP, and any other type as a string. Example: {"n": 3, "m": null, "z": 1}, where
            // n is type 1, m is known and z is not, yields n=3L and m=null; z is dropped. A
            // non-numeric value under type 1 throws, and the caller wraps that in IOException.
            switch (property.type) {
                case 1:
                    values.put(entry.getKey(), value.getAsLong());
                    break;
                case 2:
                    values.put(entry.getKey(), value.getAsDouble());
                    break;
                case 3:
                    values.put(entry.getKey(), Base64.decode(value.getAsString(), Base64.NO_WRAP));
                    break;
                default:
                    values.put(entry.getKey(), value.getAsString());
                    break;
            }
        }
        return values;
    }

    static {
        // The shared Gson only knows the Record deserializer; parseEntity() and parseErrorEntity()
        // use it.
        GsonBuilder builder = new GsonBuilder();
        // Only Record gets a custom deserializer; every other type, including ContentValues, uses
        // Gson's default handling.
        builder.registerTypeAdapter(Record.class, new RecordObjectDeserializer());
        gson = builder.create();
    }

    /**
     * Receives the rows of a body while it is parsed, and counts what the data store took.
     */
    public interface JsonParseResultListener {

        /**
         * May throw IOException to stop a parse before any row is read.
         */
        void onStart() throws IOException;

        /**
         * Each call gets a fresh list holding at most RECORD_BATCH_SIZE rows.
         */
        void onParsedResult(List<ContentValues> valuesList);

        void onEnd();

        long getCountOfUpdatedItems();

        long getCountOfTotalItems();

        void clear();

        /**
         * Polled once per row while records are converted.
         */
        boolean isInterrupted();
    }
}
