/*
 * Resolves, creates and returns the directory for file-type health data of a given name, in either
 * app-internal or app-external storage. The choice is stored in private state preferences under
 * "file_path_" plus the name. When no choice is stored yet, it is derived from the data manifest
 * and from existing external files, then saved so later calls reuse it. The returned absolute path
 * always ends in "/healthdata/<name>/".
 */
package com.samsung.android.service.health.data.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.service.health.base.data.datamanifest.DataManifest;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.StatePreferences;

import java.io.File;

public class BasePathProvider {
    public static final String LOG_TAG = LOG.makeTag("BasePathProvider");

    public static String fileTypeBasePath(Context context, String str, DataManifest dataManifest) {
        String filePathFromPref = getFilePathFromPref(context, str);
        String str2 = "external";
        // First call for this name, so a location is decided and persisted. A manifest subtype of
        // "external" wins outright. Any other subtype falls back to internal unless the external
        // directory already exists and can be listed, so files written there earlier stay
        // reachable.
        if (TextUtils.isEmpty(filePathFromPref)) {
            String checkManifest = checkManifest(dataManifest, str);
            if ("external".equals(checkManifest)) {
                writeSubTypeToPref(context, str2, str);
            } else {
                File file = new File(externalBasePath(context, str));
                if (!file.exists() || file.list() == null) {
                    str2 = "internal";
                    writeSubTypeToPref(context, str2, str);
                } else {
                    writeSubTypeToPref(context, str2, str);
                    String str22 = LOG_TAG;
                    LOG.d(str22, "Files of " + checkManifest + " sub type about " + str + " exist in external space");
                }
            }
            filePathFromPref = str2;
        }
        // Any stored value other than "internal" maps to the external path, and resolving that
        // path throws if external storage is not available.
        String internalBasePath = filePathFromPref.equals("internal") ? internalBasePath(context, str) : externalBasePath(context, str);
        File file2 = new File(internalBasePath);
        // A plain file at the path is deleted so a directory can take its place. mkdirs returns
        // false when the directory already exists, hence the isDirectory check.
        if (file2.exists() && !file2.isDirectory() && !file2.delete()) {
            throw new IllegalStateException(internalBasePath + " is not a directory and cannot be deleted");
        } else if (file2.mkdirs() || file2.isDirectory()) {
            String str3 = LOG_TAG;
            LOG.d(str3, "Base Path : [" + internalBasePath + "]");
            return internalBasePath;
        } else {
            throw new IllegalStateException(internalBasePath + " cannot be created");
        }
    }

    /**
     * Only the first property of type 4 decides the result: its subtype is returned, or "external"
     * if it has none. A manifest with no such property throws IllegalArgumentException.
     */
    public static String checkManifest(DataManifest dataManifest, String str) {
        for (DataManifest.Property property : dataManifest.getProperties()) {
            if (property.type != 4) {
                continue;
            } else {
                String str2 = property.subtype;
                if (str2 != null) {
                    String str3 = LOG_TAG;
                    LOG.d(str3, "Found " + str2 + " sub type of " + str + ":" + property.name);
                    return str2;
                }
                LOG.d(LOG_TAG, "Not found sub type, set the default sub type.");
                return "external";
            }
        }
        throw new IllegalArgumentException(str + " have not file type");
    }

    public static String getFilePathFromPref(Context context, String str) {
        return StatePreferences.getStringValuePrivate(context, "file_path_" + str);
    }

    public static void writeSubTypeToPref(Context context, String str, String str2) {
        String str3 = "file_path_" + str2;
        StatePreferences.putStringValuePrivate(context, str3, str);
        String str4 = LOG_TAG;
        LOG.d(str4, "Add " + str + " of " + str2 + " that includes " + str3 + " fields.");
    }

    public static String internalBasePath(Context context, String str) {
        return context.getApplicationContext().getFilesDir().getAbsolutePath() + "/healthdata/" + str + "/";
    }

    public static String externalBasePath(Context context, String str) {
        File externalFilesDir = context.getApplicationContext().getExternalFilesDir(null);
        if (externalFilesDir != null) {
            return externalFilesDir.getAbsolutePath() + "/healthdata/" + str + "/";
        }
        throw new IllegalStateException("External storage is not currently mounted");
    }
}
