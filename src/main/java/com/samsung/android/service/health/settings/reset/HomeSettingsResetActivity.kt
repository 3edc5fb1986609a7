package com.samsung.android.service.health.settings.reset

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.R
import unnamed.AccountHelper
import unnamed.BaseActivity
import unnamed.ButtonClickListener
import unnamed.DialogBuilder
import unnamed.DialogQueue
import unnamed.DownloadDataActivityBinding
import unnamed.EraseConfirmListener
import unnamed.FragmentHelper
import unnamed.HomeResetHelper
import unnamed.Logger
import unnamed.Mapper
import unnamed.ResultIdentity
import unnamed.ResultObserver
import unnamed.Scheduler
import unnamed.ShowDialogTask
import unnamed.SimpleDialogFragment

/**
 * Erase-personal-data screen. Erasing only starts from a non-cancelable confirmation dialog that
 * is shown through dlgQueue.
 */
class HomeSettingsResetActivity : BaseActivity(11) {
    companion object {
        @JvmField
        val LOCK = Any()
    }

    lateinit var homeResetHelper: HomeResetHelper
    lateinit var accountHelper: AccountHelper
    lateinit var fragmentHelper: FragmentHelper
    val dlgQueue: DialogQueue = DialogQueue()
    lateinit var binding: DownloadDataActivityBinding

    /**
     * This is the plain variant, with listener variant 0. The variant shown after onActivityResult
     * uses the account message and variant 1.
     */
    fun showEraseDialog() {
        val builder = DialogBuilder(this@HomeSettingsResetActivity, getString(R.string.erase_data_q))
        builder.message = getString(R.string.erase_dialog_msg, getString(R.string.app_name))
        builder.positiveTextId = R.string.button_erase
        builder.positiveListener = EraseConfirmListener(this, 0)
        builder.negativeTextId = R.string.button_cancel
        builder.negativeListener = Scheduler(5)
        // The user must press a button, because back or an outside touch cannot dismiss this
        // dialog.
        builder.cancelable = false
        val commonDialog: SimpleDialogFragment = builder.build()
        dlgQueue.enqueue(ShowDialogTask(this@HomeSettingsResetActivity, 8, commonDialog))
    }

    /**
     * A true argument means erasing is in progress: the button is disabled, its label changes and
     * the progress view shows. A false argument restores the idle state.
     */
    fun updateDeleteButton(setIsClickable: Boolean) {
        Log.d("SHS#HomeSettingsResetActivity", "updateDeleteButton: $setIsClickable")
        if (setIsClickable) {
            binding.eraseButton.setText(R.string.erase_erasing_data)
            binding.eraseButton.isClickable = false
            binding.progressView.visibility = View.VISIBLE
        } else {
            binding.eraseButton.setText(R.string.button_erase)
            binding.eraseButton.isClickable = true
            binding.progressView.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This is true only for request 103 returning RESULT_OK. Any other result leaves the
        // screen unchanged.
        if (resultCode != Activity.RESULT_CANCELED && resultCode != 3 && requestCode == 103 && resultCode == Activity.RESULT_OK) {
            Logger.log("SHS#HomeSettingsResetActivity", "Password correct!! Start progress for reset")
            val builder = DialogBuilder(this@HomeSettingsResetActivity, getString(R.string.erase_data_q))
            builder.message = getString(R.string.erase_dialog_msg_with_accont, getString(R.string.app_name))
            builder.positiveTextId = R.string.button_erase
            builder.positiveListener = EraseConfirmListener(this, 1)
            builder.negativeTextId = R.string.button_cancel
            builder.negativeListener = Scheduler(6)
            builder.cancelable = false
            val loggedInAccCommonDialog: SimpleDialogFragment = builder.build()
            dlgQueue.enqueue(ShowDialogTask(this@HomeSettingsResetActivity, 8, loggedInAccCommonDialog))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        Logger.log("SHS#HomeSettingsResetActivity", "onCreate()")
        super.onCreate(bundle)
        // When restoring, the layout is never set and binding stays uninitialized. Any later
        // access to binding, such as updateDeleteButton, would then throw.
        if (isRestoring) {
            return
        }
        binding = DataBindingUtil.setContentView(this, R.layout.download_data_activity) as DownloadDataActivityBinding
        setSupportActionBar(binding.toolbarLayout.toolbar)
        val actionBar: ActionBar? = getSupportActionBar()
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        binding.setTitle(getString(R.string.erase_personal_data))
        binding.eraseButton.setText(R.string.button_erase)
        val policyMsg: String = getString(R.string.erase_policy_msg, getString(R.string.app_name))
        binding.policyText.setText(policyMsg)
        binding.eraseButton.setOnClickListener(ButtonClickListener(11, this))
        dlgQueue.d(ResultObserver(this, 1), Mapper(28, ResultIdentity.INSTANCE))
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log("SHS#HomeSettingsResetActivity", "onDestroy()")
    }

    // Dialogs restored in the same process are dismissed; the erase dialog is shown again first
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val fragments = supportFragmentManager.fragments
        for (item in fragments.filterNotNull()) {
            // This assumes every restored fragment is a SimpleDialogFragment. Any other fragment
            // type throws ClassCastException here.
            val fragment = item as SimpleDialogFragment
            // In the same process, only the erase dialog is replaced by a fresh one and other
            // dialogs are kept. After a process restart the stored PID differs, so every restored
            // dialog is dismissed.
            if (savedInstanceState.getInt("SAVED_STATE_LAST_PID") == Process.myPid()) {
                if (fragment.tag != "ERASE_DATA_REQUEST_TAG") {
                    continue
                }
                showEraseDialog()
            }
            fragment.dismissDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.log("SHS#HomeSettingsResetActivity", "onResume()")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The PID lets onRestoreInstanceState tell a recreation in the same process from one after
        // process death.
        outState.putInt("SAVED_STATE_LAST_PID", Process.myPid())
    }


}
