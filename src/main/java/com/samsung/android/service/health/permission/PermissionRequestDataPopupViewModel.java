/*
 * Builds the view model for a data-permission request popup from an intent, and turns the user's
 * on/off choices into permission requests. parsePermissionIntent accepts only a non-null intent
 * flagged as coming from the public interface. It then hands off to parseIntentForPublic, which
 * reads two bundles keyed alike into a group-to-data map. requestAllChangedPermissions uses the
 * superclass's allPermissions and requestPermissions. It requests only the items the user toggled,
 * then returns the requested data for every group left enabled. getAccessiblePermissions exposes
 * the map's groups, so the popup lists exactly the requested groups.
 */
package com.samsung.android.service.health.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

public class PermissionRequestDataPopupViewModel extends PermissionDataListViewModel
{
    /**
     * Keys are the groups shown in the popup; values are the data items returned for a group when
     * it stays enabled, and a value may be null if the intent lacked that key.
     */
    public final Map<PermissionGroup, List<? extends Parcelable>> mPermissions;

    public PermissionRequestDataPopupViewModel(@NonNull Context context, @Nullable String title, int callingUid, Map<PermissionGroup, List<? extends Parcelable>> permissions, @NonNull UserPermissionProvider permissionProvider, @NonNull AppSourceProvider appSourceProvider, @NonNull ConsentLogger consentLogger, @NonNull SamsungAnalyticsProvider analyticsProvider)
    {
        super(context, title, permissionProvider, appSourceProvider, consentLogger, analyticsProvider);

        mPermissions = permissions;
    }

    /**
     * Emits IllegalArgumentException if intent is null or not from the public interface
     * */
    public static Single<PermissionRequestDataPopupViewModel> parsePermissionIntent(@NonNull Context context, @Nullable Intent intent, @NonNull UserPermissionProvider permissionProvider, @NonNull AppSourceProvider appSourceProvider, @NonNull ConsentLogger consentLogger, @NonNull SamsungAnalyticsProvider analyticsProvider)
    {
        // Failures are returned as error Singles rather than thrown, so callers handle every
        // rejection through the subscriber's error path.
        if (intent == null)
        {
            // Ignore cases that intent is null
            // Cases where an intent is null : If the activity is called directly by changing the language.
            return Single.error(new IllegalArgumentException("May language changed and coming directly"));
        }
        // A missing extra reads as false, so any intent without the flag is rejected.
        if (intent.getBooleanExtra("INTENT_EXTRA_IS_FROM_PUBLIC", false))
        {
            return parseIntentForPublic(context, intent, permissionProvider, appSourceProvider, consentLogger, analyticsProvider);
        }
        else
        {
            // Only requests from the public interface are accepted
            return Single.error(new IllegalArgumentException("Currently Permission request for Private SDK is not allowed."));
        }
    }

    public static Single<PermissionRequestDataPopupViewModel> parseIntentForPublic(@NonNull Context context, Intent intent, @NonNull UserPermissionProvider permissionProvider, @NonNull AppSourceProvider appSourceProvider, @NonNull ConsentLogger consentLogger, @NonNull SamsungAnalyticsProvider analyticsProvider)
    {
        // Extras are read only on subscription; a missing group bundle makes keySet throw, which
        // fromCallable delivers as an error instead of crashing the caller.
        return Single.fromCallable(() -> {
            Bundle permissionGroupBundle = intent.getBundleExtra("INTENT_EXTRA_REQUESTED_PERMISSIONS_GROUP");
            Bundle permissionBundle = intent.getBundleExtra("INTENT_EXTRA_REQUESTED_PERMISSIONS");
            String titleName = intent.getStringExtra("extra_permission_app_name");
            Map<PermissionGroup, List<? extends Parcelable>> permissions = new HashMap<>();
            // Each key pairs a group from the group bundle with the list under the same key in the
            // other bundle; if two keys hold equal groups, the later put wins, and a key missing
            // from the second bundle stores a null list.
            for (String key : permissionGroupBundle.keySet())
            {
                permissions.put(permissionGroupBundle.getParcelable(key), permissionBundle.getParcelableArrayList(key));
            }
            return new PermissionRequestDataPopupViewModel(context, titleName, -2, permissions, permissionProvider, appSourceProvider, consentLogger, analyticsProvider);
        });
    }

    public Single<ArrayList<Parcelable>> requestAllChangedPermissions()
    {
        // Example: groups A (stored enabled, now off) and B (stored off, now on) are both sent to
        // requestPermissions; after that completes, the full list is re-emitted and only B's data
        // items are flattened into the result. An enabled group with a null list contributes
        // nothing.
        return allPermissions().toList()
                .flatMap(list -> requestPermissions(list.stream().filter(item -> item.getDetail().isEnabled() != item.isEnabled.get()).collect(
                    Collectors.toCollection(ArrayList::new))).andThen(Single.just(list)))
                .map(list -> list.stream().filter(item -> item.isEnabled.get() && mPermissions.get(item.getDetail().getGroup()) != null).flatMap(item -> mPermissions.get(item.getDetail().getGroup()).stream()).collect(
                    Collectors.toCollection(ArrayList::new)));
    }

    @Override
    public List<PermissionGroup> getAccessiblePermissions()
    {
        // Returns a new list, so callers can change it without touching the map's keys.
        return new ArrayList<>(mPermissions.keySet());
    }

    @Override
    public boolean isRequestView()
    {
        return true;
    }

}
