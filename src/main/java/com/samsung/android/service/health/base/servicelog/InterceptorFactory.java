/*
 * Hands out either a NetworkLoggingInterceptor that keeps a given number of path segments, five by
 * default, or a shared pass-through interceptor when ServiceLog.isAllowed is false.
 */
package com.samsung.android.service.health.base.servicelog;

import android.content.Context;

import okhttp3.Interceptor;

public class InterceptorFactory {
    public static final Interceptor mDummyInterceptor = chain -> chain.proceed(chain.request());

    public static Interceptor create(Context context, String tag) {
        return create(context, tag, 5);
    }

    public static Interceptor create(Context context, String tag, int subPath) {
        if (ServiceLog.isAllowed()) {
            // subPath throws IllegalArgumentException for a negative count, but only on this
            // branch; the pass-through ignores the value.
            return ((NetworkLoggingInterceptor) new NetworkLoggingInterceptor(context, tag).subPath(subPath));
        }
        return mDummyInterceptor;
    }
}
