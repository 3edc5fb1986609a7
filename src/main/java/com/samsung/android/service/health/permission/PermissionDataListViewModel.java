/*
 * Holds the read and write permission items of one package and turns user toggles into permission
 * updates, consent records, cross-view cache entries and analytics events. preparePermissionItems
 * loads every permission detail of the package when getAccessiblePermissions is empty, makes each
 * an allowed item with the detail's enabled state, appends WRITE types to the write list and all
 * other types to the read list, derives the main switch state and then sets isReady. The adapter
 * reads and sorts these same lists. loadCacheData registers this view's cache session and applies
 * items changed by the opposite-side view, and onDestroy unregisters it. isRequestView and
 * isThirdParty select the popup behaviour and the cache side.
 */
package com.samsung.android.service.health.permission;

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

/**
 * ViewModel of app data list activity, which manages application's permission list data
 */
public class PermissionDataListViewModel {
    /**
     * Turns true once preparePermissionItems completes; nothing in this class sets it back.
     */
    public final ObservableBoolean isReady = new ObservableBoolean(false);
    /**
     * Main switch state: true only when every item is enabled and at least one item exists, except
     * right after toggleMainSwitch.
     */
    public final ObservableBoolean isAllPermissionsEnabled = new ObservableBoolean(false);

    public final Context mContext;
    public final String mPkgName;
    public final UserPermissionProvider mUserPermission;
    public final AppSourceProvider mAppSource;
    public final ConsentLogger mConsentLogger;
    public final SamsungAnalyticsProvider mLoggingProvider;
    /**
     * Returned directly to the adapter, which sorts it in place; preparePermissionItems appends to
     * it without clearing it first.
     */
    public final List<PermissionListItem> mWritePermissionList = new ArrayList<>();
    public final List<PermissionListItem> mReadPermissionList = new ArrayList<>();
    public final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Constructor of PermissionDataListViewModel
     *
     * @param context        Context
     * @param pkgName        String
     * @param userPermission UserPermissionProvider
     * @param appSource      AppSourceProvider
     * @param consentLogger  ConsentLogger
     * @param loggingProvider SamsungAnalyticsProvider
     */
    public PermissionDataListViewModel(Context context, String pkgName, UserPermissionProvider userPermission,
                                       AppSourceProvider appSource, ConsentLogger consentLogger, SamsungAnalyticsProvider loggingProvider) {
        mContext = context;
        mPkgName = pkgName;
        mUserPermission = userPermission;
        mAppSource = appSource;
        mConsentLogger = consentLogger;
        mLoggingProvider = loggingProvider;
    }

    public void toggleMainSwitch(boolean isEnabled) {
        // Only items whose state differs are flipped and sent; e.g. switching on with [on, off,
        // off] sends the two off items. In a request view only the flags change, and a failure is
        // just logged while the items keep their new state.
        allPermissions()
                .filter(perm -> perm.isEnabled.get() != isEnabled)
                .doOnNext(perm -> perm.isEnabled.set(isEnabled))
                .toList()
                .flatMapCompletable(list -> isRequestView() ? Completable.complete() : requestPermissions(list))
                .subscribe(() -> {
                }, throwable -> LOG.d("SHS#PermissionDataListViewModel", "toggleMainSwitch() failed : " + throwable));

        // Set directly rather than through adjustMainSwitch, so with no items the switch still
        // shows what the user chose.
        this.isAllPermissionsEnabled.set(isEnabled);
    }

    /**
     * @return whether permission list is empty or not
     */
    public boolean isEmpty() {
        return mWritePermissionList.size() + mReadPermissionList.size() == 0;
    }

    /**
     * The item click listener for permission item
     *
     * @param item the PermissionListItem of the clicked permission item
     */
    public void togglePermissionItem(PermissionListItem item) {
        // Flipping first lets adjustMainSwitch, the permission request and the analytics event all
        // see the new state.
        item.isEnabled.set(!item.isEnabled.get());
        // The single-item request is subscribed only after the main switch is recomputed, and is
        // replaced by an empty Completable in a request view.
        this.adjustMainSwitch()
                .andThen(isRequestView() ? Completable.complete() : requestPermissions(Collections.singletonList(item)))
                .subscribe(() -> {
                }, throwable -> LOG.d("SHS#PermissionDataListViewModel", "togglePermissionItem() failed : " + throwable));

        insertSaLogForDataType(item);
    }

    public final Completable adjustMainSwitch() {
        // all() emits true when there are no items, hence the !isEmpty() guard: with both lists
        // empty the switch stays off.
        return allPermissions().all(item -> item.isEnabled.get())
                .doOnSuccess(isAll -> this.isAllPermissionsEnabled.set(isAll && !isEmpty())).ignoreElement();
    }

    /**
     * Request permissions to update prior permissions' state
     *
     * @param items the iterable of the PermissionListItems which have been changed
     * @return the Completable for the request
     */
    public Completable requestPermissions(List<PermissionListItem> items) {
        // Items are grouped by their new enabled state so each group becomes one updatePermissions
        // call; e.g. A on, B off, C on yields a true call with A and C and a false call with B. An
        // empty list completes without any call.
        return Observable.fromIterable(items)
                .groupBy(item -> item.isEnabled.get())
                .flatMapCompletable(grp ->
                        grp.doOnNext(perm -> PermissionDataListCache.offer(mPkgName, isThirdParty(), perm))
                                .doOnNext(perm -> recordUserConsent())
                                .toList()
                                .flatMapCompletable(groupItems -> mUserPermission.updatePermissions(mPkgName,
                                        groupItems.stream()
                                                .map(item -> new PermissionGroupDetail(item.getDetail().getGroup(), grp.getKey()))
                                                .collect(Collectors.toCollection(ArrayList::new)))
                                        .doOnComplete(() -> {
                                            // Consent keys are "hda." + type + "." + name,
                                            // recorded for this app's own package with 1 when the
                                            // item is enabled and 0 when not, and only after the
                                            // update completes.
                                            LOG.d("SHS#PermissionDataListViewModel", "requestPermission() for " + mPkgName + ", " + grp.getKey() + " : " + groupItems.toString());
                                            for (PermissionListItem item : groupItems) {
                                                String consentKeyName = "hda." + item.getDetail().getType() + "." + item.getDetail().getName();
                                                if (item.isEnabled.get()) {
                                                    mConsentLogger.record(mContext.getPackageName(),
                                                            consentKeyName, "1", 1);
                                                } else {
                                                    mConsentLogger.record(mContext.getPackageName(),
                                                            consentKeyName, "1", 0);
                                                }
                                            }
                                        })));
    }

    public final void recordUserConsent() {
    }

    /**
     * getAppName
     *
     * @return Single
     */
    public Single<String> getAppName() {
        // Falls back to the package name when the app source yields no display name.
        return mAppSource.getDisplayName(mPkgName).toSingle(mPkgName);
    }

    public String getAppName(Context context) {
        try {
            // Any lookup failure, such as an unknown package, yields an empty string instead of an
            // exception.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(mPkgName, 0);
            return context.getPackageManager().getApplicationLabel(info).toString();
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * build initial permission list
     */
    public Completable preparePermissionItems() {
        // Without accessible permissions, all permission details of the package are loaded
        return (getAccessiblePermissions().size() == 0 ? mUserPermission.getAllPermissionDetails(mPkgName)
                : mUserPermission.getPermissionDetails(mPkgName, getAccessiblePermissions()))
                .map(detail -> new PermissionListItem(detail, true, detail.isEnabled()))
                .groupBy(item -> item.getDetail().getType() == PermissionAccessType.WRITE)
                .flatMapSingle(grp -> grp.collectInto(grp.getKey() ? mWritePermissionList : mReadPermissionList, List::add))
                .ignoreElements()
                .andThen(adjustMainSwitch())
                .doOnComplete(() -> isReady.set(true));
    }

    /**
     * get accessible permissions
     *
     * @return List of Application's permission groups
     */
    public List<PermissionGroup> getAccessiblePermissions() {
        return Collections.emptyList();
    }

    /**
     * loadCacheData
     *
     * @return Maybe of the number of changed items
     */
    public Maybe<Long> loadCacheData() {
        // Registering first lets the other side offer changes for this package while this view is
        // open; repeated calls collapse into one entry in the cache's set.
        PermissionDataListCache.registerSession(mPkgName, isThirdParty());
        Set<PermissionListItem> permChangedSet =
                PermissionDataListCache.poll(mPkgName, isThirdParty()).changedPermissionSet;
        // A null set means nothing was pending, and the Maybe completes empty.
        if (permChangedSet != null) {
            // Each changed item is found in the list for its access type by equality; items not
            // found are skipped and the number of replacements is logged. Only a positive count is
            // emitted, and the main switch is then recomputed; e.g. 3 pending items with 2 found
            // emit 2.
            return Observable.fromIterable(permChangedSet)
                    .flatMapMaybe(target -> Single.just(getPermissionList(target.getDetail().getType() == PermissionAccessType.WRITE))
                            .flatMapMaybe(permList -> Single.just(permList.indexOf(target))
                                    .filter(idx -> idx >= 0)
                                    .doOnSuccess(idx -> {
                                        // A fresh item with the cached detail, allowed flag and
                                        // enabled state takes the old one's slot, so adapter rows
                                        // keep pointing to the old instance until replaceData runs
                                        // again.
                                        PermissionListItem prevItem = permList.set(idx,
                                                new PermissionListItem(target.getDetail(), target.isAllowed(), target.isEnabled.get()));
                                    })))
                    .count()
                    .doOnSuccess(cnt -> LOG.d("SHS#PermissionDataListViewModel",
                            String.valueOf(cnt) + " items are changed on other side"))
                    .filter(cnt -> cnt > 0)
                    .doOnSuccess(cnt -> adjustMainSwitch().subscribe());
        }

        return Maybe.empty();
    }

    public final List<PermissionListItem> getPermissionList(boolean isWrite) {
        return isWrite ? mWritePermissionList : mReadPermissionList;
    }

    public Observable<PermissionListItem> allPermissions() {
        // Both sources are synchronous, so every write item is emitted before any read item.
        return Observable.merge(
                Observable.fromIterable(mWritePermissionList),
                Observable.fromIterable(mReadPermissionList)
        );
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
        LOG.d("SHS#PermissionDataListViewModel", "Destroy permission data view");
        // Unregistering stops the other side from offering changes for this view; sets already
        // stored stay until polled.
        PermissionDataListCache.unregisterSession(mPkgName, isThirdParty());
        mCompositeDisposable.clear();
    }

    /**
     * Base value false: normal list layout, permission requests sent, and list-screen analytics
     * ids.
     */
    public boolean isRequestView() {
        return false;
    }

    /**
     * Base value true; it sets which cache key side offer, poll and session registration use.
     */
    public boolean isThirdParty() {
        return true;
    }

    /**
     * getWritePermissionList
     *
     * @return List
     */
    public List<PermissionListItem> getWritePermissionList() {
        return mWritePermissionList;
    }

    /**
     * getReadPermissionList
     *
     * @return List
     */
    public List<PermissionListItem> getReadPermissionList() {
        return mReadPermissionList;
    }

    /**
     * insertSaLogForAll
     *
     * @param isOn boolean
     */
    public void insertSaLogForAll(boolean isOn) {
        String screenId;
        String eventId;
        // Screen and event ids are chosen by isRequestView; the Status dimension carries the
        // switch state.
        if (isRequestView()) {
            screenId = "HP003";
            eventId = "HP0004";
        } else {
            screenId = "HP007";
            eventId = "HP0020";
        }
        HashMap<String, String> saDimension = new HashMap<>();
        saDimension.put("Status", isOn ? "On" : "Off");

        LogBuilders.EventBuilder eventBuilder = new LogBuilders.EventBuilder();
        eventBuilder.setScreenView(screenId);
        eventBuilder.setEventName(eventId);
        eventBuilder.setEventType(0);
        eventBuilder.setDimension(saDimension);
        mLoggingProvider.insertEventLog(eventBuilder);
    }

    public final void insertSaLogForDataType(PermissionListItem item) {
        String screenId;
        String eventId;
        // The event id depends on the view and on whether the item is READ; any other type uses
        // the second id.
        if (isRequestView()) {
            screenId = "HP003";
            if (item.getDetail().getType() == PermissionAccessType.READ) {
                eventId = "HP0005";
            } else {
                eventId = "HP0006";
            }

        } else {
            screenId = "HP007";
            if (item.getDetail().getType() == PermissionAccessType.READ) {
                eventId = "HP0021";
            } else {
                eventId = "HP0022";
            }
        }

        HashMap<String, String> saDimension = new HashMap<>();
        // Data type carries the permission name's logging value, and Status the item's state after
        // the toggle.
        saDimension.put("Data type", item.getDetail().getName().getLoggingValue());
        saDimension.put("Status", item.isEnabled.get() ? "On" : "Off");

        LogBuilders.EventBuilder eventBuilder = new LogBuilders.EventBuilder();
        eventBuilder.setScreenView(screenId);
        eventBuilder.setEventName(eventId);
        eventBuilder.setEventType(0);
        eventBuilder.setDimension(saDimension);
        mLoggingProvider.insertEventLog(eventBuilder);
    }
}
