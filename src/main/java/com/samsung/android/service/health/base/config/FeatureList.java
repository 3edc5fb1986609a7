/*
 * Builds every feature definition once per instance, in four named groups kept in the order added.
 * Each feature is made with a key, a display name, a type, a boolean and a default. The three-way
 * server choices come from one shared helper. getGroupList hands out this same list, so a caller
 * that changes it changes this instance's features.
 */
package com.samsung.android.service.health.base.config;

import java.util.ArrayList;

/**
 * The app's feature flags by group, with their defaults: what FeatureManager indexes by key and
 * the feature screen lists. A value stored for the stage overrides the default (see Feature).
 */
public class FeatureList {
    /**
     * Filled only by the constructor. Every group gets at least two features, so no group is
     * empty.
     */
    private final ArrayList<Feature.Group> mGroupList = new ArrayList<>();

    public FeatureList() {
        mGroupList.add(new Feature.Group("Common")
                .setFeature(new Feature("common_developer_mode", "Developer mode", Feature.Type.BOOLEAN, false, false))
                .setFeature(new Feature("common_feature_mode", "Feature mode", Feature.Type.BOOLEAN, false, false))
                .setFeature(serverChoice("common_legal_terms_server", "Legal terms server"))
                .setFeature(serverChoice("common_user_privacy_server", "User privacy server")));
        // data_push is the only boolean feature here whose default is true.
        mGroupList.add(new Feature.Group("Data")
                .setFeature(new Feature("data_push", "Data push", Feature.Type.BOOLEAN, true, true))
                .setFeature(serverChoice("data_sync_server_stage", "Data sync server"))
                .setFeature(serverChoice("data_sdk_policy_server", "SDK policy server")));
        mGroupList.add(new Feature.Group("Device")
                .setFeature(new Feature("device_csc", "CSC (country code)", Feature.Type.STRING, false, ""))
                .setFeature(new Feature("device_mcc", "MCC (mcc:country code)", Feature.Type.STRING, false, "")));
        // Every Test feature is a boolean that starts false.
        mGroupList.add(new Feature.Group("Test")
                .setFeature(new Feature("test_clear_app_state", "Clear app state at next start", Feature.Type.BOOLEAN, false, false))
                .setFeature(new Feature("test_biglogcat", "Big logcat (log to file)", Feature.Type.BOOLEAN, false, false))
                .setFeature(new Feature("test_auto_sweatLoss", "Sweat loss auto test", Feature.Type.BOOLEAN, false, false)));
    }

    /**
     * Each server choice gets the same three candidates and starts at "prod"; each candidate's
     * first two strings are equal here. Callers get whatever setCandidate returns.
     */
    private static Feature serverChoice(String key, String name) {
        return new Feature(key, name, Feature.Type.CHOICE, true, "prod").setCandidate(
                new Feature.Candidate("prod", "prod", "Production"),
                new Feature.Candidate("stg", "stg", "Staging"),
                new Feature.Candidate("dev", "dev", "Development"));
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Feature.Group> getGroupList() {
        return mGroupList;
    }
}
