/*
 * Builds a third-party permission popup model from an intent whose bundles map each
 * PermissionGroup to its parcelable details. The map's keys limit which permission groups are
 * loaded. Since isThirdParty is true, toggles are not saved one by one.
 * requestAllChangedPermissions saves only the rows whose switch differs from the stored state,
 * then returns the parcelables of every group left enabled.
 */
package com.samsung.android.service.health.wear.settings.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.samsung.android.service.health.base.contract.AppSourceProvider;
import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider;
import com.samsung.android.service.health.base.contract.UserPermissionProvider;
import com.samsung.android.service.health.base.data.permission.PermissionGroup;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PermissionRequestDataPopupViewModel extends PermissionDataListViewModel {
    private static final int REQUEST_CODE_EMPTY = -2;

    /**
     * Keys limit which groups preparePermissionItems loads; values are what
     * requestAllChangedPermissions returns for enabled groups.
     */
    public final Map<PermissionGroup, List<? extends Parcelable>> mPermissions;

    public PermissionRequestDataPopupViewModel(Context context, String pkgName, int requestCode,
                                               Map<PermissionGroup, List<? extends Parcelable>> permissions,
                                               UserPermissionProvider userPermission, AppSourceProvider appSource,
                                               ConsentLogger consentLogger, SamsungAnalyticsProvider loggingProvider) {
        super(context, pkgName, userPermission, appSource, consentLogger, loggingProvider);

        mPermissions = permissions;
    }

    public Single<ArrayList<Parcelable>> requestAllChangedPermissions() {
        // Only rows whose current switch differs from the stored detail state are saved; the full
        // list is then passed on so the result covers unchanged enabled rows as well.
        return allPermissions().toList()
                .flatMap(items -> requestPermissions(items.stream()
                        .filter(item -> item.getDetail().isEnabled() != item.isEnabled.get())
                        .collect(Collectors.toCollection(ArrayList::new)))
                            .andThen(Single.just(items)))
                .map(items -> items.stream()
                        .filter(item -> item.isEnabled.get() && mPermissions.get(item.getDetail().getGroup()) != null)
                        .flatMap(item -> mPermissions.get(item.getDetail().getGroup()).stream())
                        .collect(Collectors.toCollection(ArrayList::new)));
    }

    @Override
    public List<PermissionGroup> getAccessiblePermissions() {
        // A copy of the keys, so an empty map falls back to loading all permissions in the base
        // class.
        return new ArrayList<>(mPermissions.keySet());
    }

    @Override
    public boolean isThirdParty() {
        return true;
    }

    public static Single<PermissionRequestDataPopupViewModel> parsePermissionIntent(Context context, Intent intent,
                                                                                    UserPermissionProvider userPermission, AppSourceProvider appSource,
                                                                                    ConsentLogger consentLogger, SamsungAnalyticsProvider loggingProvider) {
        // A null intent yields an error Single instead of throwing.
        if (intent == null) {
            return Single.error(new IllegalArgumentException("May language changed and coming directly"));
        }

        // Only public requests are parsed; a missing flag defaults to false and yields an error.
        boolean isFromPublic = intent.getBooleanExtra("INTENT_EXTRA_IS_FROM_PUBLIC", false);

        if (isFromPublic) {
            return parseIntentForPublic(context, intent, userPermission, appSource, consentLogger, loggingProvider);
        }

        return Single.error(new IllegalArgumentException("Currently Permission request for Private SDK is not allowed."));
    }

    public static Single<PermissionRequestDataPopupViewModel> parseIntentForPublic(Context context, Intent intent,
                                                                                   UserPermissionProvider userPermission, AppSourceProvider appSource,
                                                                                   ConsentLogger consentLogger, SamsungAnalyticsProvider loggingProvider) {
        // Work runs inside fromCallable, so an exception while parsing, such as a missing group
        // bundle, becomes an error of the Single.
        return Single.fromCallable(() -> {
            Bundle typeBundle = intent.getBundleExtra("INTENT_EXTRA_REQUESTED_PERMISSIONS_GROUP");
            Bundle detailBundle = intent.getBundleExtra("INTENT_EXTRA_REQUESTED_PERMISSIONS");
            String pkgName = intent.getStringExtra("extra_permission_app_name");
            Map<PermissionGroup, List<? extends Parcelable>> permissions = new HashMap<>();

            // Both bundles share keys: the group comes from typeBundle and its detail list from
            // detailBundle under the same key; a key absent from detailBundle stores a null list.
            for (String key : typeBundle.keySet()) {
                permissions.put(typeBundle.getParcelable(key), detailBundle.getParcelableArrayList(key));
            }

            return new PermissionRequestDataPopupViewModel(context, pkgName, REQUEST_CODE_EMPTY, permissions,
                    userPermission, appSource, consentLogger, loggingProvider);
        });
    }
}
