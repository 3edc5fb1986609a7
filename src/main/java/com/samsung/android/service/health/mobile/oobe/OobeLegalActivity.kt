/*
 * Hosts the legal consent step of first-run setup. On a fresh start it either finishes, when
 * OobeManager says setup is not needed, or adds the legal fragment, and for TR or CN it may first
 * open the network consent screen. onActivityResult turns the answers from that screen and from
 * the permission step into view model state or the end of setup.
 */
package com.samsung.android.service.health.mobile.oobe

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.service.health.R
import com.samsung.android.service.health.base.util.LOG

class OobeLegalActivity : Hilt_OobeLegalActivity() {
    override fun getScreenId(): String = "HP001"


    private lateinit var viewModel: OobeLegalViewModel
    private lateinit var fragment: OobeLegalBaseFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LOG.d(TAG, "onCreate")
        setContentView(R.layout.oobe_legal_activity)

        // ViewModelProvider keeps the same view model across configuration changes, so
        // alreadyAgreed survives a rotation while the fragment is restored separately.
        viewModel = ViewModelProvider(this).get(OobeLegalViewModel::class.java)

        val fm = supportFragmentManager

        // Only a fresh start builds the fragment; after recreation the fragment manager has
        // already restored it, and adding another would stack a second one.
        if (savedInstanceState == null) {
            if (viewModel.mOobeManager.isOobeNeeded()) {
                LOG.d(TAG, "onCreate: OOBE is needed")

                val countryCode = viewModel.countryCode
                LOG.d(VIEW_MODEL_TAG, "isChinaOrTurkey: $countryCode")

                // The match ignores case, so "cn" and "CN" both count.
                val isChinaOrTurkey = "TR".equals(countryCode, true) || "CN".equals(countryCode, true)
                if (isChinaOrTurkey) {
                    val model = viewModel
                    LOG.d(VIEW_MODEL_TAG, "checkChinaNetworkNeeded: already agreed: ${model.alreadyAgreed}")
                    // The network screen opens only while OobeManager still needs that consent and
                    // no agreement is recorded; the fragment is added right after, and the answer
                    // arrives later in onActivityResult.
                    if (model.mOobeManager.isChinaNetworkNeeded() && !model.alreadyAgreed) {
                        startActivityForResult(
                            Intent(this, OobeChinaNetworkActivity::class.java),
                            REQUEST_CODE_CHINA_NETWORK
                        )
                    }
                }

                // China and Turkey list their consents with their own fragment.
                fragment = if (isChinaOrTurkey) OobeLegalChinaTurkeyFragment() else OobeLegalFragment()
                LOG.d(TAG, "onCreate: new fragement: $fragment")

                fm.beginTransaction().add(R.id.fragment_container, fragment, FRAGMENT_NAME).commit()
            } else {
                LOG.d(TAG, "onCreate: OOBE is not needed. finish.")
                finish()
            }
        } else {
            val fragment = fm.findFragmentByTag(FRAGMENT_NAME) as OobeLegalBaseFragment?
            if (fragment != null) {
                LOG.d(TAG, "onCreate: use exist fragment: $fragment")
                this.fragment = fragment
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LOG.d(TAG, "onDestroy")
    }

    /**
     * Tells apart the network screen (10001) and the permission step started by the view model
     * (10002) by request code; any other code is only logged.
     */
    override fun onActivityResult(requestCode: Int, result: Int, data: Intent?) {
        super.onActivityResult(requestCode, result, data)

        if (requestCode == REQUEST_CODE_CHINA_NETWORK) {
            if (result == Activity.RESULT_OK) {
                LOG.d(TAG, "onActivityResult: REQUEST_CODE_CHINA_NETWORK: Ok")
                val model = viewModel
                LOG.d(VIEW_MODEL_TAG, "setChinaNetworkResult: true")
                model.alreadyAgreed = true
                // Recording the agreement makes isViewVisible true and lets completeOobeSteps
                // store it; the fragment is then told to show all its views.
                fragment.setAllViewVisibility(true)
            } else {
                LOG.d(TAG, "onActivityResult: REQUEST_CODE_CHINA_NETWORK: Cancel. finish!!")
                val model = viewModel
                LOG.d(VIEW_MODEL_TAG, "setChinaNetworkResult: false")
                model.alreadyAgreed = false
                // Declining network use ends setup: finishAffinity closes this activity and those
                // beneath it in the task that share its affinity.
                finishAffinity()
            }
        } else if (requestCode == OobeLegalViewModel.REQUEST_CODE_SYSTEM_PERMISSION) {
            // On cancel the screen stays open, so the button can start the permission step again.
            if (result == Activity.RESULT_OK) {
                viewModel.completeOobeSteps(this)
            }
        } else {
            LOG.d(TAG, "onActivityResult: requestCode: $requestCode, resultCode: $result")
        }
    }

    companion object {
        private const val TAG = "SHS#OobeLegalActivity"

        private const val VIEW_MODEL_TAG = "SHS#OobeLegalViewModel"

        private const val FRAGMENT_NAME = "oobe_legal_fragment"

        /**
         * Must differ from OobeLegalViewModel.REQUEST_CODE_SYSTEM_PERMISSION (10002), since
         * onActivityResult routes by this code alone.
         */
        private const val REQUEST_CODE_CHINA_NETWORK = 10001
    }
}
