/*
 * No-op DataPush. Activation yields no device id, headers are left untouched, and every query gets
 * a fixed device_id of "000000".
 */
package com.samsung.android.service.health.server.push

import io.reactivex.Maybe

internal class DummyPushProvider : DataPush {
    override fun activateAndGetDeviceId(saUid: String, saToken: String): Maybe<String> {
        // Maybe.empty completes without a value, so subscribers receive no device id.
        return Maybe.empty()
    }

    override fun modifyHeader(header: MutableMap<String, String>, deviceId: String?) {
    }

    override fun modifyQuery(query: MutableMap<String, String>, deviceId: String?) {
        query["device_id"] = "000000"
    }

    override fun deactivate() {}
}
