/*
 * Turns text or a signing certificate into a hex digest through two private helpers. digest runs a
 * named MessageDigest over bytes, and toHex writes each byte as two uppercase hex digits with an
 * optional separator. getHash and signature give the same lowercase SHA-256 text but differ on
 * failure. getHash returns null for null input or a missing algorithm, while signature throws.
 */
package com.samsung.android.service.health.base.util;

import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

/** Hashes and certificate fingerprints. */
public final class FingerPrintUtil {
    private FingerPrintUtil() {
    }

    /** SHA-256 of the UTF-8 text as lowercase hex, or null for null. */
    public static String getHash(String value) {
        if (value == null) {
            return null;
        }
        try {
            // SHA-256 gives 32 bytes, so the result is 64 hex characters with no separator.
            return toHex(digest("SHA-256", value.getBytes(StandardCharsets.UTF_8)), "").toLowerCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            LOG.e("SHS#FingerPrintUtil", "getHash failed", e);
            return null;
        }
    }

    /** SHA-256 of the UTF-8 text as lowercase hex. */
    public static String signature(String value) throws NoSuchAlgorithmException {
        return toHex(digest("SHA-256", value.getBytes(StandardCharsets.UTF_8)), "").toLowerCase(Locale.US);
    }

    /** Fingerprint of a signing certificate: colon-separated uppercase hex pairs of its digest. */
    public static String getFingerPrint(String algorithm, Signature signature)
            throws CertificateException, NoSuchAlgorithmException {
        // The signature bytes are parsed as an X.509 certificate, and the digest is taken over the
        // certificate's encoded form.
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
        // With SHA-256 this is 32 uppercase pairs joined by 31 colons, for example "AB:01:...".
        return toHex(digest(algorithm, certificate.getEncoded()), ":");
    }

    private static byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    private static String toHex(byte[] bytes, String separator) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // The separator goes only between bytes, never before the first; an empty array gives
            // an empty string.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            // Masking with 0xff turns a negative byte such as -1 into 255, so it prints "FF"
            // instead of a sign-extended value.
            builder.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return builder.toString();
    }
}
