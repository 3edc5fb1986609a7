/*
 * Assigns the given OobeManager directly to the oobeManager field of a BaseStateActivity.
 */
package com.samsung.android.service.health.app;

import com.samsung.android.service.health.mobile.oobe.OobeManager;

public final class BaseStateActivity_MembersInjector {
    public static void injectOobeManager(BaseStateActivity baseStateActivity, OobeManager oobeManager) {
        baseStateActivity.oobeManager = oobeManager;
    }
}
