/*
 * Creates, stores and recovers the database key through the Android keystore. Creation makes a
 * random database key and puts a fresh AES-GCM secret under one keystore alias, checking it by
 * reading it back. It encrypts the database key into the file "aks", rereads that file, writes
 * verification files and then records the key retrieval mode. Retrieval decrypts "aks" and accepts
 * the result only if the database opens with it. Both paths run under one static lock, and
 * failures are logged through AksLogger and reported as null or false.
 */
package com.samsung.android.service.health.security;

import android.content.Context;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;

import com.samsung.android.service.health.base.util.LOG;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class AksKeyRepository {
    /**
     * Static, so creation and retrieval are serialized across every instance of this class, not
     * just within one object.
     */
    public static final Object OP_LOCK = new Object();
    public static final String TAG = LOG.makeTag("AksKeyRepository");
    /**
     * Upper bound on attempts in storeOnAks and in the read-back loop of storeOnAksInternal.
     */
    public static final Integer RETRY_COUNT = 3;
    /**
     * Decrypted database key cached by retrieve; it stays null after a failed lookup, so the next
     * call tries again.
     */
    public byte[] mDbKey;

    public Context mContext;

    public AksKeyRepository(Context context) {
        mContext = context;
    }

    /**
     * Returns the new plain database key, or null if creation or the mode switch failed.
     */
    public byte[] createAndStore() {
        byte[] randomKey;

        synchronized (OP_LOCK) {
            randomKey = storeKeyAndSetKrm();
        }

        return randomKey;
    }

    public final byte[] storeKeyAndSetKrm() {
        byte[] randomKey = setKeyToAks();
        // A key is returned only once the retrieval mode has been recorded as AKS_KEYSTORE; if
        // recording fails, null is returned even though the encrypted key file has already been
        // written.
        if (randomKey == null || KeyRetrievalMode.set(mContext, KeyRetrievalMode.AKS_KEYSTORE)) {
            return randomKey;
        } else {
            return null;
        }
    }

    public byte[] retrieve() {
        synchronized (OP_LOCK) {
            // Only the first successful lookup on this instance does keystore and file work; later
            // calls return the cached array itself.
            if (mDbKey == null) {
                mDbKey = getDbKeyFromAksWithValidityCheck();
            }
        }
        return mDbKey;
    }

    /**
     * Returns the decrypted key only when DbChecker can open the database with it. A decrypt
     * failure or a key the database rejects falls through to diagnostics that only log whether the
     * IV or the keystore key no longer matches the verification files, and the method then returns
     * null.
     */
    public final byte[] getDbKeyFromAksWithValidityCheck() {
        final Key aksKey = getKeyFromAks();
        if (aksKey == null) {
            AksLogger.doAksLogging(mContext, "AKS_GETKEY_FAIL", null, null);
            return null;
        }

        byte[] cipheredDbKey;
        try {
            cipheredDbKey = KeyOperation.getByteFromFile(mContext, "aks");
        } catch (IOException e) {
            String detail = e.getClass().getSimpleName() + ", " + e.getMessage();
            AksLogger.doAksLogging(mContext, "AKS_GETKEY_FAIL1", detail, null);
            return null;
        }

        // An empty file is logged with its own code, apart from a read error.
        if (cipheredDbKey == null || cipheredDbKey.length == 0) {
            AksLogger.doAksLogging(mContext, "AKS_GETKEY_EMPTY", null, null);
            return null;
        }

        byte[] plainDbKey;
        try {
            plainDbKey = KeyOperation.cipherMessage(mContext, cipheredDbKey, aksKey, false);
            // "AksDiffKey" is used by DbChecker only as a prefix in its failure log.
            if (checkKeyValidityWithDb(plainDbKey, "AksDiffKey")) {
                return plainDbKey;
            }
        } catch (Exception e) {
            String detail = e.getClass().getSimpleName() + ", " + e.getMessage();
            AksLogger.doAksLogging(mContext, "AKS_GETKEY_FAIL2", detail, null);
        }

        try {
            checkIvValidity();
            checkKeyValidity(aksKey);
        } catch (Exception e) {
            String detail = "MSG=" + e.toString();
            AksLogger.doAksLogging(mContext, "AKS_GETKEY_INVALID", detail, null);
        }

        return null;
    }

    public final Key getKeyFromAks() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // A missing entry yields null, and any load or lookup exception is logged and also
            // mapped to null.
            return keyStore.getKey("AKS_ALIAS", null);
        } catch (Exception e) {
            AksLogger.doAksLogging(mContext, "AKS_GETKEY_ERR", "MSG=" + e.getClass().getSimpleName() + " " + e.getMessage(), null);
            return null;
        }
    }

    /**
     * On success this also clears the shared AksLogger error count, logging the recovery once if
     * the count was above zero.
     */
    public final boolean checkKeyValidityWithDb(byte[] key, String dbname) {
        if (key == null) {
            AksLogger.doAksLogging(mContext, "AKS_GETKEY_EMPTY", null, null);
            return false;
        }

        boolean isValid = DbChecker.isDbKeyValid(mContext, key, dbname);
        if (isValid) {
            AksLogger.resetAksErrCount(mContext, "AKS_RESOTRED");
        }
        return isValid;
    }

    /**
     * The database key is encrypted, written and reread before the verification hint is left, so
     * the hint files are written only after the ciphertext is confirmed on disk. Every failure,
     * including the KeyExceptions thrown below, ends in one catch that logs AKS_KM_NK_ERR and
     * returns null.
     */
    public final byte[] setKeyToAks() {
        try {
        /* make new database key */
            Key newDbKey = KeyOperation.createNewDbKey();
            if (newDbKey == null) {
                LOG.d(TAG, "Fail to create new key");
                AksLogger.doAksLogging(mContext, "AKS_KM_NK_FAIL", null, null);
                return null;
            }
            byte[] plainDbKey = newDbKey.getEncoded();
            if (plainDbKey == null || plainDbKey.length == 0) {
                throw new KeyException("empty db");
            }

        /* create Key */
            Key aksKey = createAndStoreKey();
            if (aksKey == null) {
                return null;
            }

        /* cipher message */
            byte[] encBytKey = KeyOperation.cipherMessage(mContext, plainDbKey, aksKey, true);
            if (encBytKey == null || encBytKey.length == 0) {
                throw new KeyException("empty");
            }
        /* store cipher message */
            if (!KeyOperation.saveBytesToFile(mContext, encBytKey, "aks")) {
                // Removes any partly written file; the thrown message records whether that removal
                // worked.
                boolean deleted = mContext.getFileStreamPath("aks").delete();
                if (deleted) {
                    throw new KeyException("fail to save");
                } else {
                    throw new KeyException("fail to save and delete");
                }
            }
        /* check file saved */
            byte[] checkEnc = KeyOperation.getByteFromFile(mContext, "aks");
            if (!Arrays.equals(encBytKey, checkEnc)) {
                throw new KeyException("fail to verify");
            }

        /* leave verification hint */
            if (!leaveVerificationHint(aksKey)) {
                throw new KeyException("fail to store key verification hint");
            }

            return plainDbKey;
        } catch (Exception e) {
            String detail = "MSG=" + e.getClass().getSimpleName() + e.getMessage();
            AksLogger.doAksLogging(mContext, "AKS_KM_NK_ERR", detail, null);
            return null;
        }
    }

    /**
     * Returns null if generation throws or yields null, or if every store-and-verify attempt
     * fails.
     */
    public final Key createAndStoreKey() {
        Key aksKey;
        LOG.d(TAG, "At first time");
        try {
            aksKey = KeyOperation.createNewDbKeyForKeystore();
        } catch (Exception e) {
            AksLogger.doAksLogging(mContext, "AKS_KM_NK_ERR", "MSG=" + e.getClass().getSimpleName() + " " + e.getMessage(), null);
            return null;
        }

        if (aksKey == null) {
            LOG.d(TAG, "Fail to create new key");
            AksLogger.doAksLogging(mContext, "AKS_KM_NK_FAIL", null, null);
            return null;
        }

        /* Store on AKS (with recheck) */
        if (!storeOnAks(aksKey)) {
            LOG.d(TAG, "Fail to store");
            return null;
        }
        return aksKey;
    }

    public final boolean storeOnAks(Key aksKey) {
        int errCount = 0;
        // Each failed attempt sleeps before the next. Example: fail, fail, succeed leaves errCount
        // at 2, logs AKS_RECHECK_FAIL with ERRCOUNT=2 and returns true; three failures leave
        // errCount at 3 and return false.
        while (errCount < RETRY_COUNT && !storeOnAksInternal(aksKey)) {
            SecurityUtils.longSleepForRetry();
            errCount++;
        }

        if (errCount != 0) {
            AksLogger.doAksLogging(mContext, "AKS_RECHECK_FAIL", "ERRCOUNT=" + errCount, null);
            if (errCount == RETRY_COUNT) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the entry, reads it back under the same alias and confirms it behaves as the same
     * key; a null read-back and a mismatch are logged with different codes.
     */
    public final boolean storeOnAksInternal(Key aksKey) {
        if (!storeKeyToAks(aksKey)) {
            return false;
        }

        StringBuilder errString = new StringBuilder();
        Key readOnAks = null;
        int errCount = 0;
        while (errCount < RETRY_COUNT) {
            try {
                readOnAks = getKeyFromAks();
                break;
            } catch (Exception e) {
                errString.append(e.getClass().getSimpleName())
                        .append(" ")
                        .append(e.getMessage())
                        .append("/");

                errCount++;
                SecurityUtils.longSleepForRetry();
            }
        }

        if (errCount != 0) {
            String detail = "MSG=" + errString.toString()
                    + ",ERRCOUNT=" + errCount;
            AksLogger.doAksLogging(mContext, "AKS_GETKEY_ERR", detail, null);

            if (errCount == RETRY_COUNT) {
                return false;
            }
        }

        if (readOnAks == null) {
            AksLogger.doAksLogging(mContext, "AKS_RECHK_FAIL1", null, null);
            return false;
        }

        // Keys are compared by behaviour, encrypting with one and decrypting with the other,
        // rather than by encoded bytes.
        if (!isSameKey(aksKey, readOnAks)) {
            AksLogger.doAksLogging(mContext, "AKS_RECHK_FAIL2", null, null);
            return false;
        }

        LOG.d(TAG, "Key is stored in AksKeyRepository successfully");
        return true;
    }

    public final boolean storeKeyToAks(Key aksKey) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // The entry is limited to encryption and decryption in GCM mode without padding; a key
            // that is not a SecretKey fails the cast and is reported as false.
            keyStore.setEntry("AKS_ALIAS",
                    new KeyStore.SecretKeyEntry((SecretKey) aksKey),
                    new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .build());
            return true;
        } catch (Exception e) {
            AksLogger.doAksLogging(mContext, "AKS_SETKEY_ERR", "MSG=" + e.getClass().getSimpleName() + " " + e.getMessage(), null);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes two check files: "aks_verify" holds the encryption of 256 random bytes followed by
     * their 32-byte SHA-256 digest, 288 bytes in all, and "aks_verify_iv" holds the SHA-256 of the
     * IV derived from the Android ID. The files are then checked at once with checkKeyValidity,
     * and any exception makes the method return false.
     */
    public final boolean leaveVerificationHint(Key aksKey) {
        int arraySize = 256;
        byte[] checkPhrase = KeyOperation.generateRandom(arraySize);

        try {
            byte[] digest = MessageDigest.getInstance("SHA256").digest(checkPhrase);
            byte[] verification = new byte[checkPhrase.length + digest.length];
            System.arraycopy(checkPhrase, 0, verification, 0, checkPhrase.length);
            System.arraycopy(digest, 0, verification, checkPhrase.length, digest.length);

            /* encrypt key-check message */
            byte[] enc = KeyOperation.cipherMessage(mContext, verification, aksKey, true);

            /* Save iv verify */
            byte[] digest2 = MessageDigest.getInstance("SHA256").digest(KeyOperation.getIvFromAndroidId(mContext));
            if (!KeyOperation.saveBytesToFile(mContext, digest2, "aks_verify_iv")) {
                return false;
            }
            if (!KeyOperation.saveBytesToFile(mContext, enc, "aks_verify")) {
                return false;
            }
            /* Key check */
            checkKeyValidity(aksKey);
            AksLogger.resetAksErrCount(mContext, "AKS_KM_SETUP_RESTORED");
            return true;
        } catch (Exception e) {
            AksLogger.doAksLogging(mContext, "AKS_RECHK_FAIL", "MSG=" + e.toString() + ",0", null);
            return false;
        }
    }

    /**
     * Fails when the IV derived from the Android ID no longer hashes to the digest saved at setup;
     * "(empty)" marks a stored file with no bytes.
     */
    public final void checkIvValidity() throws KeyException, IOException, NoSuchAlgorithmException {
        byte[] ivDigest = KeyOperation.getByteFromFile(mContext, "aks_verify_iv");
        byte[] ivDigestVerify = MessageDigest.getInstance("SHA256").digest(KeyOperation.getIvFromAndroidId(mContext));

        if (!Arrays.equals(ivDigest, ivDigestVerify)) {
            StringBuilder msg = new StringBuilder("invalid iv");
            if (ivDigest.length == 0) {
                msg.append("(empty)");
            }
            throw new KeyException(msg.toString());
        }
    }

    /**
     * A wrong key either throws from the cipher or produces a trailing digest that does not match
     * the SHA-256 of the first 256 decrypted bytes.
     */
    public final void checkKeyValidity(Key aksKey) throws KeyException, IOException, NoSuchAlgorithmException, IllegalBlockSizeException,
            BadPaddingException, InvalidAlgorithmParameterException, NoSuchPaddingException {
        byte[] aksKeyStored = KeyOperation.getByteFromFile(mContext, "aks_verify");
        byte[] decMsg = KeyOperation.cipherMessage(mContext, aksKeyStored, aksKey, false);

        byte[] checkPhrase = Arrays.copyOf(decMsg, 256);
        byte[] hashVerify = MessageDigest.getInstance("SHA256").digest(checkPhrase);
        byte[] hashStored = new byte[hashVerify.length];
        // Example: for the 288-byte plaintext written by leaveVerificationHint, bytes 0 to 255 are
        // the phrase and bytes 256 to 287 are the stored digest.
        System.arraycopy(decMsg, decMsg.length - hashVerify.length, hashStored, 0, hashVerify.length);

        if (!Arrays.equals(hashVerify, hashStored)) {
            throw new KeyException("invalid key");
        }
    }

    /**
     * Encrypts a fixed ASCII message with the first key and decrypts it with the second; a failure
     * at either step is logged with suffix 1 or 2 and gives false.
     */
    public final boolean isSameKey(Key aksKey, Key readKey) {
        String message = "test_message123";
        byte[] messageBytes = message.getBytes(StandardCharsets.UTF_8);

        byte[] encBytKey = null;
        byte[] decBytKey;

        try {
            encBytKey = KeyOperation.cipherMessage(mContext, messageBytes, aksKey, true);
        } catch (Exception e) {
            AksLogger.doAksLogging(mContext, "AKS_RECHK_FAIL", "MSG=" + e.toString() + ",1", null);
            return false;
        }

        try {
            decBytKey = KeyOperation.cipherMessage(mContext, encBytKey, readKey, false);
        } catch (Exception e) {
            LOG.e(TAG, "Key checking failure", e);
            AksLogger.doAksLogging(mContext, "AKS_RECHK_FAIL", "MSG=" + e.toString() + ",2", null);
            return false;
        }

        return Arrays.equals(messageBytes, decBytKey);
    }
}
