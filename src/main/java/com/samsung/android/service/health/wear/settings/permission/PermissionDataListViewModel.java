/*
 * Holds the read and write permission rows for one package and keeps them in step with
 * UserPermissionProvider. preparePermissionItems loads the permission details, splits them into
 * the write and read lists, works out the main switch state and then sets isReady. The toggle
 * methods change item state at once, then persist it through requestPermissions unless
 * isThirdParty is true. requestPermissions updates the provider, offers each item to
 * PermissionDataListCache and records consent. loadCacheData registers a cache session and applies
 * changes made in other sessions, onDestroy releases that session, and each toggle also sends an
 * analytics event.
 */
package com.samsung.android.service.health.wear.settings.permission;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.databinding.ObservableBoolean;

import com.samsung.android.service.health.base.contract.AppSourceProvider;
import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider;
import com.samsung.android.service.health.base.contract.UserPermissionProvider;
import com.samsung.android.service.health.base.data.permission.PermissionAccessType;
import com.samsung.android.service.health.base.data.permission.PermissionGroup;
import com.samsung.android.service.health.base.data.permission.PermissionGroupDetail;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.context.sdk.samsunganalytics.LogBuilders;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class PermissionDataListViewModel {
    private static final String TAG = "SHS#PermissionDataListViewModel";

    public final Context mContext;
    public final String mPkgName;

    public final UserPermissionProvider mUserPermission;
    public final AppSourceProvider mAppSource;
    public final ConsentLogger mConsentLogger;
    public final SamsungAnalyticsProvider mLoggingProvider;

    /**
     * Turns true only when preparePermissionItems completes, after both lists are filled and the
     * main switch is computed.
     */
    public final ObservableBoolean isReady = new ObservableBoolean(false);

    // state of the main switch
    public final ObservableBoolean isAllEnabled = new ObservableBoolean(false);
    /**
     * Filled by preparePermissionItems and patched in place by loadCacheData; allPermissions walks
     * this list before the read list.
     */
    public final List<PermissionListItem> mWritePermissionList = new ArrayList<>();
    public final List<PermissionListItem> mReadPermissionList = new ArrayList<>();

    /**
     * Cleared in onDestroy.
     */
    public final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public PermissionDataListViewModel(Context context, String pkgName,
                                       UserPermissionProvider userPermission, AppSourceProvider appSource,
                                       ConsentLogger consentLogger, SamsungAnalyticsProvider loggingProvider) {
        mContext = context;
        mPkgName = pkgName;
        mUserPermission = userPermission;
        mAppSource = appSource;
        mConsentLogger = consentLogger;
        mLoggingProvider = loggingProvider;
    }

    /**
     * adjustMainSwitch needs this because all() on an empty stream yields true, which would
     * otherwise turn the main switch on with no rows.
     */
    public boolean isEmpty() {
        return mWritePermissionList.size() + mReadPermissionList.size() == 0;
    }

    /**
     * This function should be called whenever there is a change in the states of items.
     * - Before accessing the value of isAllEnabled #ObservableBoolean.
     */
    public final Completable adjustMainSwitch() {
        // Example: two items, both on, gives true; one off gives false; no items gives true from
        // all(), which the isEmpty check turns back to false.
        return allPermissions().all(item -> item.isEnabled.get())
                .doOnSuccess(enabled -> isAllEnabled.set(enabled && !isEmpty()))
                .ignoreElement();
    }

    /**
     * This should be triggered if the main switch is clicked
     */
    public void toggleMainSwitch(boolean enabled) {
        // Only items whose state differs are flipped and sent. With three items, one already on,
        // and enabled true, two items are set and requested together.
        allPermissions()
                .filter(item -> item.isEnabled.get() != enabled)
                .doOnNext(item -> item.isEnabled.set(enabled))
                .toList()
                .flatMapCompletable(items -> isThirdParty() ? Completable.complete() : requestPermissions(items))
                .subscribe(() -> { }, e -> LOG.e(TAG, "Error in toggleMainSwitch: " + e));

        // Runs right after subscribing, without waiting for the request to finish, so the main
        // switch shows the user's choice at once.
        isAllEnabled.set(enabled);
        insertSaLogForAll(isThirdParty(), enabled);
    }

    /**
     * This should be triggered if any switch of a permission item is clicked
     */
    public void togglePermissionItem(PermissionListItem item) {
        // The flip happens first so that requested holds the new state, which the error path uses
        // to roll back.
        item.isEnabled.set(!item.isEnabled.get());

        final boolean requested = item.isEnabled.get();

        // The main switch is recomputed before the request so it reflects the click even while the
        // provider update is still pending.
        adjustMainSwitch()
                .andThen(isThirdParty() ? Completable.complete() : requestPermissions(Collections.singletonList(item)))
                .subscribe(() -> { }, e -> {
                    LOG.e(TAG, "Error in togglePermissionItem: " + e);
                    // On failure the item goes back to its old state and the main switch is
                    // recomputed to match.
                    item.isEnabled.set(!requested);
                    adjustMainSwitch().subscribe();
                });
        // Logged after the flip, so the event carries the new state.
        insertSaLogForDataType(isThirdParty(), item);
    }

    /**
     * Saves the users' state of the given items to UserPermission and records the consent.
     */
    public Completable requestPermissions(List<PermissionListItem> itemsToRequest) {
        // Items are grouped by their current state so each state needs one updatePermissions call,
        // with the group key as the new flag. Example: A on, B off, C on gives two calls, {A, C}
        // with true and {B} with false.
        return Observable.fromIterable(itemsToRequest)
                .groupBy(item -> item.isEnabled.get())
                .flatMapCompletable(requestByState ->
                        requestByState.doOnNext(item -> PermissionDataListCache.offer(mPkgName, isThirdParty(), item))
                                .doOnNext(item -> recordUserConsent())
                                .toList()
                                .flatMapCompletable(items ->
                                        mUserPermission.updatePermissions(mPkgName, items.stream()
                                                .map(item -> new PermissionGroupDetail(item.getDetail().getGroup(), requestByState.getKey()))
                                                .collect(Collectors.toCollection(ArrayList::new)))
                                                .doOnComplete(() -> {
                                                    LOG.d(TAG, "requestPermission() for " + mPkgName + ", " + requestByState.getKey() + " : " + items.toString());

                                                    for (PermissionListItem item : items) {
                                                        // The consent id joins the access type and the
                                                        // permission name; the recorded value is 1 for
                                                        // enabled and 0 for disabled.
                                                        String appId = "hda." + item.getDetail().getType() + "." + item.getDetail().getName();

                                                        if (item.isEnabled.get()) {
                                                            mConsentLogger.record(mContext.getPackageName(), appId, "1", 1);
                                                        } else {
                                                            mConsentLogger.record(mContext.getPackageName(), appId, "1", 0);
                                                        }
                                                    }
                                                }))
                );
    }

    public final void recordUserConsent() {

    }

    public Single<String> getAppName() {
        // An error maps to an empty string, while an empty result falls back to the package name
        // itself.
        return mAppSource.getDisplayName(mPkgName)
                .onErrorReturn(e -> {
                    LOG.e(TAG, "Error in getAppName: " + e);
                    return "";
                })
                .toSingle(mPkgName);
    }

    /**
     * Synchronous lookup through PackageManager; any failure, such as an unknown package, returns
     * an empty string.
     */
    public String getAppName(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(mPkgName, 0);

            return context.getPackageManager().getApplicationLabel(appInfo).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public Completable preparePermissionItems() {
        // An empty accessible list means no restriction, so every permission of the package is
        // loaded; otherwise only the listed groups are loaded.
        return (getAccessiblePermissions().size() == 0 ? mUserPermission.getAllPermissionDetails(mPkgName)
                : mUserPermission.getPermissionDetails(mPkgName, getAccessiblePermissions()))
                .map(detail -> new PermissionListItem(detail, detail.getName().getDisplayNameResId(),
                        detail.getName().getDescriptionResId(), detail.isEnabled()))
                .groupBy(item -> item.getDetail().getType() == PermissionAccessType.WRITE)
                .flatMapSingle(group -> group.collectInto(group.getKey() ? mWritePermissionList : mReadPermissionList,
                        List::add))
                .ignoreElements()
                .andThen(adjustMainSwitch())
                .doOnComplete(() -> isReady.set(true));
    }

    /**
     * An empty list here makes preparePermissionItems load all permissions; subclasses return the
     * groups they want shown.
     */
    public List<PermissionGroup> getAccessiblePermissions() {
        return Collections.emptyList();
    }

    public Maybe<Long> loadCacheData() {
        // Registers before polling; onDestroy removes the same session key, made of the package
        // name and the third-party flag.
        PermissionDataListCache.registerSession(mPkgName, isThirdParty());

        Set<PermissionListItem> changedPermissionSet = PermissionDataListCache.poll(mPkgName, isThirdParty()).changedPermissionSet;

        // A null set means nothing changed, and the result is an empty Maybe.
        if (changedPermissionSet != null) {
            // Each changed item is located by indexOf in the list for its access type and replaced
            // with a fresh item carrying the cached state; items not found are dropped. Example:
            // three changed items, two found, emits 2 and recomputes the main switch; zero found
            // completes empty.
            return Observable.fromIterable(changedPermissionSet)
                    .flatMapMaybe(changedItem ->
                            Single.just(getPermissionList(changedItem.getDetail().getType() == PermissionAccessType.WRITE))
                                    .flatMapMaybe(list ->
                                            Single.just(list.indexOf(changedItem)).filter(i -> i >= 0)
                                                .doOnSuccess(i -> list.set(i, new PermissionListItem(changedItem.getDetail(),
                                                        changedItem.getDisplayNameResId(),
                                                        changedItem.getDescriptionResId(),
                                                        changedItem.isEnabled.get())))
                                    )
                    )
                    .count()
                    .doOnSuccess(changedItemSize -> LOG.d(TAG, String.valueOf(changedItemSize) + " items are changed on other side"))
                    .filter(changedItemSize -> changedItemSize > 0)
                    .doOnSuccess(changedItemSize -> adjustMainSwitch().subscribe());
        }

        return Maybe.empty();
    }

    public final List<PermissionListItem> getPermissionList(boolean isWrite) {
        return isWrite ? mWritePermissionList : mReadPermissionList;
    }

    /**
     * Emits every write item, then every read item; both sources are in-memory lists.
     */
    public Observable<PermissionListItem> allPermissions() {
        return Observable.merge(Observable.fromIterable(mWritePermissionList),
                Observable.fromIterable(mReadPermissionList));
    }

    /**
     * Pairs with registerSession in loadCacheData and disposes held subscriptions.
     */
    public void onDestroy() {
        LOG.d(TAG, "Destroy permission data view");

        PermissionDataListCache.unregisterSession(mPkgName, isThirdParty());
        mCompositeDisposable.clear();
    }

    /*
     * SA Logging
     */
    public final void insertSaLogForAll(boolean isFromPublic, boolean enabled) {
        String screenId;
        String eventId;

        if (isFromPublic) {
            screenId = "HP001";
            eventId = "HP0001";
        } else {
            screenId = "HP003";
            eventId = "HP0007";
        }

        HashMap<String, String> dimension = new HashMap<>();

        dimension.put("status", enabled ? "On" : "Off");

        LogBuilders.EventBuilder builder = new LogBuilders.EventBuilder();
        builder.setScreenView(screenId);
        builder.setEventName(eventId);
        builder.setEventType(0);
        builder.setDimension(dimension);
        mLoggingProvider.insertEventLog(builder);
    }

    /**
     * Like insertSaLogForAll, but the event id also depends on read versus write, and the
     * dimension adds the data type's logging value.
     */
    public final void insertSaLogForDataType(boolean isFromPublic, PermissionListItem item) {
        String screenId;
        String eventId;

        if (isFromPublic) {
            screenId = "HP001";
            eventId = item.getDetail().getType() == PermissionAccessType.READ ? "HP0002" : "HP0003";
        } else {
            screenId = "HP003";
            eventId = item.getDetail().getType() == PermissionAccessType.READ ? "HP0008" : "HP0009";
        }

        HashMap<String, String> dimension = new HashMap<>();

        dimension.put("data type", item.getDetail().getName().getLoggingValue());
        dimension.put("status", item.isEnabled.get() ? "On" : "Off");

        LogBuilders.EventBuilder builder = new LogBuilders.EventBuilder();
        builder.setScreenView(screenId);
        builder.setEventName(eventId);
        builder.setEventType(0);
        builder.setDimension(dimension);
        mLoggingProvider.insertEventLog(builder);
    }

    /*
     *  Simple getter for view
     */
    public List<PermissionListItem> getWritePermissionList() {
        return mWritePermissionList;
    }

    public List<PermissionListItem> getReadPermissionList() {
        return mReadPermissionList;
    }

    /**
     * The base view persists each toggle immediately; the popup subclass overrides this to true,
     * which defers saving and selects the public analytics ids.
     */
    public boolean isThirdParty() {
        return false;
    }
}
