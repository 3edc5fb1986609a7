/*
 * Runs a permission request for a list of permission names and closes with result -1 (RESULT_OK)
 * once it is over. onCreate takes the list from the saved state when the activity is recreated,
 * and from the "permissions" intent extra otherwise. It stores the list and hands it to
 * PermissionHelper.requestIfNeeded with request code 1. onSaveInstanceState writes the list back
 * under the same key, so a recreated activity keeps the list it started with.
 */
package com.samsung.android.service.health.mobile.app

import android.os.Build
import android.os.Bundle

import unnamed.BaseActivity
import unnamed.Logger
import unnamed.PermissionHelper

class PermissionActivity : BaseActivity() {
    companion object {
        private const val TAG: String = "SHS#PermissionActivity"
        private const val KEY_PERMISSIONS: String = "permissions"
    }

    private var permissions: ArrayList<String?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug(TAG, "onCreate")
        val ps: ArrayList<String?>?
        if (savedInstanceState != null) {
            ps = savedInstanceState.getStringArrayList(KEY_PERMISSIONS)
        } else {
            ps = intent.getStringArrayListExtra(KEY_PERMISSIONS)
        }
        permissions = ps
        // When requestIfNeeded returns false, the activity closes right away with -1. When the
        // list is null, neither the request nor the finish runs.
        if (ps != null && !PermissionHelper.requestIfNeeded(this, ps, 1)) {
            setResult(-1)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "onDestroy")
    }

    override fun onPause() {
        super.onPause()
        Logger.debug(TAG, "onPause")
        if (isFinishing()) {
            // Passing 0 for both animations closes the activity without a transition.
            overridePendingTransition(0, 0)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.debug(TAG, "onRequestPermissionsResult: " + requestCode + ", " + permissions.size + ", " + grantResults.size)
        // This check only logs the ACTIVITY_RECOGNITION outcome, and only on API 29 and above. The
        // request code is not checked, and the result is -1 whether the permission was granted or
        // denied.
        if (29 <= Build.VERSION.SDK_INT) {
            val index: Int = permissions.indexOf("android.permission.ACTIVITY_RECOGNITION")
            if (index >= 0) {
                // The bounds check guards against a grantResults array shorter than permissions,
                // such as an empty one. A value of 0 is PERMISSION_GRANTED.
                if (index < grantResults.size && grantResults.get(index) == 0) {
                    Logger.debug(TAG, "onRequestPermissionsResult: ACTIVITY_RECOGNITION is granted.")
                } else {
                    Logger.debug(TAG, "onRequestPermissionsResult: ACTIVITY_RECOGNITION is denied.")
                }
            }
        }
        setResult(-1)
        finish()
    }

    override fun onResume() {
        super.onResume()
        Logger.debug(TAG, "onResume")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(KEY_PERMISSIONS, this.permissions)
    }
}
