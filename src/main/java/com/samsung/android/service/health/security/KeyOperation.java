/*
 * Static crypto and file helpers for key material. Keys are made either as random 256-bit AES keys
 * or as PBKDF2 keys derived from a random Base64 password and salt. Key bytes are read and written
 * as whole files in app storage, and a key blob is encrypted or decrypted with AES-GCM. The GCM
 * nonce comes from a SHA-256 hash of the device's Android ID, so decrypting a blob needs the same
 * key and the same Android ID that were used to encrypt it. All randomness goes through
 * getSecureRandom.
 */
package com.samsung.android.service.health.security;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.samsung.android.service.health.base.servicelog.ServiceLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.PlatformUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public class KeyOperation {
    public static final String TAG = LOG.makeTag("KeyOperation");

    /**
     * Each call asks for a new SHA1PRNG instance; if the provider lacks it, the checked exception
     * becomes an unchecked SecurityException, so callers need not declare it.
     */
    public static SecureRandom getSecureRandom() {
        try {
            return SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException("SHA1PRNG not available", e);
        }
    }

    /**
     * Draws bytesNum random bytes, Base64-encodes them and keeps the first bytesNum bytes of the
     * encoding, so the result is printable Base64 text rather than raw random bytes. When bytesNum
     * is over 76, it also holds the newline that Base64.DEFAULT inserts every 76 characters. For
     * bytesNum 4, the 4 random bytes encode to 8 characters plus newline, and the first 4
     * characters are returned. An encoding of n bytes is never shorter than n, so the copy stays
     * in range.
     */
    public static byte[] generateRandom(int bytesNum) {
        byte[] random = new byte[bytesNum];
        getSecureRandom().nextBytes(random);

        byte[] encodedRecord = Base64.encode(random, Base64.DEFAULT);
        return Arrays.copyOfRange(encodedRecord, 0, bytesNum);
    }

    /**
     * Derives a 1024-bit (128-byte) PBKDF2 key from a fresh random password and salt; nothing is
     * stored, so the returned key is the only copy.
     */
    public static Key createNewDbKey() throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        int keySize = 1024;
        return createNewSecretKey(keySize);
    }

    /**
     * The password is 256 bytes of Base64 text read as UTF-8, which is all ASCII, so one char per
     * byte. The salt is 32 such bytes, and keySize is the derived length in bits.
     */
    public static Key createNewSecretKey(int keySize) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeySpecException {
        int passwordSize = 256;
        int saltSize = 32;
        byte[] password = generateRandom(passwordSize);
        return getSecretKey(new String(password, "UTF-8"), generateRandom(saltSize), keySize);
    }

    /**
     * Unlike createNewDbKey, this returns a random 256-bit AES key straight from KeyGenerator,
     * with no password derivation.
     */
    public static Key createNewDbKeyForKeystore() throws NoSuchAlgorithmException {
        int keySize = 256;
        return createNewAesKey(keySize);
    }

    public static Key createNewAesKey(int keySize) throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        // The generator is seeded from getSecureRandom; keySize must be a length AES accepts (128,
        // 192 or 256), or init throws InvalidParameterException.
        keyGenerator.init(keySize, getSecureRandom());

        return keyGenerator.generateKey();
    }

    /**
     * Resolves fileName inside the app's private files directory through getFileStreamPath.
     */
    public static byte[] getByteFromFile(Context context, String fileName) throws IOException {
        return getByteFromFile(context.getFileStreamPath(fileName));
    }

    /**
     * Sizes the buffer from file.length() and fills it with a single read call. A missing or empty
     * file has length 0, so an empty array is returned without opening a stream.
     */
    public static byte[] getByteFromFile(File file) throws IOException {
        int size = (int)file.length();
        byte[] bytes = new byte[size];

        if (size == 0) {
            return bytes;
        }

        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
            Throwable primaryException = null;

            try {
                // A -1 result, meaning nothing was read, is only logged; the zero-filled buffer is
                // still returned.
                if (bufferedInputStream.read(bytes) == -1) {
                    LOG.e(TAG, "End of file");
                }
            } catch (Throwable readException) {
                // Try-with-resources written out by hand: the read failure is kept so that a
                // failure while closing is attached to it as suppressed instead of replacing it.
                primaryException = readException;
                throw readException;
            } finally {
                if (primaryException != null) {
                    try {
                        bufferedInputStream.close();
                    } catch (Throwable closeException) {
                        primaryException.addSuppressed(closeException);
                    }
                } else {
                    bufferedInputStream.close();
                }

            }
        } catch (IOException e) {
            // Any IOException from opening, reading or closing is logged and rethrown unchanged.
            LOG.e(TAG, "IOException occurred", e);
            throw e;
        }

        return bytes;
    }

    /**
     * Writes to fileName in the app's private files directory; the nested call re-enters the same
     * class lock.
     */
    public static synchronized boolean saveBytesToFile(Context context, byte[] contents, String fileName) {
        return saveBytesToFile(contents, context.getFileStreamPath(fileName));
    }

    /**
     * Replaces the whole file with contents, because FileOutputStream truncates it. Static
     * synchronized, so writes from any thread run one at a time on the KeyOperation class lock.
     * Failures come back as false rather than being thrown.
     */
    public static synchronized boolean saveBytesToFile(byte[] contents, File file) {
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            Throwable primaryException = null;

            try {
                bufferedOutputStream.write(contents);
                bufferedOutputStream.flush();
            } catch (Throwable writeException) {
                // As in getByteFromFile, a close failure is added as suppressed to the write
                // failure.
                primaryException = writeException;
                throw writeException;
            } finally {
                if (primaryException != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (Throwable closeException) {
                        primaryException.addSuppressed(closeException);
                    }
                } else {
                    bufferedOutputStream.close();
                }

            }
        } catch (IOException e) {
            LOG.e(TAG, e.getMessage() != null ? e.getMessage() : "IOException occurred");
            return false;
        }

        return true;
    }

    /**
     * PBKDF2 with HMAC-SHA1 at 1000 iterations, producing keySize bits; the same password, salt
     * and keySize always derive the same key.
     */
    public static SecretKey getSecretKey(String password, byte[] salt, int keySize) throws NoSuchAlgorithmException, InvalidKeySpecException {
        KeySpec keySpec = new PBEKeySpec(password.toCharArray(), salt, 1000, keySize);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return secretKeyFactory.generateSecret(keySpec);
    }

    /**
     * Runs AES-GCM in either direction with a 128-bit tag, the Android ID nonce and fixed
     * associated data. Encryption returns the ciphertext with the 16-byte tag appended. Decryption
     * checks that tag and throws AEADBadTagException, a BadPaddingException, if the key, nonce,
     * associated data or bytes differ from those used to encrypt.
     */
    public static byte[] cipherMessage(Context context, byte[] dbKeyInfo, Key key, boolean doEncrypt) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, UnsupportedEncodingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        GCMParameterSpec spec = new GCMParameterSpec(128, getIvFromAndroidId(context));
        if (doEncrypt) {
            cipher.init(Cipher.ENCRYPT_MODE, key, spec);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key, spec);
        }

        // The associated data is part of the tag check, so it must be supplied identically before
        // doFinal in both modes.
        cipher.updateAAD("Y4FamilyForever!".getBytes(StandardCharsets.UTF_8));
        return cipher.doFinal(dbKeyInfo);
    }

    // The IV is the first 12 bytes of the SHA-256 digest of the Android ID
    public static byte[] getIvFromAndroidId(Context context) throws UnsupportedEncodingException {
        int ivSize = 12;
        String aid = PlatformUtil.getAndroidId(context);
        // A null or empty Android ID is rejected with a NullPointerException, so no nonce is ever
        // built from empty input.
        if (TextUtils.isEmpty(aid)) {
            throw new NullPointerException("Aid is empty");
        } else {
            // Keeps 12 of the 32 digest bytes. A null digest from getSecureMd would make
            // Arrays.copyOf throw NullPointerException here.
            return Arrays.copyOf(getSecureMd(context, aid), ivSize);
        }
    }

    public static byte[] getSecureMd(Context context, String message) {
        String md = "SHA256";
        return getMessageDigest(context, message, md);
    }

    /**
     * Hashes the UTF-8 bytes of message with the named algorithm; an unknown name is logged to the
     * service log under its name and yields null instead of an exception.
     */
    public static byte[] getMessageDigest(Context context, String message, String md) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance(md).digest(message.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            ServiceLog.doKoLogging(context, "NoAlgo_" + md, true);
            return null;
        }

        return digest;
    }
}
