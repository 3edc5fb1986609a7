package com.samsung.android.service.health.base.config

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.base.R
import com.samsung.android.service.health.base.databinding.FeatureEnterActivityBinding
import com.samsung.android.service.health.base.util.LOG

/**
 * Gate of the feature mode, opened from the About screen for a result: the button answers
 * RESULT_OK only when the entered code matches, RESULT_CANCELED otherwise, and closes the screen.
 */
class FeatureEnterActivity : AppCompatActivity() {
    lateinit var binding: FeatureEnterActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.feature_enter_activity)
        requireViewById<android.widget.Button>(R.id.feature_button).setOnClickListener {
            val input = requireViewById<android.widget.EditText>(R.id.feature_edit_text).text.toString()
            if (input == FEATURE_CODE) {
                LOG.i(TAG, "OnClick: move to feature list")
                setResult(RESULT_OK)
            } else {
                LOG.i(TAG, "OnClick: failed: $input")
                setResult(DEFAULT_RESULT_CODE)
            }
            finish()
        }
    }

    companion object {
        private const val TAG = "SHS#FeatureEnterActivity"
        private const val FEATURE_CODE = "160503000"

        @JvmField
        val DEFAULT_RESULT_CODE = RESULT_CANCELED
    }
}
