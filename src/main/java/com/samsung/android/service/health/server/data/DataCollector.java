/*
 * Builds the up-sync and delete request payloads for one data type's local table. getSetEntity
 * reads the last successful upload time and builds a DataQuery that selects non-deleted rows
 * modified since then, or rows at the same timestamp after the last uploaded uuid. collectSyncData
 * then walks the cursor, turning each row into a property map through parseSetDataCursor, and
 * stops at the page limit or when isBufferFull reports the byte budget is reached. The last row's
 * modified time and uuid go into the SetEntity so the next call can resume from there.
 * getDeleteEntity separately gathers rows flagged deleted in a time window and splits them into
 * requests of 600. The manifest, sync-time store, database and configuration are fetched once in
 * the constructor and shared by every call.
 */
package com.samsung.android.service.health.server.data;

import static com.samsung.android.service.health.server.data.AbstractDataSyncTask.TAG;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Base64;

import androidx.collection.ArrayMap;

import com.samsung.android.service.health.base.contract.ManifestProvider;
import com.samsung.android.service.health.base.data.datamanifest.DataManifest;
import com.samsung.android.service.health.base.data.datamanifest.DataManifest.Property;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.data.GenericDatabaseManager;
import com.samsung.android.service.health.remote.common.ServerSyncConfiguration;
import com.samsung.android.service.health.remote.di.RemoteStoreProvider;
import com.samsung.android.service.health.runtime.contract.database.SamsungSQLiteSecureDatabase;
import com.samsung.android.service.health.server.common.SyncTimeStore;
import com.samsung.android.service.health.server.di.DataSyncProvider;
import com.samsung.android.service.health.server.entity.Alias;
import com.samsung.android.service.health.server.entity.HealthRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

public class DataCollector {

    /**
     * Manifest for mRootId, loaded once in the constructor; it supplies the table name and the
     * property map each row is parsed against.
     */
    public final DataManifest mManifest;

    public final String mRootId;

    /**
     * True when the manifest has a file property; it raises the byte limits in isBufferFull.
     */
    public final boolean mFileType;

    /**
     * Supplies the per-type page size that collectSyncData passes as the query LIMIT.
     */
    public final ServerSyncConfiguration mServerSyncConfiguration;

    public final ManifestProvider mDataManifestManager;

    public final GenericDatabaseManager mGenericDatabaseManager;

    /**
     * Source of the last successful upload time, the last uploaded uuid and the same-timestamp
     * pagination flag that shape each query.
     */
    public final SyncTimeStore mSyncTimeStore;

    /**
     * Accumulates an SQL selection, its bound arguments and a sort column; every builder appends
     * to one StringBuilder, so call order decides the text: updateIfNotAllDataUpload first, then
     * updateSameModifiedTime, then toSelection once. Example with upload-all false and a time
     * range: "sync_status = 0 AND last_modified_time >= ? AND last_modified_time <= ? AND
     * delete_flag = 0".
     */
    public static class DataQuery {

        public final String rootId;

        public final String dataUuidColumnName;

        public final StringBuilder where = new StringBuilder();

        /**
         * Values bound to the "?" placeholders in the order they were appended; set by
         * updateSameModifiedTime.
         */
        public String[] selectionArgs;

        public String sortColumn;

        public DataQuery(String rootId) {
            this.rootId = rootId;
            this.dataUuidColumnName = "datauuid";
        }

        /**
         * Appends the non-deleted filter on each call, so a second call would repeat the clause;
         * collectSyncData calls it once.
         */
        public String toSelection() {

            where.append(" AND ").append("delete_flag")
                    .append(" = ").append(0);
            return where.toString();
        }

        /**
         * The appended prefix ends in " AND ", which reads as valid SQL only when another clause
         * follows, as updateSameModifiedTime supplies.
         */
        public void updateIfNotAllDataUpload(boolean allDataUploaded) {
            if (!allDataUploaded) {
                where.append("sync_status")
                        .append(" = ").append(0).append(" AND ");
            }
        }

        /**
         * Normally selects the inclusive window from..now ordered by modification time; when the
         * previous page stopped inside one timestamp, it switches to that timestamp ordered by
         * uuid, and now goes unused.
         */
        public void updateSameModifiedTime(boolean isSameLastModifiedTime, String lastUpsyncedUuid, long from, long now) {
            if (!isSameLastModifiedTime) {
                where.append("last_modified_time").append(" >= ?")
                        .append(" AND ")
                        .append("last_modified_time").append(" <= ?");
                selectionArgs = new String[] { String.valueOf(from), String.valueOf(now) };
                sortColumn = "last_modified_time";
            } else {
                queryForSameModifiedTime(lastUpsyncedUuid, from);
                sortColumn = dataUuidColumnName;
            }
        }

        /**
         * Example: from 1000 and uuid "b" give "last_modified_time = ? AND datauuid > ?" with args
         * ["1000", "b"]; an empty or null uuid drops the uuid clause and matches every row at that
         * timestamp.
         */
        public final void queryForSameModifiedTime(String lastUpsyncedUuid, long from) {
            LOG.i(TAG, "[SET][Sync] - " + rootId
                    + " [from = now] Pagination in the same last modified time.");
            where.append("last_modified_time").append(" = ?");
            if (!TextUtils.isEmpty(lastUpsyncedUuid)) {
                LOG.i(TAG, "[SET][Sync] - " + rootId + " [from = now] Pagination with (from) and (lastUpsyncedUuid)");
                where.append(" AND ")
                        .append(dataUuidColumnName).append(" > ?");
                selectionArgs = new String[] { String.valueOf(from), lastUpsyncedUuid };
            } else {
                LOG.i(TAG, "SET_SYNC" + rootId + " [from = now] Pagination with (from)");
                selectionArgs = new String[] { String.valueOf(from) };
            }
        }
    }

    /**
     * Pairs an alias with a property map; parseSetDataCursor prefixes each property name with the
     * alias when the alias is non-empty.
     */
    public static class AliasMap {

        public final Alias mAlias;

        public final Map<String, Property> mProperties;

        public AliasMap(Alias alias, Map<String, Property> properties) {
            mAlias = alias;
            mProperties = properties;
        }

        public static AliasMap of(Alias alias, DataManifest manifest) {
            return new AliasMap(alias, manifest.newPropertyMap());
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("AliasMap")
                    .append("{")
                    .append("mAlias=").append(mAlias).append(", ")
                    .append("mProperties=").append(mProperties)
                    .append("}");
            return builder.toString();
        }
    }

    /**
     * Resolves all collaborators from the context once; mFileType is derived from the manifest
     * right after it is looked up.
     */
    public DataCollector(Context context, String rootId) {
        mRootId = rootId;
        mSyncTimeStore = DataSyncProvider.getSyncTimeStore(context);
        mDataManifestManager = RemoteStoreProvider.getDataManifestManager(context);
        mGenericDatabaseManager = RemoteStoreProvider.getGenericDatabaseManager(context);
        mServerSyncConfiguration = RemoteStoreProvider.getServerSyncConfiguration(context);
        mManifest = mDataManifestManager.getDataManifest(mRootId);
        mFileType = mManifest.hasFileProperty();
    }

    public static DataCollector of(Context context, String rootId) {
        return new DataCollector(context, rootId);
    }

    /**
     * Returns null when no alias map exists or the query throws SQLiteException; otherwise the
     * batch runs from the last successful upload time to now.
     */
    public HealthRequest.SetEntity getSetEntity(long now, boolean allDataUpload) {
        long from = mSyncTimeStore.getLastUploadSuccess(mRootId);
        LOG.i(TAG, "To upload data " + mRootId + " from " + new Date(from) + " to " + new Date(now));

        List<AliasMap> list = getImportedManifestList();
        if (list.isEmpty()) {
            LOG.e(TAG, "Failed to find the data type -  " + mRootId);
            return null;
        }

        String tableName = mManifest.getTableName();
        try {
            return collectSyncData(tableName, list, from, now, allDataUpload);
        } catch (SQLiteException e) {
            LOG.e(TAG, "Failed to query the items to upload", e);
            return null;
        }
    }

    /**
     * Produces a single entry, built from mRootId with an empty second Alias argument and the
     * whole manifest property map.
     */
    public final List<AliasMap> getImportedManifestList() {
        List<AliasMap> list = new ArrayList<>();
        Alias alias = new Alias(mRootId, "");
        list.add(AliasMap.of(alias, mManifest));

        return list;
    }

    // Byte limits for one up-sync request; data types with files get larger limits.
    public final boolean isBufferFull(int recordByteLength, int totalByteLength) {
        // Example: a non-file type stops once the running total reaches 2,097,152 bytes (2 MiB) or
        // one record reaches 1,048,576 (1 MiB); file types allow 5 MiB in total and 2 MiB per
        // record.
        int totalByteLengthLimit = 2097152;
        int maxRecordByteLimitUpSync = 1048576;
        if (mFileType) {
            totalByteLengthLimit = 5242880;
            maxRecordByteLimitUpSync = 2097152;
        }
        return totalByteLength >= totalByteLengthLimit || recordByteLength >= maxRecordByteLimitUpSync;
    }

    /**
     * Runs one page of the up-sync: the configured page size is the query LIMIT, and the byte
     * budget may cut the page shorter.
     */
    public final HealthRequest.SetEntity collectSyncData(String tableName, List<AliasMap> importedList,
                                                    long from, long now, boolean allDataUpload) {
        int totalByteLength = 0;
        int recordByteLength = 0;
        long lastUpSyncedTime = 0L;
        String lastUpSyncedUuid = null;
        boolean recordCountLimited = false;
        // True when the previous page ended inside a single last_modified_time, so this page
        // continues within that timestamp, ordered by uuid.
        boolean isSameLastModifiedTime = mSyncTimeStore.isSameLastModifiedTime(mRootId);
        SamsungSQLiteSecureDatabase db =
                (SamsungSQLiteSecureDatabase) mGenericDatabaseManager.getWritableDatabase().blockingGet();

        DataQuery query = new DataQuery(mRootId);
        query.updateIfNotAllDataUpload(allDataUpload);
        query.updateSameModifiedTime(isSameLastModifiedTime, mSyncTimeStore.getLastUploadUuid(mRootId), from, now);

        int limit = mServerSyncConfiguration.getMaxRecordLimitToUpSync(mRootId);
        List<Map<String, Object>> resultList = Collections.emptyList();
        try (Cursor cursor = db.query(
                tableName, null, query.toSelection(),
                query.selectionArgs, null, null, query.sortColumn, String.valueOf(limit))) {
            // An empty result leaves resultList empty, lastUpSyncedTime at 0 and lastUpSyncedUuid
            // null.
            if (cursor != null && cursor.getCount() > 0) {
                resultList = new ArrayList<>();

                // The row that pushes the totals over a limit is still added before the loop
                // stops, so a non-empty page always holds at least one row, however large.
                for (cursor.moveToFirst(); ; ) {
                    ArrayMap<String, Object> resultMap = new ArrayMap<>();
                    for (AliasMap aliasMap : importedList) {
                        Alias alias = aliasMap.mAlias;
                        Map<String, Property> properties = aliasMap.mProperties;

                        // Each alias writes its own prefixed properties into the same resultMap
                        // for this row.
                        recordByteLength = parseSetDataCursor(resultMap, alias.alias, properties, cursor);
                        totalByteLength += recordByteLength;
                    }
                    resultList.add(resultMap);
                    if (isBufferFull(recordByteLength, totalByteLength)) {
                        LOG.i(TAG, "[SET][Sync] - " + mRootId + " Buffer Full.. " + "total record size/count: "
                                + totalByteLength + "/" + resultList.size() + " current record size: "
                                + recordByteLength);
                        recordCountLimited = true;
                        break;
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }

                // When the rows ran out, moveToNext has left the cursor past the end, so
                // moveToLast points it back at the final row included; when the buffer filled, the
                // cursor already rests on the last row added.
                if (!recordCountLimited) {
                    cursor.moveToLast();
                }

                int indexLastModifiedTime = cursor.getColumnIndexOrThrow("last_modified_time");
                int indexDataUuid = cursor.getColumnIndexOrThrow("datauuid");
                if (indexLastModifiedTime != -1 && indexDataUuid != -1) {
                    // These values mark the resume point that the SetEntity carries into the next
                    // page.
                    lastUpSyncedTime = cursor.getLong(indexLastModifiedTime);
                    lastUpSyncedUuid = cursor.getString(indexDataUuid);
                } else {
                    LOG.e(TAG, "Failed to get last_modified_time or data uuid.");
                    return null;
                }
            }
        }

        List<Alias> aliasList = getAliasList(importedList);

        int writeCount = resultList.size();
        // Example: with limit 500, 500 rows and no buffer cut give false, because more rows may
        // exist; 320 rows give true; a buffer cut gives false, since it implies at least one row
        // was read.
        boolean isLast = writeCount == 0 || (!recordCountLimited && limit > writeCount);
        HealthRequest.SetEntity setEntity =
                new HealthRequest.SetEntity(aliasList, mRootId, resultList, lastUpSyncedUuid, from, now);
        setEntity.updateUpSyncCheck(lastUpSyncedTime, isLast, isSameLastModifiedTime);

        logCollectResult(setEntity, isLast, writeCount);
        return setEntity;
    }

    /**
     * The first branch reads the entity's own isLast flag after updateUpSyncCheck; the other two
     * fall back to the locally computed isLast.
     */
    public final void logCollectResult(HealthRequest.SetEntity setEntity, boolean isLast, int writeCount) {
        if (setEntity.isLast()) {
            LOG.i(TAG, "[SET][Sync] - " + mRootId + " Query the data in local DB - completed"
                           + " - size " + writeCount);
        } else if (isLast) {
            LOG.i(TAG, "[SET][Sync] - " + mRootId + " [from = now] Query the data in local DB. size - " + writeCount);
        } else {
            LOG.i(TAG, "[SET][Sync] - " + mRootId + " [from = now] pagination for up-sync. time: "
                           + new Date(setEntity.now) + ", uuid: " + setEntity.lastUpSyncedUuid);
        }
    }

    /**
     * Drops entries whose alias string is empty, so an unprefixed map adds nothing to the
     * request's alias list.
     */
    public final List<Alias> getAliasList(List<AliasMap> importedList) {
        return importedList.stream()
                .filter(aliasMap -> !TextUtils.isEmpty(aliasMap.mAlias.alias))
                .map(aliasMap -> aliasMap.mAlias)
                .collect(Collectors.toList());
    }

    // Returns an estimated byte size of the record, counting two bytes per character.
    public final int parseSetDataCursor(Map<String, Object> resultMap, String alias,
                        Map<String, Property> properties, Cursor cursor) {
        // Each property also adds two bytes per character of its key; for example, the string
        // "abc" under key "name" counts 6 + 8 = 14, and a long under the same key counts 8 + 8 =
        // 16.
        int totalByteLength = 0;
        for (Map.Entry<String, Property> entry : properties.entrySet()) {
            Object valueToPutInMap = null;
            String key = entry.getKey();
            Property property = entry.getValue();

            // Throws when the manifest lists a property that the table's columns lack.
            int columnIndex = cursor.getColumnIndexOrThrow(key);
            // A SQL NULL skips the switch and is stored as a null value under the key; only the
            // key length is counted for it.
            if (!cursor.isNull(columnIndex)) {
                switch (property.type) {
                    case 0:
                        String str = cursor.getString(columnIndex);
                        valueToPutInMap = str;
                        if (str != null) {
                            int value = valueToPutInMap.toString().length() * 2;
                            totalByteLength += value;
                        }
                        break;
                    case 1:
                        valueToPutInMap = cursor.getLong(columnIndex);
                        totalByteLength += Long.BYTES;
                        break;
                    case 2:
                        valueToPutInMap = cursor.getDouble(columnIndex);
                        totalByteLength += Double.BYTES;
                        break;
                    // Blobs travel as Base64 without line breaks, so their estimate is two bytes
                    // per encoded character, about a third more characters than raw bytes.
                    case 3:
                        byte[] blobBytes = cursor.getBlob(columnIndex);
                        if (blobBytes != null) {
                            String encodedImageString = Base64.encodeToString(blobBytes, Base64.NO_WRAP);
                            valueToPutInMap = encodedImageString;
                            if (encodedImageString != null) {
                                int value = valueToPutInMap.toString().length() * 2;
                                totalByteLength += value;
                            }
                        }
                        break;
                    // A file property stores its name under the property key and the Base64 file
                    // content under a separate "__name_blob" key; a null name skips even the name
                    // key through continue, while an empty name keeps the key but reads no file.
                    case 4:
                        String fileName = cursor.getString(columnIndex);
                        valueToPutInMap = fileName;
                        if (fileName == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(fileName)) {
                            totalByteLength += putHiddenFileObject(resultMap, getFilePropertyNameWithAlias(alias,
                                    property.name), getHiddenFileObject(fileName));
                        }
                        break;
                }
            }
            String propertyNameWithAlias = getPropertyNameWithAlias(alias, property.name);
            resultMap.put(propertyNameWithAlias, valueToPutInMap);
            totalByteLength += propertyNameWithAlias.length() * 2;
        }
        return totalByteLength;
    }

    /**
     * Returns 0 and adds nothing when value is null, so a file that could not be read only loses
     * its blob key.
     */
    public final int putHiddenFileObject(Map<String, Object> resultMap, String key, String value) {
        int length = 0;
        LOG.i(TAG, "Add the property: " + key);

        if (value != null) {
            length = value.length() * 2;
            LOG.i(TAG, "FILE size to up sync - " + value.length() + " - " + mRootId);
            resultMap.put(key, value);
        }
        return length;
    }

    /**
     * Turns every read failure into null after logging, so one unreadable file does not abort the
     * page.
     */
    public final String getHiddenFileObject(String fileName) {
        String fileBytes = null;
        try {
            fileBytes = getDataForFileType(mRootId, fileName);
        } catch (IOException e) {
            LOG.e(TAG, "Failed to get bytes from file : " + fileName, e);
        } catch (Exception e) {
            LOG.e(TAG, "File error is occurred : " + fileName, e);
        }
        return fileBytes;
    }

    /**
     * Example: alias "a." with "name" gives "a.name"; an empty alias leaves the name unchanged.
     */
    public static String getPropertyNameWithAlias(String alias, String propertyName) {
        if (!alias.isEmpty()) {
            return alias + propertyName;
        }
        return propertyName;
    }

    /**
     * Example: "photo" becomes "__photo_blob", then gets the alias prefix if one is set.
     */
    public static String getFilePropertyNameWithAlias(String alias, String propertyName) {
        return getPropertyNameWithAlias(alias, "__" + propertyName + "_blob");
    }

    /**
     * Joins the base path and the file name with no separator, reads the file with one read call
     * into a buffer sized from File.length, and Base64-encodes the buffer; a short read is logged
     * and the buffer is still encoded.
     */
    public final String getDataForFileType(String rootId, String fileName) throws IOException {
        String path = mDataManifestManager.getBasePathForFileType(rootId).blockingGet();
        if (TextUtils.isEmpty(path)) {
            LOG.e(TAG, "Failed to get file path." + fileName);
            return null;
        }

        File fileBytes = new File(path + fileName);
        int size = (int) fileBytes.length();
        byte[] bytes = new byte[size];
        try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(fileBytes))) {
            int bytesRead = buf.read(bytes, 0, bytes.length);
            if (bytesRead != size) {
                LOG.e(TAG, "File size read failure for " + fileName);
            }
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * from and now pass through unchanged, so the caller chooses the delete window, unlike
     * getSetEntity, which reads its start from the sync-time store.
     */
    public List<HealthRequest.DeleteEntity> getDeleteEntity(long from, long now) {
        LOG.i(TAG, "To delete data " + mRootId + " from " + new Date(from) + " to " + new Date(now));

        return collectDeletedData(from, now);
    }

    /**
     * Reads only the uuid and update_time of rows flagged deleted within [from, now], unordered
     * and without a row limit; an SQLiteException or no match yields an empty list.
     */
    public final List<Map<String, Object>> collectDeletedData0(long from, long now) {
        String[] projections = { "datauuid", "update_time" };
        String selection = getDeleteSelection();
        String[] selectionArgs = new String[] { String.valueOf(from), String.valueOf(now)};

        SamsungSQLiteSecureDatabase db =
                (SamsungSQLiteSecureDatabase) mGenericDatabaseManager.getReadableDatabase().blockingGet();
        List<Map<String, Object>> outList = Collections.emptyList();
        try (Cursor cursor =
                        db.query(mManifest.getTableName(), projections, selection, selectionArgs, null, null, null,
                                null)) {
            if (cursor.getCount() > 0) {
                outList = parseDeleteDataCursor(cursor);
            }
        } catch (SQLiteException e) {
            LOG.e(TAG, "Failed to query the items to delete", e);
            return Collections.emptyList();
        }

        if (outList.isEmpty()) {
            return Collections.emptyList();
        }

        LOG.i(TAG, "query the data to delete in local DB - " + outList.size());
        return outList;
    }

    /**
     * The cursor starts before the first row, so moveToNext visits every row once; the initial
     * capacity matches the 600-row chunk size used by collectDeletedData.
     */
    public static List<Map<String, Object>> parseDeleteDataCursor(Cursor cursor) {
        List<Map<String, Object>> resultList = new ArrayList<>(600);

        while (cursor.moveToNext()) {
            Map<String, Object> resultMap = new ArrayMap<>();
            String dataUuid = cursor.getString(cursor.getColumnIndexOrThrow("datauuid"));
            long updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));

            resultMap.put("datauuid", dataUuid);
            resultMap.put("update_time", updateTime);
            resultList.add(resultMap);
        }
        return resultList;
    }

    // Splits the deleted records into chunks of 600 per request.
    public final List<HealthRequest.DeleteEntity> collectDeletedData(long from, long now) {
        // Example: 1,300 deleted rows become chunks of 600, 600 and 100, giving three DeleteEntity
        // objects that share the same from and now; no rows give an empty list.
        List<Map<String, Object>> resultList = collectDeletedData0(from, now);
        List<List<Map<String, Object>>> choppedList = new ArrayList<>(600);
        int i = 0;
        for (Map<String, Object> item : resultList) {
            // A new chunk opens whenever the running index is a multiple of 600, so the first item
            // always opens one and no chunk stays empty.
            if (i++ % 600 == 0) {
                choppedList.add(new ArrayList<>());
            }
            choppedList.get(choppedList.size() - 1).add(item);
        }

        List<HealthRequest.DeleteEntity> deleteList = new ArrayList<>();
        for (List<Map<String, Object>> list : choppedList) {
            if (!list.isEmpty()) {
                deleteList.add(new HealthRequest.DeleteEntity(list, from, now));
            }
        }

        return deleteList;
    }

    /**
     * Produces "update_time >= ? AND update_time <= ? AND delete_flag = 1", whose two placeholders
     * take from and now in that order.
     */
    public final String getDeleteSelection() {
        String updateTimeFrom = "update_time" + " >= ?";
        String updateTimeTo = "update_time" + " <= ?";
        String deleteFlag = "delete_flag" + " = " + 1;

        StringJoiner joiner = new StringJoiner(" AND ");
        joiner.add(updateTimeFrom)
                .add(updateTimeTo)
                .add(deleteFlag);

        return joiner.toString();
    }

}
