/*
 * Records each outgoing OkHttp request before it proceeds, as the tag, host and first few
 * non-empty path segments, in both LOG and EventLog. subPath sets how many segments makePath
 * keeps. sendLog skips the entry when the tag is null or "NoLogging", or when ServiceLog disallows
 * logging.
 */
package com.samsung.android.service.health.base.servicelog;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;

import io.reactivex.Observable;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkLoggingInterceptor implements Interceptor {
    public static final String TAG = LOG.makeTag("NetworkLoggingInterceptor");
    public final Context mContext;
    /**
     * Used when subPath is never called; 0 logs the host with no path.
     */
    public int mPathSegmentCount = 3;
    public final String mTag;

    public NetworkLoggingInterceptor(Context context, String tag) {
        this.mContext = context;
        this.mTag = tag;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        // Logged before proceed, so requests that later fail or throw are still recorded.
        sendLog(this.mTag, url.host(), url.encodedPath());
        return chain.proceed(chain.request());
    }

    public final void sendLog(String tag, String host, String encodedPath) {
        if (tag != null && !tag.equals("NoLogging") && ServiceLog.isAllowed()) {
            StringBuilder sb = new StringBuilder();
            sb.append(tag).append(" : ").append(host).append(makePath(encodedPath));
            String entry = sb.toString();
            LOG.d(TAG, entry);
            EventLog.printWithTag(this.mContext, "NetworkLog", entry);
        }
    }

    public String makePath(String encodedPath) {
        if (TextUtils.isEmpty(encodedPath)) {
            return "";
        }
        String[] pathSegments = encodedPath.split("/");
        // Example with count 3 and "/v1/users/42/data": split gives ["", "v1", "users", "42",
        // "data"], the empty segment is dropped, the first three remain, and the result is
        // "/v1/users/42".
        StringBuilder sb = (StringBuilder) Observable.fromArray(pathSegments).filter(segment -> !TextUtils.isEmpty(segment)).take((long) Math.min(this.mPathSegmentCount, pathSegments.length)).collect(StringBuilder::new, (builder, segment) -> {
            builder.append('/');
            builder.append(segment);
        }).blockingGet();
        return sb.toString();
    }

    public NetworkLoggingInterceptor subPath(int count) {
        // Zero is accepted and returns this for chaining; negatives throw.
        if (count >= 0) {
            this.mPathSegmentCount = count;
            return this;
        }
        throw new IllegalArgumentException("invalid path range : " + count);
    }
}
