/*
 * Keeps, for one health node, a list of data manifest names, each with the time from which it
 * should be synced, persisted in shared preferences as a delimited string. On construction it
 * loads the stored list and falls back to the node's capability JSON if the list is empty.
 * Candidate lists keyed by message token wait in mTmpDataManifestListMap until saveTempInfo makes
 * one current and persists it.
 */
package com.samsung.android.service.health.deviceinteraction.sync.devicesync;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.deviceinteraction.message.status.HealthNode;
import com.samsung.android.service.health.deviceinteraction.message.util.DiSharedPreferencesHelper;
import com.samsung.android.service.health.deviceinteraction.message.util.LogUtil;
import com.samsung.android.service.health.deviceinteraction.message.util.WLOG;
import com.samsung.android.service.health.deviceinteraction.sync.constant.SyncConstants$SyncDataManifest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastSyncTimeTable {
    private static final String TAG = "SHS#DI#LastSyncTimeTable";

    public final DiSharedPreferencesHelper mPreferencesHelper;
    /**
     * Replaced by reference in saveTempInfo and getLstFromStorage; getSyncTimeTable hands out
     * copies.
     */
    public List<SyncConstants$SyncDataManifest> mSyncDataManifestList = new ArrayList<>();
    public final Map<Integer, List<SyncConstants$SyncDataManifest>> mTmpDataManifestListMap = new ConcurrentHashMap<>();
    public final HealthNode mHealthNode;

    public LastSyncTimeTable(Context context, HealthNode healthNode) {
        mPreferencesHelper = new DiSharedPreferencesHelper(context);
        mHealthNode = healthNode;
        getDefaultDataManifest();
    }

    /**
     * With setDefault, rebuilds the list from capability before copying; the returned list is a
     * shallow copy.
     */
    public List<SyncConstants$SyncDataManifest> getSyncTimeTable(boolean setDefault) {
        if (setDefault) {
            setDataManifestFromCapability();
        }
        return new ArrayList<>(mSyncDataManifestList);
    }

    /**
     * The stored list wins only if it parsed to at least one entry; an empty stored string leads
     * to capability defaults.
     */
    public final void getDefaultDataManifest() {
        boolean isSuccess = getLstFromStorage();
        if (isSuccess) {
            WLOG.i(TAG, "getDefaultDataManifest() success");
        } else {
            setDataManifestFromCapability();
        }
    }

    /**
     * Reads data_sync.data_manifest_policy. Unit "day" sets the time to now minus value days;
     * "count", a missing unit and any other unit give 0. The list is cleared first, so a JSON
     * error partway through leaves only the entries added before it.
     */
    public final void setDataManifestFromCapability() {
        try {
            mSyncDataManifestList.clear();
            JSONObject capabilityJson = mHealthNode.getCapabilityJsonObject();
            JSONArray dataManifests = capabilityJson.getJSONObject("data_sync")
                    .getJSONArray("data_manifest_policy");
            long now = System.currentTimeMillis();
            WLOG.i(TAG, "reading manifest from capability. " + now);
            for (int i = 0; i < dataManifests.length(); i++) {
                JSONObject manifestObject = dataManifests.getJSONObject(i);
                String manifest = manifestObject.getString("manifest");
                // A missing unit becomes an empty string, which falls to the default case.
                String unit = manifestObject.has("unit") ? manifestObject.getString("unit") : "";
                long time;
                switch (unit) {
                    case "day":
                        time = getLimitTime(manifestObject.getInt("value"), now);
                        WLOG.i(TAG, "ManifestPolicyUnit.UNIT_DAY "
                                + manifest + " " + LogUtil.getTimeToString(time));
                        mSyncDataManifestList.add(new SyncConstants$SyncDataManifest(manifest, time));
                        break;
                    case "count":
                        time = manifestObject.getInt("value");
                        WLOG.i(TAG, "NOT_SUPPORT ManifestPolicyUnit.UNIT_COUNT " + time);
                        mSyncDataManifestList.add(new SyncConstants$SyncDataManifest(manifest, 0L));
                        break;
                    default:
                        mSyncDataManifestList.add(new SyncConstants$SyncDataManifest(manifest, 0L));
                }
            }
        } catch (JSONException je) {
            WLOG.logThrowable(TAG, je);
        }
    }

    /**
     * For example, period 7 with now 1,000,000,000,000 gives 1,000,000,000,000 − 604,800,000 =
     * 999,395,200,000.
     */
    public final long getLimitTime(int period, long now) {
        return now -
                TimeUnit.DAYS.toMillis(period);
    }

    public void removeTempDataManifestInfo(int msgToken) {
        mTmpDataManifestListMap.remove(msgToken);
    }

    public void setTempDataManifestInfo(int msgToken, List<SyncConstants$SyncDataManifest> dataManifestList) {
        mTmpDataManifestListMap.put(msgToken, dataManifestList);
    }

    public List<SyncConstants$SyncDataManifest> getTempDataManifestInfo(int msgToken) {
        List<SyncConstants$SyncDataManifest> tmpDataManifestInfo = mTmpDataManifestListMap.get(msgToken);
        if (tmpDataManifestInfo == null) {
            WLOG.e(TAG, "saveTempInfo() tmpDataManifestInfoList is null");
            return null;
        }
        return tmpDataManifestInfo;
    }

    /**
     * Returns false if no list is stored for the token. Otherwise the stored list becomes current
     * without copying, is persisted, and its token entry is removed.
     */
    public boolean saveTempInfo(int msgToken) {
        List<SyncConstants$SyncDataManifest> tmpDataManifestInfoList = mTmpDataManifestListMap.get(msgToken);
        if (tmpDataManifestInfoList == null) {
            WLOG.e(TAG, "saveTempInfo() tmpDataManifestInfoList is null");
            return false;
        }
        mSyncDataManifestList = tmpDataManifestInfoList;
        setLstToStorage(tmpDataManifestInfoList);
        mTmpDataManifestListMap.remove(msgToken);
        WLOG.i(TAG, "saveTempInfo() saved");
        return true;
    }

    public final boolean getLstFromStorage() {
        String lst = mPreferencesHelper.getLastSyncTimeListString(mHealthNode.getId());
        List<SyncConstants$SyncDataManifest> manifests = getDataManifestInfoFromString(lst);
        if (manifests.size() > 0) {
            mSyncDataManifestList = manifests;
            WLOG.i(TAG, "getLstFromStorage() size : " + manifests.size());
            return true;
        } else {
            WLOG.i(TAG, "getLstFromStorage() empty " + LogUtil.getUnidentifiableString(mHealthNode.getId()));
        }
        return false;
    }

    public final void setLstToStorage(List<SyncConstants$SyncDataManifest> dataManifestList) {
        mPreferencesHelper.saveLastSyncTimeListString(mHealthNode.getId(), getLstString(dataManifestList));
    }

    /**
     * Writes "type:time#" for each entry, e.g. A at 0 and B at 5 give "A:0#B:5#"; despite its
     * name, delimiterComma is a colon.
     */
    public final String getLstString(List<SyncConstants$SyncDataManifest> dataManifestList) {
        final char delimiterComma = ':';
        final char delimiterAdd = '#';
        StringBuilder stringBuilder = new StringBuilder();
        for (SyncConstants$SyncDataManifest manifestInfo : dataManifestList) {
            stringBuilder.append(manifestInfo.getDataType())
                    .append(delimiterComma).append(manifestInfo.getTime()).append(delimiterAdd);
        }
        return stringBuilder.toString();
    }

    /**
     * Reverses getLstString by splitting on '#', skipping empty pieces, then splitting each on ':'
     * and parsing the time. For example, "A:0#B:5#" gives (A,0),(B,5), and an empty string gives
     * an empty list.
     */
    public final List<SyncConstants$SyncDataManifest> getDataManifestInfoFromString(String manifestInfoList) {
        final String delimiterAdd = "#";
        final String delimiterComma = ":";
        String[] splitedInfoList = manifestInfoList.split(delimiterAdd);
        List<SyncConstants$SyncDataManifest> dataManifestList = new ArrayList<>();
        for (String manifestInfo : splitedInfoList) {
            if (!TextUtils.isEmpty(manifestInfo)) {
                String[] splitedInfo = manifestInfo.split(delimiterComma);
                dataManifestList.add(new SyncConstants$SyncDataManifest(splitedInfo[0], Long.parseLong(splitedInfo[1])));
            }
        }
        return dataManifestList;
    }
}
