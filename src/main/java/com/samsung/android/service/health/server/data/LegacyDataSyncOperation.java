/*
 * Base for server operations that send a JSON body by HTTP POST and hand back the raw reply for
 * the subclass to read. The constructor encodes the client's common query parameters once. post
 * builds the URL from mCurrentServerQuery, which a subclass must set first, plus optional time
 * bounds. It then serialises the body with Gson, sends it over a HealthConnection kept in
 * mConnection, and wraps a lenient JsonReader over the reply in a HealthResponse. The caller owns
 * that response: it must close the stream and disconnect mConnection afterwards.
 * processErrorResponse turns a failed or missing response into a manifest result on the shared
 * DataSyncStatus.
 */
package com.samsung.android.service.health.server.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.common.ServerUtil;
import com.samsung.android.service.health.server.HealthClient;
import com.samsung.android.service.health.server.common.RequestParameter;
import com.samsung.android.service.health.server.entity.HealthResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.HttpUrl;

public abstract class LegacyDataSyncOperation extends ServerOperation {
    public final RequestParameter mCommonParameter;
    public final String mQueryParameterString;
    /**
     * Replaced on every post so the caller can disconnect the latest connection after reading the
     * response; null until the first post.
     */
    public HealthConnection mConnection;

    public LegacyDataSyncOperation(Context context, HealthClient healthClient, DataSyncStatus dataSyncStatus) {
        super(context, healthClient.getSyncType(), dataSyncStatus);
        this.mCommonParameter = healthClient.getRequestParam();
        Map<String, String> queryParameter = this.mCommonParameter.queryParameter;
        // Encoded once here and reused for every URL; null when the client supplies no query map.
        this.mQueryParameterString = queryParameter != null ? ServerUtil.encodeQueryString(queryParameter) : null;
    }

    /**
     * Serialises with the given declared type. The logged length is in characters, which can
     * differ from the count of UTF-8 bytes returned for non-ASCII text.
     */
    public final <T> byte[] getHttpEntity(T t, Type type){
        String bodyString = new Gson().toJson(t, type);
        LOG.i(AbstractDataSyncTask.TAG, "[Sync] - " + this.mRootId +
                " [RequestID: " + this.mCommonParameter.requestId +
                "] Request Size: " + bodyString.length());

        return bodyString.getBytes(StandardCharsets.UTF_8);
    }

    public final HttpUrl getServerUrl(long startTime, long endTime) {
        // The current server query and the common endpoint decide the path. Only non-negative
        // start and end times are appended, so -1 leaves a bound out.
        HttpUrl.Builder builder = mCurrentServerQuery.toUri(this.mContext, this.mCommonParameter.endPointUrl, this.mRootId, this.mQueryParameterString, -1);
        if (startTime >= 0) {
            builder.addEncodedQueryParameter("start_time", String.valueOf(startTime));
        }
        if (endTime >= 0) {
            builder.addEncodedQueryParameter("end_time", String.valueOf(endTime));
        }
        return builder.build();
    }

    public <T, V, X> HealthResponse<V, X> post(T body) {
        // Passes -1 for both bounds, so the URL carries no start_time or end_time parameter.
        return post(body, -1L, -1L);
    }

    /**
     * Returns null when any step throws IOException, including a non-positive status code.
     * Otherwise it returns a response whose success flag depends only on the status code, with the
     * body still unread.
     */
    public <T, V, X> HealthResponse<V, X> post(T body, long startTime, long endTime) {
        HealthResponse<V, X> healthResponse = null;
        HttpUrl serverUrl = getServerUrl(startTime, endTime);
        String url = serverUrl.toString();
        InputStream inputStream = null;
        try {
            mConnection = HealthConnection.getHttpConnection(serverUrl.toString(), mCommonParameter);
            // A null body sends no entity; otherwise the body's runtime class is used as the Gson
            // type.
            byte[] requestBody = body != null ? getHttpEntity(body, body.getClass()) : null;
            mConnection.connectAndSendRequest(requestBody);

            inputStream =  mConnection.getHttpInputStream();
            int statusCode = mConnection.getHttpUrlConnection().getResponseCode();

            // The first checking statement to make sure a valid statuscode is returned.
            if (statusCode <= 0) {
                throw new IOException("The status code is invalid");
            }

            BufferedReader br = HealthConnection.getResponseStream(inputStream);
            JsonReader jr = new JsonReader(br);
            // Lenient mode lets the reader accept slightly malformed JSON from the server instead
            // of failing on it.
            jr.setLenient(true);

            // 200 OK, 304 Not Modified and 204 No Content count as success
            boolean isSuccess = statusCode == 200
                    || statusCode == 304
                    || statusCode == 204;

            if (!isSuccess) {
                LOG.e(AbstractDataSyncTask.TAG,
                        "[RequestID: " + this.mCommonParameter.requestId + "][Error] status code: " + statusCode + " " + url);
            } else {
                LOG.i(AbstractDataSyncTask.TAG,
                        "[RequestID: " + this.mCommonParameter.requestId + "][Success] status code: " + statusCode + " " + url);
            }
            // The reader is handed over open; closing it is left to the caller through
            // HealthResponse.closeStream.
            healthResponse = new HealthResponse<>(isSuccess, statusCode, jr);
        } catch (IOException e) {
            // Only this failure path closes the stream here, since no response object exists yet
            // to own it.
            HealthConnection.closeStream(inputStream);
            LOG.e(AbstractDataSyncTask.TAG, "[RequestID: " + this.mCommonParameter.requestId + "]" + " [Exception] Failed to execute the http request. " + url, e);
        }
        return healthResponse;
    }

    /**
     * A null response or an error body that cannot be parsed records the result with -1 in place
     * of a server rcode. A parsed ErrorEntity goes to processServerErrorResponse, and a missing
     * one goes to processEmptyErrorResponse.
     */
    public void processErrorResponse(HealthResponse<?, HealthResponse.ErrorEntity> response, boolean responseSuccess, long updatedTime) {
        if (response == null) {
            LOG.e(AbstractDataSyncTask.TAG, "The instance of HealthResponse is null.");
            mDataSyncStatus.setSyncedManifestResult(responseSuccess, -1);
            return;
        }

        try {
            HealthResponse.ErrorEntity errorEntity = response.parseErrorEntity(HealthResponse.ErrorEntity.class);
            if (errorEntity != null) {
                processServerErrorResponse(errorEntity, responseSuccess, updatedTime);
            } else {
                processEmptyErrorResponse(responseSuccess);
            }
        } catch (IOException e) {
            LOG.e(AbstractDataSyncTask.TAG,
                    "[Error][Sync] - " + this.mRootId + " Failed to parse ErrorEntity from JSON.");
            mDataSyncStatus.setSyncedManifestResult(responseSuccess, -1);
        }
    }

}
