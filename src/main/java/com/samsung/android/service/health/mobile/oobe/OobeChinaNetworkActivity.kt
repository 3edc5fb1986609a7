package com.samsung.android.service.health.mobile.oobe

import android.app.Activity
import android.os.Bundle
import com.samsung.android.service.health.R
import unnamed.BindingUtil
import unnamed.Logger
import unnamed.OobeChinaNetworkActivityBase
import unnamed.OobeChinaNetworkActivityBinding
import unnamed.OobeChinaNetworkClickListener

internal class OobeChinaNetworkActivity : OobeChinaNetworkActivityBase() {
    companion object {
        private const val TAG = "SHS#OobeChinaNetworkActivity"
        private const val defaultResult = Activity.RESULT_CANCELED
    }

    private lateinit var mBinding: OobeChinaNetworkActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug(TAG, "onCreate")

        // Set first, so any exit that sets no other result reaches OobeLegalActivity as a cancel,
        // and that closes the task.
        setResult(defaultResult)

        mBinding = BindingUtil.setContentView(this, R.layout.oobe_china_network_activity)

        mBinding.descriptionText.text = getString(R.string.legal_china_use_network, getString(R.string.app_name))

        // 0 and 1 tell the shared listener class which button was pressed.
        mBinding.okButton.setOnClickListener(
            OobeChinaNetworkClickListener(this, 0)
        )

        mBinding.cancelButton.setOnClickListener(
            OobeChinaNetworkClickListener(this, 1)
        )
    }

    override fun onDestroy() {
        Logger.debug(TAG, "onDestroy")
        super.onDestroy()
    }
}
