/*
 * Sits between the caller and the provider's permission screen: it reads a holder id and a wrapped
 * provider intent from its extras, starts that intent for a result, and turns the result into a
 * permission set on the holder's future. Any missing extra or unknown holder id logs an error and
 * finishes without setting a result.
 */
package com.google.android.libraries.healthdata.impl.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.HashSet;

/** Activity that starts the provider's permission request and passes its result to the holder. */
public class ProviderPermissionActivity extends Activity {
  private static final int REQUEST_CODE_REQUEST_PERMISSIONS = 2000;
  /**
   * Same extra name PermissionLauncher writes the holder id under.
   */
  private static final String PERMISSION_HOLDER_ID_KEY = "permissions_holder_id";
  private static final String REQUEST_PERMISSIONS_INTENT_KEY = "request_permissions_intent";
  private static final String TAG = "HDA";
  private PermissionsHolder permissionsHolder;

  /** Returns an intent that launches a {@link ProviderPermissionActivity}. */
  public static Intent create(Context context, Intent requestPermissionsIntent) {
    Intent intent = new Intent(context, ProviderPermissionActivity.class);
    intent.putExtra(REQUEST_PERMISSIONS_INTENT_KEY, requestPermissionsIntent);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
      Log.e(TAG, "No extras set");
      finish();
      return;
    }
    String permissionHolderId = extras.getString(PERMISSION_HOLDER_ID_KEY);
    if (permissionHolderId == null) {
      Log.e(TAG, "No " + PERMISSION_HOLDER_ID_KEY + " under extras");
      finish();
      return;
    }
    Intent requestPermissionsIntent = extras.getParcelable(REQUEST_PERMISSIONS_INTENT_KEY);
    if (requestPermissionsIntent == null) {
      Log.e(TAG, "No " + REQUEST_PERMISSIONS_INTENT_KEY + " under extras");
      finish();
      return;
    }
    PermissionsHolder permissionsHolder = PermissionsHolder.getHolder(permissionHolderId);
    if (permissionsHolder == null) {
      Log.e(TAG, "No PermissionsHolder object set against id [" + permissionHolderId + "]");
      finish();
      return;
    }
    this.permissionsHolder = permissionsHolder;
    // Only the first creation starts the provider screen; a recreated activity keeps waiting for
    // the result of the launch already made.
    if (savedInstanceState == null) {
      startActivityForResult(requestPermissionsIntent, REQUEST_CODE_REQUEST_PERMISSIONS);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
    Log.w(
        TAG,
        "ProviderPermissionActivity.onActivityResult: requestCode: ["
            + requestCode
            + "], resultCode: ["
            + resultCode
            + "]");
    // This is the holder's inner future; setting it runs HolderCallback synchronously, which
    // forwards the set to the caller.
    SettableFuture resultFuture = permissionsHolder.getFuture();
    // Results for other request codes leave the future unset, though the activity still finishes.
    if (requestCode == REQUEST_CODE_REQUEST_PERMISSIONS) {
      if (resultCode == RESULT_OK) {
        ArrayList permissions = resultData.getParcelableArrayListExtra("granted_permissions");
        // Throws NullPointerException if the provider returned no granted_permissions list.
        permissions.getClass();
        resultFuture.set(new HashSet<>(permissions));
      } else {
        // A cancelled or failed dialog completes with an empty set rather than an error.
        resultFuture.set(new HashSet<>());
      }
    }
    finish();
  }
}
