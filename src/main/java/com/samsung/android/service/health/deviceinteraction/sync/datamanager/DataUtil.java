package com.samsung.android.service.health.deviceinteraction.sync.datamanager;

import android.content.ContentValues;

import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DataUtil {
    private static final String TAG = "SHS#DI#DataUtil";

    /**
     * Compress string to byte byte [ ].
     *
     * @param src the source
     * @return the byte [ ]
     */
    public static byte[] compressStringToByte(String src) {
        int originalDataSize = src.length();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(originalDataSize);
        byte[] compressed = null;

        try {
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(src.getBytes(StandardCharsets.UTF_8));
            // close() must come before toByteArray(), because closing writes the gzip trailer.
            // Reading the buffer earlier would give a truncated stream.
            gos.close();
            compressed = bos.toByteArray();
            bos.close();
        } catch (IOException e) {
            WLOG.logThrowable(TAG, e);
        }
        // Returns null if writing fails; the byte[] setter then leaves the field unset.
        return compressed;
    }

    /**
     * Decompress byte to string string.
     *
     * @param compressed the compressed
     * @return the string
     */
    public static String decompressByteToString(byte[] compressed) {
        // Null input and any IOException, including input that is not gzip data, both yield "".
        if (compressed == null) {
            return "";
        }
        try (ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
             GZIPInputStream gis = new GZIPInputStream(bis, 1024 * 100)) {
            int tryDecompressedByteSize = 1024 * 100;
            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            byte[] buffer = new byte[tryDecompressedByteSize];

            while (true) {
                int read = gis.read(buffer);
                if (read == -1) {
                    break;
                }
                builder.write(buffer, 0, read);
            }
            return new String(builder.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            WLOG.logThrowable(TAG, e);
            return "";
        }
    }

    /**
     * Sets health data.
     *
     * @param healthData the health data
     * @param fieldName  the field name
     * @param value      the value
     */
    public static void setHealthData(ContentValues healthData, String fieldName, long value) {
        // Long.MAX_VALUE is treated as "no value" and is not stored. The int and double overloads
        // do the same with their own MAX_VALUE.
        if (value != Long.MAX_VALUE) {
            healthData.put(fieldName, value);
        } else {
            WLOG.w(TAG, "Invalid value_Long. fieldName : " + fieldName + ", value is null");
        }
    }

    /**
     * Sets health data.
     *
     * @param healthData the health data
     * @param fieldName  the field name
     * @param value      the value
     */
    public static void setHealthData(ContentValues healthData, String fieldName, String value) {
        if (value != null) {
            healthData.put(fieldName, value);
        } else {
            WLOG.w(TAG, "Invalid value_String. fieldName : " + fieldName + ", value is null");
        }
    }

    /**
     * Sets health data.
     *
     * @param healthData the health data
     * @param fieldName  the field name
     * @param value      the value
     */
    public static void setHealthData(ContentValues healthData, String fieldName, int value) {
        if (value != Integer.MAX_VALUE) {
            healthData.put(fieldName, value);
        } else {
            WLOG.w(TAG, "Invalid value_Int. fieldName : " + fieldName + ", value is null");
        }
    }

    /**
     * Sets health data.
     *
     * @param healthData the health data
     * @param fieldName  the field name
     * @param value      the value
     */
    public static void setHealthData(ContentValues healthData, String fieldName, double value) {
        if (value != Double.MAX_VALUE) {
            healthData.put(fieldName, value);
        } else {
            WLOG.w(TAG, "Invalid value_Double. fieldName : " + fieldName + ", value is null");
        }
    }

    /**
     * Sets health data.
     *
     * @param healthData the health data
     * @param fieldName  the field name
     * @param value      the value
     */
    public static void setHealthData(ContentValues healthData, String fieldName, byte[] value) {
        if (value != null) {
            healthData.put(fieldName, value);
        } else {
            WLOG.w(TAG, "Invalid value_Blob. fieldName : " + fieldName);
        }
    }

    /**
     * Set health data boolean.
     *
     * @param healthData the health data
     * @param fieldName  the field name
     * @param type       the type
     * @param object     the object
     * @return the boolean
     */
    public static boolean setHealthData(ContentValues healthData, String fieldName, int type, Object object) {
        boolean result = true;

        // Returns false without touching healthData. The caller's row then lacks this field.
        if (object == null) {
            WLOG.e(TAG, "object is null");
            return false;
        }

        if (healthData == null) {
            WLOG.e(TAG, "HealthData is null");
            return false;
        }

        try {
            if (type == 2) { // double
                // Values of any other class (for example Boolean) match no branch. Nothing is
                // stored, and true is returned.
                if (object instanceof Double) {
                    setHealthData(healthData, fieldName, (double) (Double) object);
                } else if (object instanceof Long) {
                    setHealthData(healthData, fieldName, (double) (Long) object);
                } else if (object instanceof Integer) {
                    // An Integer goes through the int overload, so it is stored as an Integer
                    // rather than a Double.
                    setHealthData(healthData, fieldName, (int) (Integer) object);
                } else if (object instanceof String) {
                    try {
                        double value = Double.parseDouble(object.toString());
                        setHealthData(healthData, fieldName, value);
                    } catch (NumberFormatException e) {
                        WLOG.logThrowable(TAG, e);
                        // An unparsable string such as "abc" stores 0.0 and returns false.
                        setHealthData(healthData, fieldName, 0.0);

                        result = false;
                    }
                }
            } else if (type == 1) { // integer/long
                if (object instanceof Long) {
                    setHealthData(healthData, fieldName, (long) (Long) object);
                } else {
                    // Any object that is not a Long is cast to Integer. A Double or String throws
                    // ClassCastException, which the catch below turns into false with the field
                    // unset.
                    setHealthData(healthData, fieldName, (int) (Integer) object);
                }
            } else if (type == 0) { // string
                setHealthData(healthData, fieldName, (String) object);
            } else if (type == 3) { // blob, stored gzip-compressed
                setHealthData(healthData, fieldName, DataUtil.compressStringToByte((String) object));
            } else if (type == 4) {
                // Stored the same way as type 0. updateJsonObject never sends type 4 back out.
                setHealthData(healthData, fieldName, (String) object);
            } else {
                WLOG.e(TAG, "unknown type - " + type);
                return false;
            }
        } catch (Exception e) {
            WLOG.e(TAG, "Data parsing error : " + e);
            result = false;
        }

        return result;
    }
}
