package com.samsung.android.service.health.server.entity;

import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.Keep;

import b7.ErrorMarker;
import b7.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.service.health.remote.entity.RecordObjectDeserializer;

import e9.ChangeRecord;
import e9.SchemaLoader;

import h6.Schema;

import u9.Alias;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds one server response whose body is read once from reader. The parsed object is cached, so
 * repeated calls return the same instance instead of reading the consumed stream again.
 */
public class HealthResponse<T, V> {
    public static final String logTag = Logger.createTag("Server");
    public static final Gson gson;
    public final boolean successful;
    public final int code;
    public final m5.a_2 reader;
    public T cachedBody;
    public V cachedErrorBody;

    @Keep
    public static class ErrorEntity extends HealthResponse.BaseEntity implements ErrorMarker {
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

        public ErrorEntity() {
            // Defaults to PARSE_FAILURE rather than RCODE_SUCCESS (0), so an error body with no
            // rcode field still reads as a failure.
            rcode = PARSE_FAILURE;
            rmsg = "Failed to parse response.";
        }

        @Override
        public String toString() {
            return String.format("ErrorEntity(rcode=%s, rmsg=%s)", this.rcode, this.rmsg);
        }

        /**
         * Either token code counts, whether for the account token or for the storage token.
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
        /**
         * Starts empty so isEmpty() is true when the JSON has no changes array; Gson replaces it
         * when the field is present.
         */
        public List<ChangeRecord> changes = Collections.emptyList();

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
        public List<ContentValues> records = Collections.emptyList();

        public void clear() {
            records.clear();
            aliases.clear();
        }

        public boolean isEmpty() {
            // Only records count here; aliases alone still leave the entity empty.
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
        public List<ChangeRecord> fails = Collections.emptyList();

    }

    @Keep
    public static class BaseEntity {
        public int manifest_cn;
    }

    public HealthResponse(boolean successful, int code, m5.a_2 reader) {
        this.successful = successful;
        this.code = code;
        this.reader = reader;
        cachedBody = null;
        cachedErrorBody = null;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void close() {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            Logger.error(logTag, "Failed to close the reader for JSON", e);
        }
    }

    /**
     * Returns the cached body if one exists. Any Gson failure is rethrown as IOException. A null
     * result is not cached, so a later call reads again from the same reader.
     */
    public T parse(Type type) throws IOException {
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
     * Reads from the same reader as parse(), so only one of the two can consume the body. The
     * error body has its own cache.
     */
    public V parseErrorBody(Type type) throws IOException {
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
     * Builds a Gson for this call only, adding adapters for Alias and ContentValues. The
     * ContentValues adapter uses the schema loaded for pkgName, which the static gson does not
     * know about.
     */
    public T convert(Context context, Type type, String pkgName, ResponseReader detailedLogger) throws IOException {
        if (cachedBody != null) {
            return cachedBody;
        }

        T body;
        T object;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Alias.class, new AliasObjectTypeAdapter());
        Map<String, Schema.Field> schemaMap = SchemaLoader.load(context, pkgName);
        BlobTypeAdapter blobTypeAdapter = new BlobTypeAdapter(context, pkgName, schemaMap, detailedLogger);
        gsonBuilder.registerTypeAdapter(ContentValues.class, blobTypeAdapter);
        Gson gson = gsonBuilder.create();

        try {
            // detailedLogger.close() runs before parsing starts, and release() runs after it,
            // whether parsing succeeds or fails.
            if (detailedLogger != null) {
                detailedLogger.close();
            }
            object = gson.fromJson(reader, type);
            body = object;
        } catch (Exception e) {
            throw new IOException("[Error] - " + pkgName + " Failed to convert the response body to a JSON object", e);
        } finally {
            if (detailedLogger != null) {
                blobTypeAdapter.flushRecords();
                detailedLogger.release();
            }
            blobTypeAdapter.release();
        }

        // Cached only after a successful parse, so a failed call leaves cachedBody null.
        cachedBody = body;
        return body;
    }

    static {
        // The shared Gson only knows the ChangeRecord deserializer; parse() and parseErrorBody()
        // use it.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(ChangeRecord.class, new RecordObjectDeserializer());
        gson = builder.create();
    }

    public interface ResponseReader {

        boolean hasNext();

        void addRecords(List<ContentValues> records);

        long getInitTimestamp();

        void clear();

        long getSyncedTimestamp();

        void close() throws IOException;

        void release();
    }
}
