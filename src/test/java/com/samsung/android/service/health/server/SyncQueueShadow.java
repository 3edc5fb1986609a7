package com.samsung.android.service.health.server;

import android.accounts.Account;
import android.content.ContentResolver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's part of the system's sync manager, which Robolectric lacks: it keeps no sync queue (a
 * requested sync is handed over at once, so none is pending) and no sync status listeners, so no
 * status changes are reported to them.
 */
@Implements(ContentResolver.class)
public class SyncQueueShadow extends ShadowContentResolver {
    @Implementation
    protected static boolean isSyncPending(Account account, String authority) {
        return false;
    }

    @Implementation
    protected static Object addStatusChangeListener(int mask, android.content.SyncStatusObserver callback) {
        return callback;
    }

    @Implementation
    protected static void removeStatusChangeListener(Object handle) {
    }
}
