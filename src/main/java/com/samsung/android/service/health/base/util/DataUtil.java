package com.samsung.android.service.health.base.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class DataUtil {
    /**
     * deviceType is fixed to "mobile", so this always returns "phone".
     */
    public static String getLocalDeviceType() {
        String deviceType = "mobile";

        if (deviceType.toLowerCase().equals("wear")) {
            return "watch";
        } else if (deviceType.toLowerCase().equals("mobile")) {
            return "phone";
        } else {
            return "unknown";
        }
    }

    /**
     * Converts a table name into its plain form.
     *
     * @param tableName The name of table.
     * @return A plain string of table name.
     */
    public static String getPlainTableName(String tableName) {
        // Underscores are doubled before dots become underscores, so a dot stays distinguishable
        // from an underscore: "my_table.v2" becomes "my__table_v2".
        return tableName.replace("_", "__").replace('.', '_');
    }

    /**
     * Generates a device UUID from the MD5 digest of the given package name.
     *
     * @param packageName - package name
     * @return A String of uuid
     */
    public static String generateDeviceUuidThrow(String packageName)
            throws NoSuchAlgorithmException {
        MessageDigest md = null;
        md = MessageDigest.getInstance("MD5");
        md.update(packageName.getBytes(StandardCharsets.UTF_8));
        // The 16-byte MD5 digest gives 24 Base64 chars, and the first 10 are kept. The same
        // package name always yields the same id.
        return Base64.encodeToString(md.digest(), 0).substring(0, 10);
    }

    public static String generateDeviceUuid(String packageName) {
        try {
            return generateDeviceUuidThrow(packageName);
        } catch (NoSuchAlgorithmException e) {
            // Returns null only when MD5 is unavailable.
            return null;
        }

    }

    /**
     * Deterministic: the same value always gives the same string. The hyphens give a UUID layout,
     * but no version or variant bits are set.
     */
    public static String getDataUuidForDevice(String value) throws NoSuchAlgorithmException {
        MessageDigest md = null;
        md = MessageDigest.getInstance("MD5");
        md.update(value.getBytes(StandardCharsets.UTF_8));
        byte[] digestByteArray = md.digest();
        int byteArrayLength = digestByteArray.length;
        StringBuilder digestStringBuilder = new StringBuilder();
        for (int i = 0; i < byteArrayLength; i++) {
            // Appending hyphens according to uuid format
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                digestStringBuilder.append('-');
            }
            // Adding 0x100 and dropping the first char keeps a leading zero, e.g. 0x0a becomes
            // "10a", then "0a".
            digestStringBuilder.append(Integer.toString((digestByteArray[i] & 0xff) + 0x100, 16).substring(1));
        }
        return digestStringBuilder.toString();
    }

    /**
     * Generates a UUID-formatted MD5 digest of the given value.
     *
     * @param uid The value to digest
     * @return the uuid, or null if MD5 is unavailable
     */
    public static String getDataUuidForDeviceNoThrow(String uid) {
        try {
            return getDataUuidForDevice(uid);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Draws from 62 symbols, about 5.95 bits per char: 22 chars give about 131 bits, 10 chars
     * about 60. A length of 0 or less gives "".
     */
    public static String generateUuid(int length) {
        final String ranges = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        SecureRandom generator = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(ranges.charAt(generator.nextInt(ranges.length())));
        }
        return sb.toString();
    }

    public static String generateDataUuid() {
        return generateUuid(22);
    }

    public static String generateDeviceUuid() {
        return generateUuid(10);
    }
}
