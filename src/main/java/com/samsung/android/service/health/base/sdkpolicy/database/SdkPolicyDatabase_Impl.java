/*
 * Supplies the concrete setup for SdkPolicyDatabase. d names the three tables "app_info",
 * "sdk_policy" and "blocked_app_info", and e builds the open helper from the configuration passed
 * in. f, h and i report no yh0 entries, an empty set, and SdkPolicyDao with no dependencies.
 * policyDao hands out one shared SdkPolicyDao, created on first use.
 */
package com.samsung.android.service.health.base.sdkpolicy.database;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.DatabaseOpenDelegate;
import unnamed.SdkPolicyDao;
import unnamed.ge;
import unnamed.ha0;
import unnamed.la1;
import unnamed.na1;
import unnamed.um;
import unnamed.xw0;
import unnamed.yh0;

public final class SdkPolicyDatabase_Impl
extends SdkPolicyDatabase {
    public static final int _version = 0;
    /**
     * Null until the first policyDao call; volatile so the lock-free read there sees a DAO fully
     * built by another thread.
     */
    public volatile SdkPolicyDao _sdkPolicyDao;

    @Override
    public final ha0 d() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new ha0(this, hashMap, hashMap2, "app_info", "sdk_policy", "blocked_app_info");
    }

    @Override
    public final na1 e(um configuration) {
        xw0 openHelper = new xw0(configuration, new DatabaseOpenDelegate(this, 3, 1), "ee10656dc2703af700ec9568266bbb0e", "65b16f188f9a2d9a8d08da97e03b745e");
        Context context = configuration.a;
        ge.l(context, "context");
        la1 helperConfiguration = new la1(context, configuration.b, openHelper, false, false);
        return configuration.c.a(helperConfiguration);
    }

    @Override
    public final List<yh0> f(LinkedHashMap linkedHashMap) {
        // Arrays.asList over an empty array gives a fixed-size empty list, so callers cannot add
        // to it.
        return Arrays.asList(new yh0[0]);
    }

    @Override
    public final Set h() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<Class<?>, List<Class<?>>>();
        hashMap.put(SdkPolicyDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final SdkPolicyDao policyDao() {
        // Fast path without the lock once the DAO exists.
        if (this._sdkPolicyDao != null) {
            return this._sdkPolicyDao;
        }
        SdkPolicyDao sdkPolicyDao;
        synchronized (this) {
            // Checked again under the lock so two threads that both saw null still create only one
            // DAO.
            if (this._sdkPolicyDao == null) {
                this._sdkPolicyDao = new SdkPolicyDao(this);
            }
            sdkPolicyDao = this._sdkPolicyDao;
        }
        return sdkPolicyDao;
    }
}
