package com.samsung.android.service.health.security;

import android.content.Context;

import com.samsung.android.service.health.base.util.LOG;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.subjects.CompletableSubject;

import java.security.KeyStore;

public class KeyManager {
    public static final String TAG = LOG.makeTag("KeyManager");
    public static final String dpTag = "DP_" + TAG;
    public final Context context;
    public final Object lock = new Object();
    public volatile byte[] cachedKey = null;
    public final KeyState keyState = new KeyState();
    public KeyStore keyStore;
    /** Completes once a database key is held. */
    public final CompletableSubject keyAllocation = CompletableSubject.create();

    static {
        // On a "Dalvik"-named VM a failed load is rethrown. Any other VM only logs it and carries
        // on.
        try {
            System.loadLibrary("load-strings");
        } catch (UnsatisfiedLinkError e) {
            if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
                throw e;
            }
            LOG.w(TAG, "load library failure at non-dalvik VM : " + System.getProperty("java.vm.name"));
        }
    }

    public KeyManager(Context context2) {
        this.context = context2;
    }

    /**
     * Reloads from the cached key when state is not ready or the key is null. With no cached key,
     * the handle wraps the state as it is.
     */
    public final synchronized KeyHandle getKey() {
        KeyState keyState;
        keyState = this.keyState;
        if ((keyState.state.get() != KeyState.READY || keyState.key == null) && this.cachedKey != null) {
            this.keyState.load(this.cachedKey);
        }
        return new KeyHandle(1, this.keyState);
    }

    /**
     * Gets the database key through the retriever of the stored key mode; on the first start the
     * retriever factory makes and stores a new key. True once a key is held.
     */
    public boolean initialize() {
        synchronized (this.lock) {
            if (this.cachedKey == null) {
                KeyRetriever retriever = KeyRetrieverFactory.getKeyRetriever(this.context);
                if (retriever != null) {
                    retriever.retrieve(key -> {
                        this.cachedKey = key;
                        this.keyState.load(key);
                    });
                }
            }
        }
        if (this.cachedKey == null) {
            LOG.e(dpTag, "no database key");
            return false;
        }
        this.keyAllocation.onComplete();
        return true;
    }

    /**
     * Completes when initialize has got the database key.
     */
    public Completable observeSecureKeyAllocation() {
        return this.keyAllocation.hide();
    }

    /**
     * The database key, once initialize has got it.
     */
    public Single<byte[]> observeDbKey() {
        return this.keyAllocation.andThen(Single.fromCallable(() -> getKey().getKey()));
    }
}
