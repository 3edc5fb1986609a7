/*
 * Supplies the DataPush binding by building a DataPushFactory from the context, GlobalFeature and
 * capability string and returning whatever its get() picks; the factory itself is not kept.
 */
package com.samsung.android.service.health.server.di;

import android.content.Context;

import com.samsung.android.service.health.base.contract.GlobalFeature;
import com.samsung.android.service.health.server.push.DataPush;
import com.samsung.android.service.health.server.push.DataPushFactory;

public abstract class DataSyncModule {
    public static DataPush providesDataPush(Context context, GlobalFeature globalFeature, String capability) {
        return new DataPushFactory(context, globalFeature, capability).get();
    }
}
