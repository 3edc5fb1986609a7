/*
 * Asks the user to agree to network use and reports the answer to the screen that started it. The
 * result is preset to canceled, and only the OK button replaces it with RESULT_OK before closing.
 * The negative button, Back or any other way of closing leaves the result canceled.
 */
package com.samsung.android.service.health.mobile.oobe

import android.app.Activity
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.R
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.databinding.OobeChinaNetworkActivityBinding

class OobeChinaNetworkActivity : Hilt_OobeChinaNetworkActivity() {
    companion object {
        private const val TAG = "SHS#OobeChinaNetworkActivity"
        private const val defaultResult = Activity.RESULT_CANCELED
    }

    private lateinit var mBinding: OobeChinaNetworkActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LOG.d(TAG, "onCreate")

        setResult(defaultResult)

        mBinding = DataBindingUtil.setContentView(this, R.layout.oobe_china_network_activity)

        // The app's name fills the format argument of legal_china_use_network.
        mBinding.networkText.text = getString(R.string.legal_china_use_network, getString(R.string.app_name))

        // OK answers RESULT_OK, cancel keeps the cancel set above; both close the screen.
        mBinding.networkPositiveButton.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        mBinding.networkNegativeButton.setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        LOG.d(TAG, "onDestroy")
        super.onDestroy()
    }
}
