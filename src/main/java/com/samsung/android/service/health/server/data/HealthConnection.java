/*
 * Wraps one HttpURLConnection for a server request: getHttpConnection builds and configures it,
 * connectAndSendRequest connects with a bounded retry and writes the body, getHttpInputStream
 * reads the reply, and disconnect ends it. Each retry replaces the held connection with a newly
 * configured one, so after sending, the current connection must be read through
 * getHttpUrlConnection rather than from an earlier reference.
 */
package com.samsung.android.service.health.server.data;

import android.text.TextUtils;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.common.HeaderUtil;
import com.samsung.android.service.health.remote.common.ServerConstants;
import com.samsung.android.service.health.server.common.RequestParameter;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HealthConnection {
    public static final String TAG = LOG.makeTag("Server");
    /**
     * Shared by all instances and filled on first use by getUserAgent.
     */
    public static String sUserAgent = null;
    public HttpURLConnection mConnection;
    public final URL mServerUrl;
    public final RequestParameter mRequestParameter;
    public final int mRequestId;
    /**
     * Starts at 1 and grows by one with each failed connect that is retried.
     */
    public int mRetryCount;

    public HealthConnection(String str, RequestParameter requestParameter) throws MalformedURLException {
        this.mServerUrl = new URL(str);
        this.mRequestParameter = requestParameter;
        this.mRequestId = requestParameter.requestId;
        this.mRetryCount = 1;
    }

    public static HealthConnection getHttpConnection(String str, RequestParameter requestParameter) throws IOException {
        HealthConnection healthConnection = new HealthConnection(str, requestParameter);
        healthConnection.openAndSetupHttpUrlConnection();
        return healthConnection;
    }

    public static void closeStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LOG.e(TAG, "exception in closeStream", e);
            }
        }
    }

    /**
     * Always decodes as UTF-8, whatever charset the response declares.
     */
    public static BufferedReader getResponseStream(InputStream inputStream) {
        return new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
    }

    /**
     * Every header is applied, but only the header names are logged.
     */
    public static void setHeader(HttpURLConnection httpURLConnection, Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        LOG.i(TAG, map.keySet().toString());
    }

    /**
     * Computed once and cached in the static field; an empty result is fetched again on the next
     * call.
     */
    public final String getUserAgent() {
        if (TextUtils.isEmpty(sUserAgent)) {
            sUserAgent = HeaderUtil.dataServerUserAgent();
            LOG.i(TAG, "User-Agent: " + sUserAgent);
        }
        return sUserAgent;
    }

    /**
     * openConnection only creates the connection object, and nothing goes out until connect.
     * Timeouts are 30 s to connect and 90 s to read, output is enabled only for POST and PUT, and
     * any IOException is rethrown as ConnectException, itself an IOException.
     */
    public final void openAndSetupHttpUrlConnection() throws ConnectException {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) this.mServerUrl.openConnection();
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(90000);
            httpURLConnection.setRequestProperty("User-Agent", getUserAgent());
            httpURLConnection.setRequestMethod(this.mRequestParameter.method.toString());
            if (this.mRequestParameter.method == ServerConstants.HttpMethod.POST || this.mRequestParameter.method == ServerConstants.HttpMethod.PUT) {
                httpURLConnection.setDoOutput(true);
            }
            httpURLConnection.setDoInput(true);
            if (this.mRequestParameter.headers != null) {
                setHeader(httpURLConnection, this.mRequestParameter.headers);
            }
            this.mConnection = httpURLConnection;
        } catch (IOException e) {
            throw new ConnectException("Failed to connect server - " + e);
        }
    }

    /**
     * HttpURLConnection.getInputStream throws for HTTP error statuses, so the error body is
     * returned in its place and the caller gets a stream either way. It fails only when there is
     * no error body, or when no connection is held.
     */
    public InputStream getHttpInputStream() throws IOException {
        InputStream inputStream;
        try {
            inputStream = this.mConnection.getInputStream();
            LOG.i(TAG, "Get the InputStream.");
        } catch (IOException e) {
            inputStream = this.mConnection.getErrorStream();
            LOG.e(TAG, "Get the ErrorStream", e);
            if (inputStream == null) {
                throw new ConnectException("Failed to get error stream. - " + e);
            }
        } catch (NullPointerException e) {
            LOG.e(TAG, "NullPointerException is throw. - getHttpInputStream.", e);
            throw new ConnectException("NullPointerException is throw. - getHttpInputStream.");
        }
        return inputStream;
    }

    public HttpURLConnection getHttpUrlConnection() {
        return this.mConnection;
    }

    /**
     * try-with-resources closes the buffered stream, and with it the connection's output stream,
     * after the flush; a failure is logged and rethrown as it is.
     */
    public final void sendRequest(byte[] bArr) throws IOException {
        LOG.i(TAG, "[RequestID: " + this.mRequestId + "] Sending the request..");
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(this.mConnection.getOutputStream())) {
            bufferedOutputStream.write(bArr);
            bufferedOutputStream.flush();
        } catch (IOException e) {
            LOG.e(TAG, "[RequestID: " + this.mRequestId + "] Failed to send the request. Retry to send request.");
            throw e;
        }
    }

    public void disconnect() {
        this.mConnection.disconnect();
    }

    /**
     * A null body turns output off so the request goes without one. With mRetryCount starting at 1
     * and canRetryToConnect allowing values below 3, a failing server gets three connect attempts:
     * count 1 fails and retries, count 2 fails and retries, and count 3 throws ConnectException.
     */
    public void connectAndSendRequest(byte[] bArr) throws IOException {
        if (bArr == null) {
            this.mConnection.setDoOutput(false);
        }
        try {
            this.mConnection.connect();
            LOG.i(TAG, "[RequestID: " + this.mRequestId + "] Connected..");
        } catch (IOException e) {
            if (canRetryToConnect(this.mRetryCount)) {
                LOG.e(TAG, "[RequestID: " + this.mRequestId + "] Failed to connect.. Retry to connect - " + this.mRetryCount);
                // A new connection with the same settings replaces the failed one before the count
                // rises and the call repeats.
                openAndSetupHttpUrlConnection();
                this.mRetryCount = this.mRetryCount + 1;
                connectAndSendRequest(bArr);
                // The retried call has already sent the request body
                return;
            } else {
                throw new ConnectException("Failed to connect server - " + e);
            }
        }
        if (bArr != null) {
            sendRequest(bArr);
        }
    }

    public static boolean canRetryToConnect(int i) {
        return i < 3;
    }
}
