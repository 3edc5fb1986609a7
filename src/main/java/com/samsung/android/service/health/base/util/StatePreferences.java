/*
 * Reads and writes small pieces of persistent state in two private SharedPreferences files. Most
 * methods open "framework_state_sharedpreferences"; the DB clean-up methods use
 * "db_clean_up_state_shared_preferences". Writers come in two kinds: put/set/record/remove methods
 * go through commit, which writes synchronously, retries and returns success, while update methods
 * call apply, which returns nothing and reports no failure. Readers fall back to a default (0,
 * false, "" or null) when a key is absent. Values written by one file's methods can never be read
 * through the other file's methods.
 */
package com.samsung.android.service.health.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class StatePreferences {

    /**
     * Calls commit up to five times and stops at the first success, e.g. failing twice then
     * succeeding makes three calls and returns true. Five failures return false. The context and
     * label arguments are not read here.
     */
    public static boolean commit(final Context context, final SharedPreferences.Editor editor, String s) {
        boolean result = false;
        for (int i = 0; i < 5; i++) {
            if (editor.commit()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Stores Clock.currentTimeMillis under key s; getRecordTime reads it back.
     */
    public static boolean recordCurrentTime(final Context context, String s) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(s, Clock.currentTimeMillis());
        return commit(context, editor, "recordCurrentTime(" + s + ",");
    }

    /**
     * Removing a key that does not exist still commits and normally reports true.
     */
    public static boolean remove(final Context context, String s) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(s);
        return commit(context, editor, "remove(" + s + ",");
    }

    /**
     * A missing key returns 0, so use contains to tell "never recorded" apart from a stored 0.
     */
    public static long getRecordTime(final Context context, String s) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        return sp.getLong(s, 0);
    }

    /**
     * False until setTncCompleted has been called; no method here writes false to this key, though
     * remove("tnc_completed") deletes it.
     */
    public static boolean isTncCompleted(final Context context) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        return sp.getBoolean("tnc_completed", false);
    }

    public static boolean setTncCompleted(final Context context) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("tnc_completed", true);
        return commit(context, editor, "setTncCompleted(");
    }

    /**
     * Returns "" before setDbCreated runs, otherwise the fixed string that setDbCreated writes.
     */
    public static String getDbCreatedInfo(final Context context) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        return sp.getString("db_created", "");
    }

    public static boolean setDbCreated(final Context context) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("db_created", "1.0.05.08");
        return commit(context, editor, "setDbCreated(");
    }

    /**
     * Missing keys give "" here; the three-argument overload lets the caller pick the default,
     * including null.
     */
    public static String getStringValuePrivate(final Context context, String s) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        return sp.getString(s, "");
    }

    public static String getStringValuePrivate(final Context context, String s, String defValue) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        return sp.getString(s, defValue);
    }

    /**
     * Fire-and-forget: apply updates memory at once and writes to disk in the background, so a
     * later read in this process sees the value even before it is saved.
     */
    public static void updateStringValuePrivate(final Context context, String s, String s1) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(s, s1);
        editor.apply();
    }

    /**
     * Same write as updateStringValuePrivate but synchronous with retries, for callers that need
     * to know the value reached disk.
     */
    public static boolean putStringValuePrivate(final Context context, String s, String s1) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(s, s1);
        return commit(context, editor, "putIntValuePrivate(" + s + ",");
    }

    public static boolean contains(final Context context, String s) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        return sp.contains(s);
    }

    public static boolean putBooleanValuePrivate(final Context context, String s, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(s, flag);
        return commit(context, editor, "putBooleanValuePrivate(" + s + ",");
    }

    public static boolean getBooleanValuePrivate(final Context context, String s, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        return sp.getBoolean(s, flag);
    }

    public static void updateBooleanValuePrivate(final Context context, String s, boolean flag) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(s, flag);
        editor.apply();
    }

    public static long getLongValuePrivate(final Context context, String s) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        return sp.getLong(s, 0);
    }

    public static void updateLongValuePrivate(final Context context, String s, long l) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(s, l);
        editor.apply();
    }

    /**
     * Delegates with a default of 0, so a stored 0 and a missing key look the same.
     */
    public static int getIntValuePrivate(final Context context, String s) {
        return getIntValuePrivate(context, s, 0);
    }

    public static int getIntValuePrivate(final Context context, String s, int defValue) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        return sp.getInt(s, defValue);
    }

    public static boolean putIntValuePrivate(final Context context, String s, int i) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(s, i);
        return commit(context, editor, "putIntValuePrivate(" + s + ",");
    }

    public static void updateIntValuePrivate(final Context context, String s, int i) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(s, i);
        editor.apply();
    }

    /**
     * The Set is handed to the editor as given; changing it afterwards from the caller may not be
     * reflected consistently.
     */
    public static void updateStringSetPrivate(final Context context, String s, Set<String> value) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(s, value);
        editor.apply();
    }

    /**
     * Returns null, not an empty set, when the key is absent, so callers must check for null.
     */
    public static Set<String> getStringSetPrivate(final Context context, String s) {
        SharedPreferences sp = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        return sp.getStringSet(s, null);
    }

    /**
     * State and trial count share their own file, kept apart from the framework state file; both
     * read as 0 until first written.
     */
    public static void setDbCleanUpState(final Context context, int state) {
        SharedPreferences sp = context.getSharedPreferences("db_clean_up_state_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("db_clean_up_state_key", state);
        editor.apply();
    }

    public static int getDbCleanUpState(final Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("db_clean_up_state_shared_preferences", Context.MODE_PRIVATE);
        return sp.getInt("db_clean_up_state_key", 0);
    }

    /**
     * The errorCount argument is stored as the trial count.
     */
    public static void setDbCleanUpTrialCount(final Context context, int errorCount) {
        SharedPreferences sp = context.getSharedPreferences("db_clean_up_state_shared_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("db_clean_up_trial_count_key", errorCount);
        editor.apply();
    }

    public static int getDbCleanUpTrialCount(final Context context) {
        SharedPreferences sp = context
                .getSharedPreferences("db_clean_up_state_shared_preferences", Context.MODE_PRIVATE);
        return sp.getInt("db_clean_up_trial_count_key", 0);
    }
}
