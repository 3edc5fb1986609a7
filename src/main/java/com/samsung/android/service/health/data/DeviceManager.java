/*
 * Supplies the record of the device this service runs on. The first observeInitialized call starts
 * a one-time background job that derives the device uuid from the Android id and loads the
 * matching row from the device profile table. mIsInitializing turns true when that load ends,
 * which completes every waiter. getLocalDevice waits for that, then returns the cached device or
 * builds, stores and caches a new one. changeDeviceProfile separately marks older profile rows for
 * resync.
 */
package com.samsung.android.service.health.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.os.Build;

import com.samsung.android.service.health.base.contract.DeviceProvider;
import com.samsung.android.service.health.base.data.SourceDevice;
import com.samsung.android.service.health.base.util.DataUtil;
import com.samsung.android.service.health.base.util.EventLog;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.base.util.PlatformUtil;

import dagger.Lazy;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Collections;
import java.util.regex.Pattern;

public class DeviceManager implements Initializable, DeviceProvider {
    public static final String LOG_TAG = LOG.makeTag("data.DeviceManager");
    public final Context mContext;
    public final Lazy<GenericDatabaseManager> mGenericDatabaseManager;
    /**
     * Readiness flag, false until loadLocalDevice terminates; as a BehaviorSubject it replays the
     * latest value, so callers arriving after initialization complete at once.
     */
    public final BehaviorSubject<Boolean> mIsInitializing = BehaviorSubject.createDefault(false);
    public SourceDevice mLocalDevice;
    public String mLocalDeviceUuid;
    public volatile boolean mInitStarted = false;

    @Override // com.samsung.android.service.health.data.Initializable
    public synchronized Completable observeInitialized() {
        // The synchronized check makes concurrent first callers start the load job only once;
        // later calls only attach to the flag.
        if (!this.mInitStarted) {
            this.mInitStarted = true;
            Completable.fromRunnable(() -> this.mLocalDeviceUuid = DataUtil.generateDeviceUuid(PlatformUtil.getAndroidId(this.mContext)))
                    .andThen(Completable.defer(this::loadLocalDevice))
                    .doOnComplete(() -> EventLog.logDebugWithEvent(this.mContext, LOG_TAG, "[D_PERF] init done on " + Thread.currentThread().getName()))
                    .subscribeOn(Initializable.getInitScheduler()).subscribe();
        }
        return this.mIsInitializing.hide().takeUntil(Boolean::booleanValue).ignoreElements();
    }

    @SuppressLint({"HardwareIds"})
    public DeviceManager(Context context, Lazy<GenericDatabaseManager> databaseManager) {
        this.mContext = context;
        this.mGenericDatabaseManager = databaseManager;
    }

    @SuppressLint({"HardwareIds"})
    @Override // com.samsung.android.service.health.base.contract.DeviceProvider
    public Single<SourceDevice> getLocalDevice() {
        // A null cached device makes the Maybe empty, so a new device is created; that Single is
        // built on every call but reads Build fields only when subscribed.
        return observeInitialized().andThen(Maybe.fromCallable(() -> this.mLocalDevice)).switchIfEmpty(createNewLocalDevice());
    }

    public final Single<SourceDevice> createNewLocalDevice() {
        // The device is emitted without waiting for the insert, and is cached only if the insert
        // reports at least one row. A failed insert leaves mLocalDevice null, so the next
        // getLocalDevice call creates another.
        return Single.fromCallable(() -> {
            String str = Build.MANUFACTURER;
            // 2 = Pattern.CASE_INSENSITIVE
            if (str != null && Pattern.compile(Pattern.quote("Samsung"), 2).matcher(str).find()) {
                str = "Samsung";
            }
            return new SourceDevice(this.mLocalDeviceUuid, Build.MODEL, str, DataUtil.getLocalDeviceType());
        }).doOnSuccess(sourceDevice -> insertDeviceToDatabase(sourceDevice).filter(Boolean::booleanValue)
                .doOnSuccess(inserted -> this.mLocalDevice = sourceDevice).subscribe());
    }

    /**
     * SQLException and IllegalStateException are logged and swallowed so initialization still
     * completes; other errors are logged and passed on. The flag is set false on subscribe and
     * true in doFinally, which releases every waiter whether a row was found, none was, the load
     * failed or it was disposed.
     */
    public final Completable loadLocalDevice() {
        String selection = "deviceuuid = '" + this.mLocalDeviceUuid + "'";
        return this.mGenericDatabaseManager.get().query("com_samsung_hsp_device__profile", new String[]{"deviceuuid", "manufacturer", "model", "type"}, selection).filter(cursor -> {
            // An empty result closes the cursor here and ends the Maybe empty, leaving
            // mLocalDevice null for getLocalDevice to handle.
            if (cursor.getCount() > 0) {
                return true;
            }
            cursor.close();
            return false;
        }).doOnSuccess(cursor -> {
            try {
                cursor.moveToNext();
                String string = cursor.getString(cursor.getColumnIndexOrThrow("deviceuuid"));
                String string2 = cursor.getString(cursor.getColumnIndexOrThrow("manufacturer"));
                String string3 = cursor.getString(cursor.getColumnIndexOrThrow("model"));
                String string4 = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                this.mLocalDevice = new SourceDevice(string, string3, string2, string4);
            } finally {
                cursor.close();
            }
        }).ignoreElement().doOnError(throwable -> LOG.e(LOG_TAG, "Getting device profiles fails", throwable))
                .onErrorComplete(throwable -> (throwable instanceof SQLException) || (throwable instanceof IllegalStateException))
                .doOnSubscribe(disposable -> this.mIsInitializing.onNext(false))
                .doFinally(() -> this.mIsInitializing.onNext(true));
    }

    public final Single<Boolean> insertDeviceToDatabase(SourceDevice sourceDevice) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("datauuid", DataUtil.getDataUuidForDeviceNoThrow(sourceDevice.getUid()));
        contentValues.put("deviceuuid", sourceDevice.getUid());
        contentValues.put("manufacturer", sourceDevice.getManufacturer());
        contentValues.put("model", sourceDevice.getModel());
        if (sourceDevice.getUid().equals(this.mLocalDeviceUuid)) {
            // Only the local device gets a type column.
            contentValues.put("type", DataUtil.getLocalDeviceType());
        }
        long currentTimeMillis = System.currentTimeMillis();
        contentValues.put("create_time", Long.valueOf(currentTimeMillis));
        contentValues.put("update_time", Long.valueOf(currentTimeMillis));
        contentValues.put("pkg_name", "com.samsung.android.service.health");
        // Any insert error is logged and turned into false, so callers only ever see a boolean
        // outcome.
        return this.mGenericDatabaseManager.get().bulkInsertOnErrorStop("com_samsung_hsp_device__profile", Collections.singleton(contentValues)).map(count -> count.intValue() > 0).doOnError(throwable -> LOG.e(LOG_TAG, "Failed to insert device", throwable)).onErrorReturnItem(false);
    }

    @Override // com.samsung.android.service.health.base.contract.DeviceProvider
    public void changeDeviceProfile(long changeTimestamp) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("update_time", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("sync_status", 0);
        String[] strArr = {String.valueOf(changeTimestamp)};
        // Rows updated at or before changeTimestamp get sync_status 0 and a fresh update_time;
        // this runs fire-and-forget on the io scheduler and drops errors.
        this.mGenericDatabaseManager.get().update("com_samsung_hsp_device__profile", contentValues, "update_time<=?", strArr).ignoreElement().onErrorComplete().subscribeOn(Schedulers.io()).subscribe();
    }
}
