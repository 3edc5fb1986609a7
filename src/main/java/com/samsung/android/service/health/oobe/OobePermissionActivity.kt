/*
 * Shows a setup screen asking for the activity-recognition permission and reports the outcome
 * through the activity result. onCreate fills the title and description with the app name, and the
 * is_pre_granted extra chooses what the bottom button does. When the permission is already
 * granted, the button just agrees and finishes. Otherwise it requests the permission, and the
 * answer arrives in onRequestPermissionsResult, which broadcasts a grant action only on success
 * and then finishes with RESULT_OK whether the permission was granted or denied.
 */
package com.samsung.android.service.health.oobe

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.app.PermissionActivity
import com.samsung.android.service.health.base.constant.IntentAction
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.OobePermissionActivityBinding

class OobePermissionActivity : AppCompatActivity() {

    lateinit var mBinding: OobePermissionActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LOG.d(TAG, "onCreate")
        mBinding = DataBindingUtil.setContentView(this, R.layout.oobe_permission_activity)

        // Default result, so backing out before either button is pressed reports RESULT_CANCELED;
        // both button paths overwrite it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED)

        val appName = getString(R.string.app_name)
        mBinding.oobePermissionTitle.text = getString(R.string.title_permissions_for_s, appName)
        mBinding.oobePermissionDescription.text = getString(R.string.oobe_needs_permissions, appName)
        // A missing extra counts as not pre-granted, which leads to the permission request path.
        initButton(intent.getBooleanExtra(KEY_EXTRA_IS_PRE_GRANTED, false))
    }

    fun initButton(isPreGranted : Boolean) {
        LOG.d(TAG, "initButton: isPreGranted: $isPreGranted")
        if (isPreGranted) {
            mBinding.oobePermissionBottomButton.text = getString(R.string.button_agree)
            mBinding.oobePermissionBottomButton.setOnClickListener {
                LOG.d(TAG, "AgreeButton.OnClick")
                setResult(Activity.RESULT_OK)
                finish()
            }

        } else {
            mBinding.oobePermissionBottomButton.text = getString(R.string.button_continue)
            mBinding.oobePermissionBottomButton.setOnClickListener {
                LOG.d(TAG, "ContinueButton.OnClick")
                setResult(Activity.RESULT_OK)
                val permissionList : ArrayList<String> = arrayListOf(ACTIVITY_RECOGNITION_PERMISSION)
                // onRequestPermissionsResult matches on this request code, and the screen stays
                // open until that callback finishes it.
                PermissionActivity.requestPermission(this, permissionList, REQUEST_CODE_ACTIVITY_RECOGNITION)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LOG.d(TAG, "onDestroy")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LOG.d(TAG, "onRequestPermissionsResult: $requestCode, ${permissions.size}, ${grantResults.size}")

        if (requestCode == REQUEST_CODE_ACTIVITY_RECOGNITION) {
            // The permission is looked up by name rather than assumed to be at index 0; an empty
            // array gives -1 and skips both the granted and denied branches.
            val permIdx = permissions.indexOf(ACTIVITY_RECOGNITION_PERMISSION)
            if (permIdx >= 0) {
                // The bound check keeps a shorter grantResults array from throwing, and a missing
                // entry is treated as denied.
                if (permIdx < grantResults.size && grantResults[permIdx] == PackageManager.PERMISSION_GRANTED) {
                    LOG.d(TAG, "onRequestPermissionsResult: ACTIVITY_RECOGNITION is granted.")
                    IntentAction.sendBroadcast(applicationContext, INTENT_ACTIVITY_RECOGNITION_PERMISSION_GRANTED, TAG)
                } else {
                    LOG.d(TAG, "onRequestPermissionsResult: ACTIVITY_RECOGNITION is denied.")
                }

            }
        }

        // Reached for every request code and for a denial too, so the caller sees RESULT_OK once
        // the dialog is answered, not only on a grant.
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        private const val TAG = "SHS#OobePermissionActivity"
        private const val KEY_EXTRA_IS_PRE_GRANTED = "is_pre_granted"
        private const val ACTIVITY_RECOGNITION_PERMISSION = "android.permission.ACTIVITY_RECOGNITION"
        private const val REQUEST_CODE_ACTIVITY_RECOGNITION = 3001
        private const val INTENT_ACTIVITY_RECOGNITION_PERMISSION_GRANTED =
            "com.samsung.android.service.health.intent.action.PERMISSION_GRANTED_ACTIVITY_RECOGNITION"
    }
}
