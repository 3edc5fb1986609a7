/*
 * Implements GlobalFeature over a key-indexed map of Feature objects taken from FeatureList's
 * groups. The constructor first records the stage-and-version string in
 * "home_feature_sharedpreferences", then fills the map. Getters and setters look a feature up by
 * key and delegate to it, so an unknown key throws NullPointerException. Setters log
 * UnsupportedOperationException and continue; InvalidParameterException from a null string reaches
 * the caller.
 */
package com.samsung.android.service.health.base.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.samsung.android.service.health.base.contract.GlobalFeature;
import com.samsung.android.service.health.base.util.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeatureManager implements GlobalFeature {
    /**
     * Filled on the first getGroups call.
     */
    public ArrayList<Feature.Group> mGroups;
    /**
     * When two groups share a key, the later feature replaces the earlier one.
     */
    public final Map<String, Feature> mFeatureMap;
    public final FeatureList mFeatureList;
    /**
     * Stays null until initPreference succeeds; a non-empty value makes later calls return early.
     */
    public String mCurrentState = null;

    public FeatureManager(Context context) {
        // Field initializers run before this body, so mCurrentState is null and initPreference
        // always does its full work here.
        initPreference(context);
        this.mFeatureMap = new HashMap<>();
        this.mFeatureList = new FeatureList();
        Iterator<Feature.Group> it = this.mFeatureList.getGroupList().iterator();
        while (it.hasNext()) {
            Iterator<Feature> it2 = it.next().getFeatures().iterator();
            while (it2.hasNext()) {
                Feature feature = it2.next();
                this.mFeatureMap.put(feature.getKey(), feature);
            }
        }
    }

    public final void initPreference(Context context) {
        PackageInfo packageInfo;
        if (!TextUtils.isEmpty(this.mCurrentState)) {
            LOG.d("SHS#FeatureManager", "mCurrentState : " + this.mCurrentState);
            return;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences("home_feature_sharedpreferences", 0);
            String oldState = preferences.getString("feature_stage_n_version", null);
            // For example, stage "mobile" with version code 1234 gives "mobile_1234"; if the
            // package lookup fails, the state is just "mobile".
            String currentState = DevStage.getDevStageType().getName();
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                LOG.d("SHS#FeatureManager", "failed to get app info : " + currentState);
                packageInfo = null;
            }
            if (packageInfo != null) {
                currentState = currentState + "_" + packageInfo.versionCode;
            }
            // Both the first run and a changed state store currentState, so afterwards the stored
            // value always equals it; an equal value is only logged.
            if (TextUtils.isEmpty(oldState)) {
                LOG.d("SHS#FeatureManager", "oldState : " + oldState);
                preferences.edit().putString("feature_stage_n_version", currentState).apply();
            } else if (!oldState.equals(currentState)) {
                preferences.edit().putString("feature_stage_n_version", currentState).apply();
            } else {
                LOG.d("SHS#FeatureManager", "oldState equals currentState : " + oldState);
            }
            this.mCurrentState = currentState;
        } catch (Exception e2) {
            LOG.d("SHS#FeatureManager", "initPreference() : " + e2);
            this.mCurrentState = null;
        }
    }

    @Override // com.samsung.android.service.health.base.contract.GlobalFeature
    public String getName(String key) {
        // Like every lookup here, an unknown key returns null from the map and throws
        // NullPointerException on the call.
        return this.mFeatureMap.get(key).getName();
    }

    @Override // com.samsung.android.service.health.base.contract.GlobalFeature
    public boolean getBooleanValue(String key) {
        return this.mFeatureMap.get(key).getBooleanValue();
    }

    @Override // com.samsung.android.service.health.base.contract.GlobalFeature
    public String getStringValue(String key) {
        return this.mFeatureMap.get(key).getStringValue();
    }

    @Override // com.samsung.android.service.health.base.contract.GlobalFeature
    public int getIntValue(String key) {
        // For a CHOICE feature the result comes from the matching candidate, not from the stored
        // int.
        return this.mFeatureMap.get(key).getIntValue();
    }

    @Override // com.samsung.android.service.health.base.contract.GlobalFeature
    public void setBooleanValue(String key, boolean booleanValue) {
        Feature feature = this.mFeatureMap.get(key);
        // Only UnsupportedOperationException is caught; a null feature from an unknown key throws
        // NullPointerException to the caller.
        try {
            feature.setBooleanValue(booleanValue);
        } catch (UnsupportedOperationException e) {
            LOG.e("SHS#FeatureManager", "UnsupportedOperationException ", e);
        }
    }

    @Override // com.samsung.android.service.health.base.contract.GlobalFeature
    public void setStringValue(String key, String stringValue) {
        Feature feature = this.mFeatureMap.get(key);
        try {
            feature.setStringValue(stringValue);
        } catch (UnsupportedOperationException e) {
            LOG.e("SHS#FeatureManager", "UnsupportedOperationException ", e);
        }
    }

    @Override // com.samsung.android.service.health.base.contract.GlobalFeature
    public void setIntValue(String key, int intValue) {
        Feature feature = this.mFeatureMap.get(key);
        try {
            feature.setIntValue(intValue);
        } catch (UnsupportedOperationException e) {
            LOG.e("SHS#FeatureManager", "UnsupportedOperationException ", e);
        }
    }

    @Override // com.samsung.android.service.health.base.contract.GlobalFeature
    public Feature getFeature(String key) {
        return this.mFeatureMap.get(key);
    }

    @Override // com.samsung.android.service.health.base.contract.GlobalFeature
    public ArrayList<Feature.Group> getGroups() {
        // Copied once and then reused, so callers share one list and later changes to
        // FeatureList's list do not show here.
        if (this.mGroups == null) {
            this.mGroups = new ArrayList<>(this.mFeatureList.getGroupList());
        }
        return this.mGroups;
    }
}
