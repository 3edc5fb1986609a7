/*
 * A string-keyed map of one record's fields. Its text form shows only the datauuid, error_code and
 * error_msg entries, printing null for any that are absent.
 */
package com.samsung.android.service.health.remote.entity;

import java.util.HashMap;

public class Record extends HashMap<String, Object> {
    public String toString() {
        return "datauuid: " + get("datauuid") + ", code: " + get("error_code") + ", msg: " + get("error_msg");
    }
}
