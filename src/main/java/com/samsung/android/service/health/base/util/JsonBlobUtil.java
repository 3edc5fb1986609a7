/*
 * Writes objects into blob columns as gzip-compressed UTF-8 JSON and reads lists back. getJsonBlob
 * serializes with one shared Gson instance. getStructuredDataList undoes both steps into a list of
 * the given element class. Reading never throws: a missing, empty or unreadable blob yields an
 * empty list.
 */
package com.samsung.android.service.health.base.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Blob columns that hold structured data: the object as JSON, gzip-compressed. */
public final class JsonBlobUtil {
    private static final String TAG = LOG.makeTag("JsonBlobUtil");
    private static final Gson GSON = new Gson();

    private JsonBlobUtil() {
    }

    public static byte[] getJsonBlob(Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream at the end of the try writes its trailer. That is why
        // toByteArray is called only after the block.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LOG.e(TAG, "getJsonBlob failed", e);
            // On failure callers get null, not an empty array.
            return null;
        }
        return out.toByteArray();
    }

    /** The list a blob of {@link #getJsonBlob} holds; empty for no blob or a broken one. */
    public static <T> List<T> getStructuredDataList(byte[] blob, Class<T> type) {
        if (blob == null || blob.length == 0) {
            return new ArrayList<>();
        }
        try (Reader reader = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(blob)),
                StandardCharsets.UTF_8)) {
            // The parameterized ArrayList type tells Gson the element class, so items come back as
            // that class and not as generic maps.
            List<T> list = GSON.fromJson(reader, TypeToken.getParameterized(ArrayList.class, type).getType());
            // A blob holding JSON null makes Gson return null, which becomes an empty list.
            return list == null ? new ArrayList<>() : list;
        } catch (IOException | RuntimeException e) {
            LOG.e(TAG, "getStructuredDataList failed", e);
            return new ArrayList<>();
        }
    }
}
