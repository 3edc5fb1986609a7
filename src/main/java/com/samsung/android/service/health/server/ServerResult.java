/*
 * Collects the outcome of one server sync per manifest, keyed by data type, plus an interruption
 * flag, counts and locally updated types. After the sync, checkErrorCode reduces the stored codes
 * to one server code and converterErrorCode maps that code to a negative result code.
 * processAndGetFailedManifests lists the manifests that failed. The result map, the local update
 * set and the success counter are concurrent, so results can be added from several threads;
 * isInterrupted and sizeOfManifests are plain fields.
 */
package com.samsung.android.service.health.server;

import android.content.Context;

import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.ServerSyncUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerResult {
    public static final String TAG = LOG.makeTag("Server");
    /**
     * One entry per data type; setSyncedManifestResult replaces any earlier result for the same
     * type.
     */
    public final Map<String, ServerSyncUtil.ServerSyncResult> syncedManifestResult;
    public final int seqId;
    public final Set<String> localUpdateType;
    /**
     * When set, checkErrorCode returns -4 without looking at any result.
     */
    public boolean isInterrupted;
    public int sizeOfManifests;
    public final AtomicInteger sizeOfSuccessManifest;

    public int getSizeOfManifests() {
        return this.sizeOfManifests;
    }

    public void setSizeOfManifests(int sizeOfManifests) {
        this.sizeOfManifests = sizeOfManifests;
    }

    public ServerResult(int seqId) {
        this.seqId = seqId;
        this.syncedManifestResult = new ConcurrentHashMap<>();
        this.setSizeOfManifests(0);
        this.sizeOfSuccessManifest = new AtomicInteger(0);
        this.isInterrupted = false;
        this.localUpdateType = Collections.newSetFromMap(new ConcurrentHashMap<>());
    }

    public boolean isEmpty() {
        return this.syncedManifestResult.isEmpty();
    }

    /**
     * Returns the first blocking code met while scanning: invalid or bad token gives 4000001,
     * dormant 101503, CN mismatch 4001001, deleted or removed user 49201, parse error -3. Other
     * non-zero codes are recorded but scanning goes on, so a later blocking code wins; without
     * one, the last non-zero code seen is returned. A result of 0 means every code was 0 or the
     * map is empty. Map iteration order is not fixed, so among several minor codes the one
     * returned can vary.
     */
    public int checkErrorCode(Context context) {
        int errorCode = 0;
        if (this.isInterrupted) {
            return -4;
        } else {
            for (ServerSyncUtil.ServerSyncResult serverSyncResult : this.syncedManifestResult.values()) {
                // The count field is read as that manifest's server error code.
                int serverErrorCode = serverSyncResult.count;

                // 4000001: invalid access token, 19008: bad access token
                if (serverErrorCode != 4000001 && serverErrorCode != 19008) {
                    // 101503: dormant account
                    if (serverErrorCode == 101503) {
                        errorCode = 101503;

                        LOG.w(TAG, "Found the error code for RCODE_ACCOUNT_DORMANT_USER.");
                        break;
                    }

                    // 4001001: manifest CN mismatch
                    if (serverErrorCode == 4001001) {
                        errorCode = 4001001;

                        EventLog.logDebugWithEvent(context, TAG, "Failure on sync for RCODE_MANIFEST_CN_MISMATCH: " + serverSyncResult.key);
                        break;
                    }

                    // 49203: deleted user, 49201: user removed
                    if (serverErrorCode != 49203 && serverErrorCode != 49201) {
                        if (-3 == serverErrorCode) {
                            errorCode = serverErrorCode;
                            LOG.w(TAG, "Found the error code for data parsing error");
                            break;
                        }

                        // Example: codes 0, 500 and 19008 in that order record 500 first; then
                        // 19008 replaces it with 4000001 and stops the scan.
                        if (0 != serverErrorCode) {
                            errorCode = serverErrorCode;

                            LOG.w(TAG, "Found the error code for minor error : " + serverErrorCode);
                        }
                    } else {
                        errorCode = 49201;

                        LOG.w(TAG, "Found the error code for RCODE_DELETED_USER/RCODE_USER_REMOVED");
                        break;
                    }
                } else {
                    errorCode = 4000001;

                    LOG.w(TAG, "Found the error code for RCODE_INVALID_ACCESS_TOKEN/BAD_ACCESS_TOKEN.");
                    break;
                }
            }

            EventLog.printWithTag(context, TAG, "Check to failure on sync : server error code : " + errorCode);
            return errorCode;
        }
    }

    /**
     * Code 0 counts as success and missing data type codes are only counted. Every other code, -3
     * and the token codes included, adds the result's key to the returned set.
     */
    public Set<String> processAndGetFailedManifests() {
        Set<String> failedManifests = new HashSet<>();
        Collection<ServerSyncUtil.ServerSyncResult> serverSyncResults = this.syncedManifestResult.values();
        int totalCount = serverSyncResults.size();
        int successfulCount = 0;
        int missingDataTypeCount = 0;
        Iterator<ServerSyncUtil.ServerSyncResult> iterator = serverSyncResults.iterator();

        while (iterator.hasNext()) {
            ServerSyncUtil.ServerSyncResult serverSyncResult = iterator.next();
            int errorCode = serverSyncResult.count;

            if (0 == errorCode) {
                ++successfulCount;
            } else if (errorCode == 4000032 || errorCode == 4040011) {
                // Missing data type codes are counted, not reported as failures
                ++missingDataTypeCount;
            } else {
                failedManifests.add(serverSyncResult.key);
            }
        }

        LOG.i(TAG, "[ServerSync] Total manifest : " + totalCount + ", success : " + successfulCount + ", missing : " + missingDataTypeCount);
        return failedManifests;
    }

    public void setSyncedManifestResult(String dataType, boolean isUpdated, boolean moveRawToBackup, boolean restore, int rcode) {
        this.syncedManifestResult.put(dataType, new ServerSyncUtil.ServerSyncResult(dataType, isUpdated, moveRawToBackup, restore, rcode));
    }

    /**
     * Set semantics: adding the same type twice keeps one entry.
     */
    public void updateLocalUpdate(String localUpdateType) {
        this.localUpdateType.add(localUpdateType);
    }

    /**
     * Maps a code from checkErrorCode to a result code: -3 to -18, either token code to -4, 49201
     * to -10 and 101503 to -9. Any other value, including 0, 4001001 and 49203, gives -5. Example:
     * checkErrorCode turns 49203 into 49201, which maps here to -10, while a raw 49203 passed
     * straight in gives -5.
     */
    public static int converterErrorCode(final int errorCode) {
        int realErrorCode = -5;
        switch (errorCode) {
            case -3:
                realErrorCode = -18;
                break;
            case 19008:
            case 4000001:
                realErrorCode = -4;
                break;
            case 49201:
                realErrorCode = -10;
                break;
            case 101503:
                realErrorCode = -9;
                break;
            default:
                realErrorCode = -5;
                break;
        }

        return realErrorCode;
    }
}
