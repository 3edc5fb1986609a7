/*
 * Builds the server URL for each data operation. Every constant appends a
 * data/v1/<dataType>/<operation> path to the base URL, sets the caller's raw query string and then
 * adds parameters specific to that operation. SET, GET and GET_ALL attach the manifest counter
 * stored for the data type. GET_ALL and CHANGES add a record limit, any saved download offset and
 * coldStartable. CHANGES also reads and may reset the stored cold sync time, so building that URL
 * changes state.
 */
package com.samsung.android.service.health.server.common;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.remote.di.RemoteStoreProvider;
import com.samsung.android.service.health.server.di.DataSyncProvider;

import java.util.Locale;

import okhttp3.HttpUrl;

public enum ServerQuery {
   SET("set") {
      public HttpUrl.Builder toUri(Context context, String baseUrl, String dataType, String query, int limit) {
         int manifestCn = RemoteStoreProvider.getManifestSyncStore(context).getManifestCn(dataType);
         HttpUrl.Builder builder = HttpUrl.parse(baseUrl).newBuilder();
         builder.addEncodedPathSegments(String.format(Locale.US, "data/v1/%s/set", new Object[]{dataType}));
         // encodedQuery replaces the whole query, so it must run before the parameters added
         // below; those parameters are appended to it.
         builder.encodedQuery(query);
         builder.addEncodedQueryParameter("manifest_cn", String.valueOf(manifestCn));
         return builder;
      }
   },
   GET("get") {
      public HttpUrl.Builder toUri(Context context, String baseUrl, String dataType, String query, int limit) {
         HttpUrl.Builder builder = HttpUrl.parse(baseUrl).newBuilder();
         builder.addEncodedPathSegments(String.format(Locale.US, "data/v1/%s/get", new Object[]{dataType}));
         builder.encodedQuery(query);
         builder.addEncodedQueryParameter("manifest_cn", String.valueOf(RemoteStoreProvider.getManifestSyncStore(context).getManifestCn(dataType)));
         return builder;
      }
   },
   GET_ALL("get-all") {
      public HttpUrl.Builder toUri(Context context, String baseUrl, String dataType, String query, int limit) {
         int recordLimit;
         // A limit of -1 means the configured maximum for this data type is used; any other value,
         // including 0, is sent as given.
         if (limit == -1) {
            recordLimit = RemoteStoreProvider.getServerSyncConfiguration(context).getMaxRecordLimitToDownSync(dataType);
         } else {
            recordLimit = limit;
         }

         HttpUrl.Builder builder = HttpUrl.parse(baseUrl).newBuilder();
         builder.addEncodedPathSegments(String.format(Locale.US, "data/v1/%s/get-all", new Object[]{dataType}));
         builder.encodedQuery(query);
         builder.addEncodedQueryParameter("manifest_cn", String.valueOf(RemoteStoreProvider.getManifestSyncStore(context).getManifestCn(dataType)));
         builder.addEncodedQueryParameter("limit", String.valueOf(recordLimit));
         String lastDownloadOffset = DataSyncProvider.getSyncTimeStore(context).getLastDownloadOffset(dataType);
         // An empty or null offset is left out. The offset goes through addQueryParameter, so
         // OkHttp encodes it, while the other values are passed as already encoded.
         if (!TextUtils.isEmpty(lastDownloadOffset)) {
            builder.addQueryParameter("offset", lastDownloadOffset);
         }

         builder.addEncodedQueryParameter("coldStartable", "true");
         return builder;
      }
   },
   DELETE("del") {
      public HttpUrl.Builder toUri(Context context, String baseUrl, String dataType, String query, int limit) {
         HttpUrl.Builder builder = HttpUrl.parse(baseUrl).newBuilder();
         // Delete only carries the caller's query, with no manifest counter, limit or offset.
         builder.addEncodedPathSegments(String.format(Locale.US, "data/v1/%s/del", new Object[]{dataType}));
         builder.encodedQuery(query);
         return builder;
      }
   },
   CHANGES("changes") {
      public HttpUrl.Builder toUri(Context context, String baseUrl, String dataType, String query, int limit) {
         SyncTimeStore syncTimeStore = DataSyncProvider.getSyncTimeStore(context);
         long lastDownloadSuccess = syncTimeStore.getLastDownloadSuccess(dataType);
         long coldSyncTime = syncTimeStore.getColdSyncTime(dataType);
         long startTimestamp = lastDownloadSuccess;
         // A pending cold sync time takes precedence once and is then cleared
         if (coldSyncTime > 0L) {
            // The stored cold time is cleared as soon as the URL is built, whether or not a
            // request is made with it.
            syncTimeStore.setColdSyncTime(0L, dataType);
            startTimestamp = coldSyncTime;
         } else if (lastDownloadSuccess <= 0L) {
            startTimestamp = -1L;
         }

         String lastDownloadOffset = syncTimeStore.getLastDownloadOffset(dataType);
         if (limit == -1) {
            limit = RemoteStoreProvider.getServerSyncConfiguration(context).getMaxRecordLimitToDownSync(dataType);
         }

         HttpUrl.Builder builder = HttpUrl.parse(baseUrl).newBuilder();
         builder.addEncodedPathSegments(String.format(Locale.US, "data/v1/%s/changes", new Object[]{dataType}));
         builder.encodedQuery(query);
         // Example: cold time 0 and last success 0 give -1, so no start_timestamp is sent; cold 0
         // and last 5000 send 5000; cold 3000 sends 3000 and resets the stored cold time to 0.
         if (startTimestamp != -1L) {
            builder.addEncodedQueryParameter("start_timestamp", String.valueOf(startTimestamp));
         }

         if (!TextUtils.isEmpty(lastDownloadOffset)) {
            builder.addQueryParameter("offset", lastDownloadOffset);
         }

         builder.addEncodedQueryParameter("limit", String.valueOf(limit));
         builder.addEncodedQueryParameter("coldStartable", "true");
         return builder;
      }
   };

   /**
    * Short operation token that toString returns.
    */
   public final String mMethod;

   private ServerQuery(String method) {
      this.mMethod = method;
   }

   /**
    * Returns the token, for example get-all or del, instead of the constant name.
    */
   public String toString() {
      return this.mMethod;
   }

   /**
    * A limit of -1 asks for the configured maximum, but only GET_ALL and CHANGES read the limit.
    */
   public abstract HttpUrl.Builder toUri(Context context, String baseUrl, String dataType, String query, int limit);
}
