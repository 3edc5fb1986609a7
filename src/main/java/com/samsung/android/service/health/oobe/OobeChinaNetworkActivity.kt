/*
 * Shows a network-use notice with the app name filled into its text, and reports the user's answer
 * as the activity result. The positive button returns RESULT_OK, the negative button returns
 * RESULT_CANCELED, and either button closes the screen.
 */
package com.samsung.android.service.health.oobe

import android.app.Activity
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.OobeChinaNetworkActivityBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OobeChinaNetworkActivity : Hilt_OobeChinaNetworkActivity() {
    private lateinit var mBinding: OobeChinaNetworkActivityBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else, so leaving by back or by any path other than the positive
        // button reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
        mBinding = DataBindingUtil.setContentView(
            this,
            R.layout.oobe_china_network_activity,
        ) as OobeChinaNetworkActivityBinding

        // The string resource takes the app name as its format argument.
        mBinding.networkText.text =
            getString(R.string.legal_china_use_network, getString(R.string.app_name))

        mBinding.networkPositiveButton.setOnClickListener {
            LOG.d(TAG, "OnClick: positive button")
            setResult(Activity.RESULT_OK)
            finish()
        }

        mBinding.networkNegativeButton.setOnClickListener {
            LOG.d(TAG, "OnClick: negative button")
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LOG.d(TAG, "onDestroy")
    }

    companion object {
        private const val TAG = "SHS# OobeChinaNetworkActivity"
    }
}
