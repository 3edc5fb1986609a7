/*
 * Lets the user erase all personal data from a settings screen. A tap on the erase button opens a
 * confirmation dialog at once, or, when an account is signed in, first asks for account
 * verification and opens the dialog from onActivityResult on success. Confirming runs clearData
 * off the main thread while updateDeleteButton shows progress, and the screen finishes only on
 * success. The process id saved with the instance state lets onRestoreInstanceState tell a
 * same-process restore from a new process and rebuild or drop the restored dialogs.
 */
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
import com.samsung.android.service.health.base.contract.AccountInteraction
import com.samsung.android.service.health.base.contract.AccountProvider
import com.samsung.android.service.health.base.contract.ClearDataRequest
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.databinding.DownloadDataActivityBinding
import com.samsung.android.service.health.mobile.widget.dialog.SAlertDlgFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HomeSettingsResetActivity : Hilt_HomeSettingsResetActivity() {
    companion object {
        @JvmField
        val LOCK = Any()
    }

    lateinit var accountRequest: AccountInteraction
    lateinit var accountProvider: AccountProvider
    lateinit var clearDataRequest: ClearDataRequest
    /**
     * Holds the running erase subscription so onDestroy can dispose it and its callbacks no longer
     * run against the finished screen.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * Bound only in onCreate after shouldStop passes; updateDeleteButton reads it, so erasing
     * relies on onCreate having gone that far.
     */
    lateinit var binding: DownloadDataActivityBinding

    fun showEraseDialog() {
        val builder = SAlertDlgFragment.Builder(this@HomeSettingsResetActivity, getString(R.string.erase_data_q), 3)
        builder.setContentText(getString(R.string.erase_dialog_msg, getString(R.string.app_name)))
        // Only the positive button starts erasing; the negative one just closes the dialog.
        builder.setPositiveButtonClickListener(R.string.button_erase) { eraseData() }
        builder.setNegativeButtonClickListener(R.string.button_cancel) { }
        // The user must press a button, because an outside touch cannot dismiss this dialog.
        builder.setCanceledOnTouchOutside(false)
        val commonDialog: SAlertDlgFragment = builder.build()
        // This tag is what onRestoreInstanceState matches to recognize the erase dialog after
        // recreation.
        commonDialog.show(supportFragmentManager, "ERASE_DATA_REQUEST_TAG")
    }

    /**
     * Erases all user data through ClearDataRequest; the button shows the progress meanwhile and
     * the screen closes once it is done.
     */
    fun eraseData() {
        LOG.d("SHS#HomeSettingsResetActivity", "eraseData")
        // Locks the button and shows progress before the request starts, so taps are ignored while
        // an erase is running.
        updateDeleteButton(true)
        // clearData is subscribed on the io scheduler and its result is delivered on the main
        // thread, where the views may be changed.
        compositeDisposable.add(clearDataRequest.clearData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                LOG.d("SHS#HomeSettingsResetActivity", "eraseData: done $result")
                // On success the button is reset and the screen closes.
                updateDeleteButton(false)
                finish()
            }, { e ->
                LOG.e("SHS#HomeSettingsResetActivity", "eraseData: $e")
                // On failure only the button is reset; the screen stays open and the button
                // accepts taps again.
                updateDeleteButton(false)
            }))
    }

    fun updateDeleteButton(setIsClickable: Boolean) {
        Log.d("SHS#HomeSettingsResetActivity", "updateDeleteButton: $setIsClickable")
        // true means an erase is running: the button shows the erasing text, ignores clicks and
        // the progress view appears; false restores the idle text, clicks and hides progress.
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
        // The whole condition holds only for requestCode 103 with RESULT_OK, since the first two
        // tests are implied by the last; a cancelled verification (RESULT_CANCELED) shows nothing.
        if (resultCode != Activity.RESULT_CANCELED && resultCode != 3 && requestCode == 103 && resultCode == Activity.RESULT_OK) {
            LOG.d("SHS#HomeSettingsResetActivity", "Password correct!! Start progress for reset")
            val builder = SAlertDlgFragment.Builder(this@HomeSettingsResetActivity, getString(R.string.erase_data_q), 3)
            // Same dialog as showEraseDialog apart from the signed-in message, and it uses the
            // same tag, so restoring treats both alike.
            builder.setContentText(getString(R.string.erase_dialog_msg_with_accont, getString(R.string.app_name)))
            builder.setPositiveButtonClickListener(R.string.button_erase) { eraseData() }
            builder.setNegativeButtonClickListener(R.string.button_cancel) { }
            builder.setCanceledOnTouchOutside(false)
            val loggedInAccCommonDialog: SAlertDlgFragment = builder.build()
            loggedInAccCommonDialog.show(supportFragmentManager, "ERASE_DATA_REQUEST_TAG")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        LOG.d("SHS#HomeSettingsResetActivity", "onCreate()")
        super.onCreate(bundle)
        // When the screen stops (OOBE first), the layout is never set and binding stays
        // uninitialized.
        if (shouldStop()) {
            return
        }
        binding = DownloadDataActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        val actionBar: ActionBar? = getSupportActionBar()
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        binding.setTitle(getString(R.string.erase_personal_data))
        binding.eraseButton.setText(R.string.button_erase)
        // The app name is the format argument of the policy text.
        val policyMsg: String = getString(R.string.erase_policy_msg, getString(R.string.app_name))
        binding.policyText.setText(policyMsg)
        // Signed in, the account's password is verified first (request 103); otherwise the erase
        // dialog opens at once.
        binding.eraseButton.setOnClickListener {
            if (accountProvider.isSignedIn) {
                accountRequest.requestVerification(this, 103)
            } else {
                showEraseDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here keeps a pending erase from calling updateDeleteButton or finish after the
        // screen is destroyed.
        compositeDisposable.clear()
        LOG.d("SHS#HomeSettingsResetActivity", "onDestroy()")
    }

    // Dialogs restored in the same process are dismissed; the erase dialog is shown again first
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val fragments = supportFragmentManager.fragments
        // In the same process, a fragment tagged ERASE_DATA_REQUEST_TAG causes a new erase dialog
        // to be shown and is then dismissed, while fragments with other tags are skipped and stay;
        // in a new process every restored fragment is dismissed.
        for (item in fragments.filterNotNull()) {
            // This assumes every restored fragment is a SAlertDlgFragment. Any other fragment type
            // throws ClassCastException here.
            val fragment = item as SAlertDlgFragment
            // getInt gives 0 when no pid was saved, which does not match a running process's pid,
            // so that case takes the dismiss path.
            if (savedInstanceState.getInt("SAVED_STATE_LAST_PID") == Process.myPid()) {
                if (fragment.tag != "ERASE_DATA_REQUEST_TAG") {
                    continue
                }
                showEraseDialog()
            }
            fragment.dismissAllowingStateLoss()
        }
    }

    override fun onResume() {
        super.onResume()
        LOG.d("SHS#HomeSettingsResetActivity", "onResume()")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A process started after the old one died has a different pid, so this value separates
        // the two restore cases.
        outState.putInt("SAVED_STATE_LAST_PID", Process.myPid())
    }


}
