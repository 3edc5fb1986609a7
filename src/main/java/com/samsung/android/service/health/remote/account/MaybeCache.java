package com.samsung.android.service.health.remote.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;

import com.samsung.android.service.health.base.util.Clock;
import com.samsung.android.service.health.base.util.LOG;

import io.reactivex.Maybe;

import java.util.Date;

/**
 * Time-limited cache exposed as Maybe
 *
 * @param <T> inner type in Maybe
 */
public class MaybeCache<T>
{
    @NonNull
    public final Object mCacheLock = new Object();

    @NonNull
    public final String mTag;

    public final long mDuration;

    /**
     * mCache and mUntil are written together under mCacheLock. A negative mUntil means nothing
     * valid is stored.
     */
    public volatile T mCache = null;
    public volatile long mUntil = -1;

    /**
     * Constructor of this class
     *
     * @param tag      log tag
     * @param duration duration of caching
     */
    public MaybeCache(@NonNull String tag, long duration)
    {
        mTag = tag;
        mDuration = duration;
    }

    /**
     * Returns cache in maybe.
     *
     * @return maybe of cached data or empty if cache is invalid
     */
    public Maybe<T> get()
    {
        synchronized (mCacheLock)
        {
            if (mCache == null)
            {
                return Maybe.empty();
            }
            // The value is captured now, but isValid runs on subscription and reads mUntil at that
            // time.
            return Maybe.just(mCache)
                        .filter(this::isValid)
                        .doOnSuccess(data -> LOG.i(mTag, "Using cached object until " + new Date(mUntil)));
        }
    }

    /**
     * Update cache value using {@link Clock#currentTimeMillis()}
     *
     * @param cachedObject object to cache
     */
    public final void update(T cachedObject)
    {
        // Example: at now 1000 with a duration of 60000, the entry holds until 61000.
        update(cachedObject, Clock.currentTimeMillis() + mDuration);
    }

    public final void update(T cachedObject, long untilTimestamp)
    {
        synchronized (mCacheLock)
        {
            mCache = cachedObject;
            mUntil = untilTimestamp;
        }
        LOG.i(mTag, "Keeping cache until " + new Date(mUntil));
    }

    /**
     * Update cache using expiration-date information
     *
     * @param object            object to cache
     * @param expireDateFetcher expiration-date fetching function
     */
    public void update(T object, @Nullable Function<T, Long> expireDateFetcher)
    {
        // A fetcher result of 0 means no server expiry, so the default duration applies. The
        // fetcher must not return null, because the comparison unboxes it.
        if (expireDateFetcher == null || expireDateFetcher.apply(object) == 0L)
        {
            update(object);
        }
        else
        {
            long maxExpireDate = Clock.currentTimeMillis() + mDuration;
            long serverExpireDate = expireDateFetcher.apply(object);
            // The earlier of the two wins. Example: now 1000, duration 60000, server 30000 gives
            // 30000. A server time already past leaves the entry invalid.
            update(object, Math.min(maxExpireDate, serverExpireDate));
        }
    }

    /**
     * Validate cached data by checking expire time passed
     *
     * @param data data to validate
     * @return true if valid, false otherwise
     */
    public final boolean isValid(T data)
    {
        // A negative mUntil covers both the never-set and cleared states.
        if (mUntil < 0)
        {
            return false;
        }
        long now = Clock.currentTimeMillis();
        LOG.i(mTag, "Filtering current: " + new Date(now) + ", until: " + new Date(mUntil));
        // Strict comparison, so the entry is already invalid at exactly mUntil.
        return now < mUntil;
    }

    /**
     * Clear cached data
     */
    public void clear()
    {
        // Restores the state of a newly built cache.
        mCache = null;
        mUntil = -1;
    }
}
