/*
 * Base activity that, when created, asks the injected OobeManager whether OOBE is needed. If it
 * is, the activity hands itself to doOobe and raises a stop flag that shouldStop() exposes to
 * subclasses. A result that arrives under OOBE_REQUEST_CODE with any code other than RESULT_OK
 * finishes the activity, and every other result is only logged.
 */
package com.samsung.android.service.health.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.oobe.OobeManager
import javax.inject.Inject

open class BaseStateActivity : AppCompatActivity() {

    /**
     * Must be injected before onCreate runs, because onCreate reads it first, and reading an unset
     * lateinit property throws.
     */
    @Inject
    lateinit var oobeManager: OobeManager

    /**
     * Only onCreate sets this flag, and nothing in this class sets it back to false.
     */
    private var mShouldStop = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (oobeManager.isOobeNeeded()) {
            LOG.d(TAG, "onCreate: oobeNeeded $intent")
            mShouldStop = true
            oobeManager.doOobe(this)
        } else LOG.d(TAG, "onCreate")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == OOBE_REQUEST_CODE && resultCode != RESULT_OK) {
            LOG.d(TAG, "onActivityResult: OOBE is not completed. (resultCode: $resultCode)")
            finish()
        } else {
            LOG.d(TAG, "onActivityResult: (requestCode: $requestCode, resultCode: $resultCode)")
        }
    }

    fun shouldStop() = mShouldStop

    companion object {
        private const val TAG = "SHS#BaseStateActivity"
        const val OOBE_REQUEST_CODE = 123
    }
}
