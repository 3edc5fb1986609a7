/*
 * Runs runtime permission requests inside a separate activity. showPermissionPrompt starts
 * PermissionActivity for a result and passes the permission list as an extra, and onCreate asks
 * the system only for the permissions not yet granted. The activity finishes with RESULT_OK
 * whether the user grants or denies, so the result code says nothing about the grant, and the
 * outcome has to be read with checkPermission or checkActivityRecognitionPermission. The list
 * survives recreation through the saved-instance bundle. The companion's checks work from any
 * Context without starting the activity.
 */
package com.samsung.android.service.health.app

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.samsung.android.service.health.base.util.LOG

class PermissionActivity : FragmentActivity() {

    /**
     * Null when neither the intent nor the saved bundle carried the extra.
     */
    private var mPermissionList: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LOG.d(TAG, "onCreate")

        // After recreation the list comes from the bundle written by onSaveInstanceState, and on
        // first launch it comes from the intent.
        mPermissionList = if (savedInstanceState != null) {
            savedInstanceState.getStringArrayList(EXTRA_PERMISSIONS)
        } else {
            intent.getStringArrayListExtra(EXTRA_PERMISSIONS)
        }
        // A null list requests nothing and finishes nothing. A recreated activity waits for the
        // result of the request that is already pending.
        if (savedInstanceState == null) {
            requestPermission(mPermissionList)
        }
    }

    override fun onResume() {
        super.onResume()
        LOG.d(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
        LOG.d(TAG, "onPause")
        if (isFinishing) {
            // Passing zero for both animation resources turns off the exit transition, matching
            // the no-animation flag used on launch.
            overridePendingTransition(0, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LOG.d(TAG, "onDestroy")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(EXTRA_PERMISSIONS, mPermissionList)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LOG.d(TAG, "onRequestPermissionsResult: $requestCode, ${permissions.size}, ${grantResults.size}")

        // Only ACTIVITY_RECOGNITION is inspected, and only for logging. The bound check guards
        // against grantResults being shorter than permissions, for example an empty array from an
        // interrupted request.
        val index = permissions.indexOf(Manifest.permission.ACTIVITY_RECOGNITION)
        if (index >= 0) {
            if (index < grantResults.size && grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                LOG.d(TAG, "onRequestPermissionsResult: ACTIVITY_RECOGNITION is granted.")
            } else {
                LOG.d(TAG, "onRequestPermissionsResult: ACTIVITY_RECOGNITION is denied.")
            }
        }
        // Grant and denial both end here with RESULT_OK.
        finishWithResult(RESULT_OK)
    }

    fun finishWithResult(result: Int) {
        setResult(result)
        finish()
    }

    fun requestPermission(permissions: ArrayList<String>?) {
        // A false return means every permission was already held and no callback will come, so the
        // activity has to finish here or it would stay open.
        if (permissions != null && !requestPermission(this, permissions, REQUEST_PERMISSION)) {
            finishWithResult(RESULT_OK)
        }
    }

    companion object {
        private const val TAG = "SHS#PermissionActivity"
        private const val EXTRA_PERMISSIONS = "permissions"
        private const val REQUEST_PERMISSION = 1

        /**
         * Keeps only the permissions not yet granted and requests those, with the answer arriving
         * in callingActivity's onRequestPermissionsResult under requestCode. For example, three
         * permissions with one already granted request two and return true, while three granted
         * request nothing and return false.
         */
        fun requestPermission(
            callingActivity: Activity,
            permissionList: ArrayList<String>,
            requestCode: Int,
        ): Boolean {
            val deniedList = permissionList.filter {
                ContextCompat.checkSelfPermission(callingActivity, it) != PackageManager.PERMISSION_GRANTED
            }
            return if (deniedList.isEmpty()) {
                LOG.d(TAG, "requestPermission: all granted")
                false
            } else {
                LOG.d(TAG, "requestPermission: show permission popup ${deniedList.size}")
                ActivityCompat.requestPermissions(
                    callingActivity,
                    deniedList.toTypedArray(),
                    requestCode,
                )
                true
            }
        }

        /**
         * On API level P and below the code treats the permission as held. Above P, the grant
         * state of the application context decides.
         */
        fun checkActivityRecognitionPermission(context: Context): Boolean =
            if (SDK_INT <= Build.VERSION_CODES.P) {
                LOG.d(TAG, "checkActivityRecognition: permission is not needed.")
                true
            } else {
                if (ContextCompat.checkSelfPermission(
                        context.applicationContext,
                        Manifest.permission.ACTIVITY_RECOGNITION,
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    LOG.d(TAG, "checkActivityRecognition: PERMISSION_GRANTED")
                    true
                } else {
                    LOG.d(TAG, "checkActivityRecognition: PERMISSION_DENIED.")
                    false
                }
            }

        /**
         * Returns false at the first permission reported as PERMISSION_DENIED, and permissions
         * after it are not checked. An empty list returns true.
         */
        fun checkPermission(context: Context, permissions: ArrayList<String>): Boolean {
            permissions.forEach {
                if (ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_DENIED) {
                    LOG.d(TAG, "checkPermission : PERMISSION_DENIED : $it")
                    return false
                }
                LOG.d(TAG, "checkPermission : PERMISSION_GRANTED : $it")
            }
            return true
        }

        fun showPermissionPrompt(
            callingActivity: Activity,
            permissions: ArrayList<String>,
            requestCode: Int,
        ) {
            LOG.d(TAG, "showPermissionPrompt")

            // CLEAR_TOP together with SINGLE_TOP brings a PermissionActivity already in the task
            // to the top instead of creating a second one.
            val intent = Intent(callingActivity, PermissionActivity::class.java).apply {
                addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(FLAG_ACTIVITY_NO_ANIMATION)
                putStringArrayListExtra(EXTRA_PERMISSIONS, permissions)
            }
            // The caller receives the outcome in its onActivityResult under requestCode, and the
            // paths shown here always set RESULT_OK there.
            callingActivity.startActivityForResult(intent, requestCode)
        }
    }
}
