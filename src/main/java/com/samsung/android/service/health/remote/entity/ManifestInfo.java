/*
 * Describes one manifest as the server sends it: its data, id, version, manifest_cn, push id and
 * parent. checkVersion compares the server version with the device's and logs a warning on
 * mismatch. print and printInvalidManifest write the same fields under the manifest helper's tag,
 * the second with a [not match] prefix.
 */
package com.samsung.android.service.health.remote.entity;

import androidx.annotation.Keep;

import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.manifest.ManifestRequestHelper;

@Keep
public class ManifestInfo {
    public String data;
    public String manifest_id;
    public int manifest_ver;
    public int manifest_cn;
    public String push_id;
    public String parent;

    /**
     * Only an exact match passes. For example, device 3 against server 4 logs both numbers and
     * returns false, and a device version above the server's fails in the same way.
     */
    public boolean checkVersion(int deviceManifestVersion) {
        if (deviceManifestVersion == this.manifest_ver) {
            return true;
        }

        LOG.w(ManifestRequestHelper.TAG, new StringBuilder("Manifest version does not match. device: ").append(deviceManifestVersion).append(" server: ")
                .append(this.manifest_ver).toString());
        return false;
    }

    public void print() {
        // The data field is left out of this line and of the [not match] line.
        LOG.i(ManifestRequestHelper.TAG,
                "manifest_id: " + this.manifest_id + " manifest_ver: " + this.manifest_ver + " manifest_cn: " + this.manifest_cn
                        + " push_id: " + this.push_id + " parent: " + this.parent);
    }

    /**
     * Same fields as print, with a prefix so mismatched manifests can be picked out in the log.
     */
    public void printInvalidManifest() {
        LOG.i(ManifestRequestHelper.TAG,
                "[not match] manifest_id: " + this.manifest_id + " manifest_ver: " + this.manifest_ver + " manifest_cn: " + this.manifest_cn
                        + " push_id: " + this.push_id + " parent: " + this.parent);
    }
}
