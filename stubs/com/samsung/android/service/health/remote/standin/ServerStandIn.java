/*
 * Stand-in for the app's servers, which can't be had here: the data server (set, del, get-all,
 * changes, get, clear-all), the manifest server, push activation, the SDK-policy server, the
 * consent server, the user-privacy server and the app store. One HTTP server on this machine (the
 * JDK's com.sun.net.httpserver) keeps what the app sends and answers from what it holds. The app
 * is pointed at it by the system property "health.server.url" (see ServerConstants.serverUrl).
 */
package com.samsung.android.service.health.remote.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ServerStandIn implements Closeable {
    public static final int RCODE_INVALID_ACCESS_TOKEN = 4000001;
    public static final int RCODE_BAD_ACCESS_TOKEN = 19008;
    public static final int RCODE_MANIFEST_NOT_FOUND = 4040011;
    public static final int RCODE_MANIFEST_CN_MISMATCH = 4001001;

    private final HttpServer mServer;
    private final Gson mGson = new Gson();
    /** Server time of each change, so the changes since a time can be told. */
    private long mClock = System.currentTimeMillis();

    /** Account users and the access token each holds. */
    private final Map<String, String> mTokens = new HashMap<>();
    /** Per user, per data type, the rows by datauuid. */
    private final Map<String, Map<String, Map<String, Row>>> mData = new HashMap<>();
    private final Map<String, Long> mInitTimestamps = new HashMap<>();
    private final Map<String, JsonObject> mManifests = new LinkedHashMap<>();
    /** Push registrations: user + push token -> device id, and the token of each device. */
    private final Map<String, String> mDevices = new HashMap<>();
    private final Map<String, JsonObject> mPolicies = new HashMap<>();
    private final Set<String> mBlockedApps = new LinkedHashSet<>();
    private final List<JsonObject> mConsents = new ArrayList<>();
    private final Map<String, Integer> mPrivacyUsers = new HashMap<>();
    private final Set<String> mRestrictedUsers = new LinkedHashSet<>();
    private JsonObject mApp;
    private byte[] mApk;
    private final List<String> mRequests = new ArrayList<>();

    private static class Row {
        JsonObject record;
        long timestamp;
        boolean deleted;
    }

    public ServerStandIn() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Scheme, host and port of this server, for "health.server.url". */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @Override
    public void close() {
        mServer.stop(0);
    }

    // ---- what the server holds, set by whoever runs it ----

    public synchronized void addAccount(String userId, String token) {
        mTokens.put(userId, token);
    }

    public synchronized void putManifest(String id, int version, int cn, String pushId, String xml) {
        JsonObject manifest = new JsonObject();
        manifest.addProperty("manifest_id", id);
        manifest.addProperty("manifest_ver", version);
        manifest.addProperty("manifest_cn", cn);
        manifest.addProperty("push_id", pushId);
        manifest.addProperty("data", xml);
        mManifests.put(id, manifest);
    }

    public synchronized void putPolicy(String packageName, JsonObject policy) {
        mPolicies.put(packageName, policy);
    }

    public synchronized void blockApp(String packageName) {
        mBlockedApps.add(packageName);
    }

    public synchronized void setRestricted(String userId, boolean restricted) {
        if (restricted) {
            mRestrictedUsers.add(userId);
        } else {
            mRestrictedUsers.remove(userId);
        }
    }

    public synchronized void publishApp(String appId, int versionCode, String signature, byte[] apk) {
        mApp = new JsonObject();
        mApp.addProperty("appId", appId);
        mApp.addProperty("versionCode", versionCode);
        mApp.addProperty("signature", signature);
        mApk = apk;
    }

    // ---- what the server was sent, for whoever runs it ----

    public synchronized List<JsonObject> rows(String userId, String dataType) {
        List<JsonObject> rows = new ArrayList<>();
        for (Row row : table(userId, dataType).values()) {
            if (!row.deleted) {
                rows.add(row.record);
            }
        }
        return rows;
    }

    /** Stores a row as if another device of the user had sent it. */
    public synchronized void putRow(String userId, String dataType, JsonObject record) {
        store(userId, dataType, record);
    }

    public synchronized List<JsonObject> consents() {
        return new ArrayList<>(mConsents);
    }

    public synchronized Integer privacyUserId(String userId) {
        return mPrivacyUsers.get(userId);
    }

    public synchronized String deviceOf(String userId) {
        for (Map.Entry<String, String> device : mDevices.entrySet()) {
            if (device.getKey().startsWith(userId + ":")) {
                return device.getValue();
            }
        }
        return null;
    }

    /** "METHOD path" of every request, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(mRequests);
    }

    /**
     * The data of a push message for the manifests with the given push id, as the push service
     * hands it to a device registered for the user with that push token.
     */
    public synchronized Map<String, String> syncPushMessage(String userId, String pushToken, String pushId) {
        Map<String, String> message = new HashMap<>();
        message.put("category", "sync");
        message.put("data", "{\"cidList\":\"" + pushId + "\"}");
        message.put("signature", sha256(userId + ":" + pushToken));
        return message;
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        synchronized (this) {
            mRequests.add(exchange.getRequestMethod() + " " + path);
            try {
                route(exchange, path, query, body);
            } catch (RuntimeException e) {
                send(exchange, 500, error(-1, String.valueOf(e)));
            }
        }
    }

    private void route(HttpExchange exchange, String path, Map<String, String> query, String body) throws IOException {
        if (path.startsWith("/data/v1/")) {
            data(exchange, path.substring("/data/v1/".length()), query, body);
        } else if (path.equals("/shealth/v1/manifest/get")) {
            JsonArray list = new JsonArray();
            for (JsonElement id : json(body).getAsJsonArray("manifest_ids")) {
                JsonObject manifest = mManifests.get(id.getAsString());
                if (manifest != null) {
                    list.add(manifest);
                }
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            send(exchange, 200, result.toString());
        } else if (path.equals("/user/v6/activate")) {
            String userId = header(exchange, "x-sc-uid");
            if (!validToken(userId, header(exchange, "x-sc-access-token"))) {
                send(exchange, 400, error(RCODE_BAD_ACCESS_TOKEN, "bad access token"));
                return;
            }
            String key = userId + ":" + json(body).get("pushToken").getAsString();
            mDevices.putIfAbsent(key, "dvc-" + (mDevices.size() + 1));
            JsonObject result = new JsonObject();
            result.addProperty("dvcId", mDevices.get(key));
            result.addProperty("expireTime", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
            result.addProperty("rcode", 0);
            send(exchange, 200, result.toString());
        } else if (path.endsWith("/sdp/policies")) {
            JsonObject policy = mPolicies.get(query.get("serviceId"));
            send(exchange, policy == null ? 204 : 200, policy == null ? "" : policy.toString());
        } else if (path.endsWith("/sdp/blocklist")) {
            send(exchange, 200, mGson.toJson(mBlockedApps));
        } else if (path.equals("/v1.0/consent")) {
            if (userOfToken(header(exchange, "at")) == null) {
                send(exchange, 401, error(RCODE_INVALID_ACCESS_TOKEN, "invalid access token"));
                return;
            }
            for (JsonElement consent : JsonParser.parseString(body).getAsJsonArray()) {
                mConsents.add(consent.getAsJsonObject());
            }
            send(exchange, 200, "");
        } else if (path.startsWith("/v1.0/users")) {
            privacy(exchange, path, body);
        } else if (path.startsWith("/stub/") || path.endsWith("getCNVasURL.as")) {
            appStore(exchange, path, query);
        } else {
            send(exchange, 404, error(-1, "no such endpoint " + path));
        }
    }

    private void data(HttpExchange exchange, String tail, Map<String, String> query, String body) throws IOException {
        if (tail.equals("clear-all")) {
            String userId = query.get("uid");
            if (!validToken(userId, query.get("access_token"))) {
                send(exchange, 401, error(RCODE_INVALID_ACCESS_TOKEN, "invalid access token"));
                return;
            }
            mData.remove(userId);
            mInitTimestamps.put(userId, ++mClock);
            JsonObject result = new JsonObject();
            result.addProperty("init_timestamp", mClock);
            send(exchange, 200, result.toString());
            return;
        }
        String userId = header(exchange, "X-SC-UID");
        if (!validToken(userId, header(exchange, "X-SC-ACCESS-TOKEN"))) {
            send(exchange, 401, error(RCODE_INVALID_ACCESS_TOKEN, "invalid access token"));
            return;
        }
        int slash = tail.lastIndexOf('/');
        String dataType = tail.substring(0, slash);
        String method = tail.substring(slash + 1);
        if (!mManifests.containsKey(dataType)) {
            send(exchange, 404, error(RCODE_MANIFEST_NOT_FOUND, "manifest not found: " + dataType));
            return;
        }
        // A client on an older change number of the manifest is told to fetch the latest first.
        String cn = query.get("manifest_cn");
        if (cn != null && Integer.parseInt(cn) != mManifests.get(dataType).get("manifest_cn").getAsInt()) {
            send(exchange, 400, error(RCODE_MANIFEST_CN_MISMATCH, "manifest_cn is not the latest: " + dataType));
            return;
        }
        JsonObject request = body.isEmpty() ? new JsonObject() : json(body);
        JsonObject result = new JsonObject();
        result.addProperty("manifest_cn", mManifests.get(dataType).get("manifest_cn").getAsInt());
        switch (method) {
            case "set":
                for (JsonElement record : request.getAsJsonArray("records")) {
                    store(userId, dataType, record.getAsJsonObject());
                }
                result.add("fails", new JsonArray());
                break;
            case "del":
                for (JsonElement record : request.getAsJsonArray("records")) {
                    Row row = table(userId, dataType).get(record.getAsJsonObject().get("datauuid").getAsString());
                    if (row != null) {
                        row.deleted = true;
                        row.timestamp = ++mClock;
                        row.record.add("update_time", record.getAsJsonObject().get("update_time"));
                    }
                }
                break;
            case "get-all":
            case "changes": {
                long start = query.containsKey("start_timestamp") ? Long.parseLong(query.get("start_timestamp")) : -1L;
                List<Row> rows = new ArrayList<>();
                for (Row row : table(userId, dataType).values()) {
                    boolean wanted = method.equals("get-all") ? !row.deleted : row.timestamp > start;
                    if (wanted) {
                        rows.add(row);
                    }
                }
                rows.sort((a, b) -> Long.compare(a.timestamp, b.timestamp));
                int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
                int limit = Integer.parseInt(query.getOrDefault("limit", "1000"));
                int end = Math.min(rows.size(), offset + limit);
                JsonArray page = new JsonArray();
                for (Row row : rows.subList(Math.min(offset, end), end)) {
                    if (method.equals("get-all")) {
                        page.add(row.record);
                    } else {
                        JsonObject change = new JsonObject();
                        change.add("datauuid", row.record.get("datauuid"));
                        change.addProperty("action", row.deleted ? 0 : 1);
                        change.add("update_time", row.record.get("update_time"));
                        page.add(change);
                    }
                }
                result.addProperty("synced_timestamp", mClock);
                result.addProperty("init_timestamp", mInitTimestamps.getOrDefault(userId, 0L));
                if (end < rows.size()) {
                    result.addProperty("next_offset", String.valueOf(end));
                }
                result.add(method.equals("get-all") ? "records" : "changes", page);
                break;
            }
            case "get": {
                JsonArray records = new JsonArray();
                for (JsonElement id : request.getAsJsonArray("ids")) {
                    Row row = table(userId, dataType).get(id.getAsString());
                    if (row != null && !row.deleted) {
                        records.add(row.record);
                    }
                }
                result.add("records", records);
                break;
            }
            default:
                send(exchange, 404, error(-1, "no such method " + method));
                return;
        }
        send(exchange, 200, result.toString());
    }

    private void privacy(HttpExchange exchange, String path, String body) throws IOException {
        String userId = userOfToken(header(exchange, "at"));
        if (userId == null) {
            send(exchange, 401, error(RCODE_INVALID_ACCESS_TOKEN, "invalid access token"));
            return;
        }
        JsonObject result = new JsonObject();
        if (path.equals("/v1.0/users/launch")) {
            if (!mPrivacyUsers.containsKey(json(body).get("guid").getAsString())) {
                send(exchange, 404, error(-1, "unknown user"));
                return;
            }
            result.addProperty("rp_status", mRestrictedUsers.contains(userId) ? 1 : 0);
        } else {
            mPrivacyUsers.putIfAbsent(json(body).get("guid").getAsString(), mPrivacyUsers.size() + 1);
            result.addProperty("id", mPrivacyUsers.get(json(body).get("guid").getAsString()));
        }
        send(exchange, 200, result.toString());
    }

    private void appStore(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.endsWith("getCNVasURL.as")) {
            sendXml(exchange, "<result><serverURL>" + url() + "/</serverURL></result>");
        } else if (path.equals("/stub/stubUpdateCheck.as")) {
            // 2: a newer version is published, 1: the caller is up to date.
            boolean newer = mApp != null && mApp.get("appId").getAsString().equals(query.get("appId"))
                    && mApp.get("versionCode").getAsInt() > Integer.parseInt(query.getOrDefault("versionCode", "0"));
            sendXml(exchange, "<result><appId>" + query.get("appId") + "</appId><resultCode>" + (newer ? 2 : 1)
                    + "</resultCode><resultMsg>" + (newer ? "update" : "latest") + "</resultMsg>"
                    + (newer ? "<versionCode>" + mApp.get("versionCode").getAsInt() + "</versionCode>" : "") + "</result>");
        } else if (path.equals("/stub/stubDownload.as")) {
            if (mApp == null || !mApp.get("appId").getAsString().equals(query.get("appId"))) {
                sendXml(exchange, "<result><appId>" + query.get("appId") + "</appId><resultCode>0</resultCode><resultMsg>no app</resultMsg></result>");
                return;
            }
            sendXml(exchange, "<result><appId>" + query.get("appId") + "</appId><resultCode>1</resultCode><resultMsg>ok</resultMsg>"
                    + "<downloadURI>" + url() + "/stub/apk/" + query.get("appId") + ".apk</downloadURI>"
                    + "<versionCode>" + mApp.get("versionCode").getAsInt() + "</versionCode>"
                    + "<contentSize>" + mApk.length + "</contentSize>"
                    + "<signature>" + mApp.get("signature").getAsString() + "</signature></result>");
        } else if (path.startsWith("/stub/apk/") && mApk != null) {
            exchange.sendResponseHeaders(200, mApk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(mApk);
            }
        } else {
            send(exchange, 404, "");
        }
    }

    // ---- helpers ----

    private void store(String userId, String dataType, JsonObject record) {
        Row row = new Row();
        row.record = record;
        row.timestamp = ++mClock;
        table(userId, dataType).put(record.get("datauuid").getAsString(), row);
    }

    private Map<String, Row> table(String userId, String dataType) {
        return mData.computeIfAbsent(userId, u -> new HashMap<>()).computeIfAbsent(dataType, t -> new LinkedHashMap<>());
    }

    private boolean validToken(String userId, String token) {
        return userId != null && token != null && token.equals(mTokens.get(userId));
    }

    private String userOfToken(String token) {
        for (Map.Entry<String, String> account : mTokens.entrySet()) {
            if (account.getValue().equals(token)) {
                return account.getKey();
            }
        }
        return null;
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static String error(int rcode, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("rcode", rcode);
        error.addProperty("rmsg", message);
        return error.toString();
    }

    private static Map<String, String> query(String rawQuery) {
        if (rawQuery == null || rawQuery.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, status == 204 || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendXml(HttpExchange exchange, String xml) throws IOException {
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sha256(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
