package com.samsung.android.service.health.mobile.oobe

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.samsung.android.service.health.R
import unnamed.FragmentBase
import unnamed.FragmentTransactionRecord
import unnamed.Logger
import unnamed.OobeLegalActivityBase
import unnamed.OobeLegalFragment
import unnamed.ViewModelResolver

internal class OobeLegalActivity : OobeLegalActivityBase(0) {
    override fun getScreenId(): String = "HP001"


    private lateinit var viewModel: OobeLegalViewModel
    private lateinit var fragment: FragmentBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.debug(TAG, "onCreate")
        setContentView(R.layout.oobe_legal_activity)

        viewModel = ViewModelResolver(this).get(OobeLegalViewModel::class.java)

        val fm = supportFragmentManager

        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, so it is looked up rather than added twice.
        if (savedInstanceState == null) {
            if (viewModel.mOobeManager.isOobeNeeded()) {
                Logger.debug(TAG, "onCreate: OOBE is needed")

                val countryCode = viewModel.countryCode
                Logger.debug(VIEW_MODEL_TAG, "isChinaOrTurkey: $countryCode")

                // The match ignores case. Turkey and China both go through the network consent
                // check.
                if ("TR".equals(countryCode, true) || "CN".equals(countryCode, true)) {
                    val model = viewModel
                    Logger.debug(VIEW_MODEL_TAG, "checkChinaNetworkNeeded: already agreed: ${model.alreadyAgreed}")
                    // Not reopened once the view model records consent.
                    if (model.mOobeManager.isChinaNetworkCheckNeeded() && !model.alreadyAgreed) {
                        // The legal fragment is still added below. The consent screen opens on
                        // top, and its result arrives in onActivityResult.
                        startActivityForResult(
                            Intent(this, OobeChinaNetworkActivity::class.java),
                            REQUEST_CODE_CHINA_NETWORK
                        )
                    }
                }

                fragment = OobeLegalFragment()
                Logger.debug(TAG, "onCreate: new fragement: $fragment")

                val transaction = FragmentTransactionRecord(fm)
                transaction.addOp(R.id.fragment_container, fragment, FRAGMENT_NAME, 2)
                // Fails fast if the record is already marked for the back stack.
                if (transaction.addToBackStack) {
                    throw IllegalStateException("This transaction is already being added to the back stack")
                }
                transaction.manager.y(transaction, false)
            } else {
                Logger.debug(TAG, "onCreate: OOBE is not needed. finish.")
                finish()
            }
        } else {
            // Found by FRAGMENT_NAME, so this tag must match the one used when adding.
            val fragment = fm.B(FRAGMENT_NAME)
            // If none is found, the lateinit fragment stays unset.
            if (fragment != null) {
                Logger.debug(TAG, "onCreate: use exist fragment: $fragment")
                this.fragment = fragment
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "onDestroy")
    }

    override fun onActivityResult(requestCode: Int, result: Int, data: Intent?) {
        super.onActivityResult(requestCode, result, data)

        if (requestCode == REQUEST_CODE_CHINA_NETWORK) {
            if (result == Activity.RESULT_OK) {
                Logger.debug(TAG, "onActivityResult: REQUEST_CODE_CHINA_NETWORK: Ok")
                val model = viewModel
                Logger.debug(VIEW_MODEL_TAG, "setChinaNetworkResult: true")
                model.alreadyAgreed = true
            } else {
                Logger.debug(TAG, "onActivityResult: REQUEST_CODE_CHINA_NETWORK: Cancel. finish!!")
                val model = viewModel
                Logger.debug(VIEW_MODEL_TAG, "setChinaNetworkResult: false")
                model.alreadyAgreed = false
                finishAffinity()
            }
        } else {
            Logger.debug(TAG, "onActivityResult: requestCode: $requestCode, resultCode: $result")
        }
    }

    companion object {
        private const val TAG = "SHS#OobeLegalActivity"

        private const val VIEW_MODEL_TAG = "SHS#OobeLegalViewModel"

        private const val FRAGMENT_NAME = "oobe_legal_fragment"

        private const val REQUEST_CODE_CHINA_NETWORK = 10001
    }
}
