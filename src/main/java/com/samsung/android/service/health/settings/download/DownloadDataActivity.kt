/*
 * Lets the user export their personal data. The download button asks the account for a password
 * check, and an OK result for request 103 or 104 starts the view model's download pipeline. While
 * the pipeline runs, a progress dialog shows its percentage and step text. The dialog's cancel
 * button opens a confirmation that pauses the task and then either resumes it or disposes the
 * subscription. Completion opens a dialog naming the target folder, and failure opens an alert
 * chosen by error code. Every dialog is an SAlertDlgFragment found again by tag, and the process
 * id saved with the state decides whether onRestoreInstanceState rebuilds those dialogs or only
 * dismisses them.
 */
package com.samsung.android.service.health.settings.download

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Process
import android.net.Uri
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import com.samsung.android.service.health.R
import com.samsung.android.service.health.base.contract.AccountInteraction
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.datacontrol.download.DownloadDataException
import com.samsung.android.service.health.datacontrol.download.DownloadDataViewModel
import com.samsung.android.service.health.mobile.settings.databinding.DownloadDataActivityBinding
import com.samsung.android.service.health.mobile.widget.dialog.SAlertDlgFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.regex.Pattern

/**
 * Download data activity
 */
class DownloadDataActivity : Hilt_DownloadDataActivity() {

    lateinit var binding: DownloadDataActivityBinding
    /**
     * Starts the password check whose result comes back through onActivityResult under
     * REQUEST_CODE_REAUTH_FOR_DOWNLOAD.
     */
    lateinit var accountRequest: AccountInteraction
    val viewModel: DownloadDataViewModel by viewModels()
    /**
     * Holds every download subscription. onDestroy disposes it, and RxJava then disposes at once
     * anything added to it later.
     */
    val compositeDisposable = CompositeDisposable()
    /** The views of the progress dialog while it shows. */
    var progressBar: ProgressBar? = null
    var progressText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        LOG.d(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        // When the base class has already asked to stop, setup stops here, so binding stays
        // uninitialized and must not be touched later in that case.
        if (shouldStop()) {
            return
        }

        binding = DownloadDataActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        binding.setTitle(getString(R.string.download_personal_data))
        binding.policyText.text = getString(R.string.download_policy_msg, getString(R.string.app_name))
        binding.downloadButton.text = getString(R.string.button_download)
        // The account's password is verified first (request 103); the download starts on its OK.
        binding.downloadButton.setOnClickListener {
            LOG.d(TAG, "download button: onClick")
            accountRequest.requestVerification(this, REQUEST_CODE_REAUTH_FOR_DOWNLOAD)
        }
    }

    /**
     * Builds the step text as the downloading label followed by common_progress_steps, formatted
     * with (1, 2) when finish is true and (2, 2) otherwise. The progress dialog starts with true,
     * and later updates pass the pipeline's isDownloadPhase flag.
     */
    fun getProgressText(finish: Boolean) = applicationContext.run {
        val total = if (finish) 1 else 2
        val builder = StringBuilder()
        builder.append(getString(R.string.download_downloading))
        builder.append(getString(R.string.common_progress_steps, total, 2))
        builder.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    /**
     * Only RESULT_OK continues. Both the re-authentication and the storage-permission request
     * codes lead to the same download start, and any other result, such as a cancelled check, just
     * falls through to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_REAUTH_FOR_DOWNLOAD == requestCode) {
                LOG.d(TAG, "Password correct!! Start progress for export")
                requestDownload2()
            } else if (REQUEST_CODE_STORAGE_PERMISSION_FOR_DOWNLOAD == requestCode) {
                requestDownload2()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Opens the progress dialog before subscribing, so that the first progress event finds
     * progressBar and progressText already set by the dialog's content callback.
     */
    fun requestDownload2() {
        LOG.d(TAG, "requestDownload()")
        showDownloadProgressDialog()
        // The view model's pipeline runs on its own threads, and its progress and result are
        // delivered on the main thread, where the handler can show dialogs.
        val observer = viewModel
                .buildDownloadPipeline()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ progress ->
                    progressBar?.progress = progress.percentage
                    progressText?.text = getProgressText(progress.isDownloadPhase)
                }, { e ->
                    LOG.e(TAG, "download failed: $e")
                    dismissDialog(DOWNLOAD_DATA_PROGRESS_TAG)
                    // Only a DownloadDataException carries a code. Any other throwable maps to 0,
                    // which showResultAlertDialog turns into the generic "try again" message.
                    showResultAlertDialog(this, if (e is DownloadDataException) e.errorCode else 0)
                }, {
                    dismissDialog(DOWNLOAD_DATA_PROGRESS_TAG)
                    showDownloadCompletedDialog()
                })
        // The view model keeps the subscription so the cancel confirmation can dispose it. The
        // composite also keeps it so that onDestroy ends it with the activity.
        viewModel.disposable = observer
        compositeDisposable.add(observer)
    }

    fun showDialog(fragment: SAlertDlgFragment, tag: String) {
        // The tag is what onRestoreInstanceState matches to rebuild the dialog.
        fragment.show(supportFragmentManager, tag)
    }

    /**
     * Does nothing when no fragment has the tag or the fragment is not an SAlertDlgFragment.
     * Dismissing with state loss allowed lets this run even after the activity state has been
     * saved.
     */
    fun dismissDialog(tag: String) {
        (supportFragmentManager.findFragmentByTag(tag) as? SAlertDlgFragment)?.dismissAllowingStateLoss()
    }

    fun showCancelConfirmDialog() {
        // The export waits while this confirmation is open; cancel resumes it.
        viewModel.downloadTask?.pause()
        val builder = SAlertDlgFragment.Builder(this, R.string.download_personal_data, 3)
        // The dialog cannot be dismissed by an outside touch, so one of the two buttons must be
        // chosen.
        builder.setCanceledOnTouchOutside(false)
        builder.setContentText(R.string.download_cancel_downloaded)
        builder.setNegativeButtonClickListener(R.string.button_cancel) { viewModel.downloadTask?.resume() }
        // Disposing first stops any further progress, error or completion callbacks from reaching
        // this activity. The paused task is then resumed, and the progress dialog is closed
        // without any result dialog.
        builder.setPositiveButtonClickListener(R.string.button_ok) {
            viewModel.disposable?.dispose()
            viewModel.downloadTask?.resume()
            dismissDialog(DOWNLOAD_DATA_PROGRESS_TAG)
        }
        showDialog(builder.build(), DOWNLOAD_DATA_CANCEL_TAG)
    }

    fun showDownloadProgressDialog() {
        LOG.d(TAG, "showDownloadProgressDialog")
        val builder = SAlertDlgFragment.Builder(this, R.string.download_personal_data, 2)
        // The layout's views are captured when the dialog builds its content, and the step text
        // starts as step 1.
        builder.setContent(R.layout.download_progress_dialog_content) { content, _, _, _, _ ->
            progressBar = content.findViewById(R.id.download_progress)
            progressText = content.findViewById(R.id.download_progress_text)
            progressText?.text = getProgressText(true)
        }
        builder.setCanceledOnTouchOutside(false)
        // Cancel does not stop anything directly; it only opens the confirmation dialog.
        builder.setNegativeButtonClickListener(R.string.button_cancel) { showCancelConfirmDialog() }
        showDialog(builder.build(), DOWNLOAD_DATA_PROGRESS_TAG)
    }

    fun showDownloadCompletedDialog() {
        val message = applicationContext.run {
            val myFiles = getString(R.string.download_myfiles)
            val internalStorage = getString(R.string.download_internal_storage)
            // Throws if the view model has no download path when the pipeline completes.
            val downloadPath = viewModel.downloadPath!!
            val externalPath = Environment.getExternalStorageDirectory().absolutePath
            val relativePath = downloadPath.replace(externalPath, "")
            val forwardSlash = "/"
            val currentMarkSlash = " >\u200F "
            val pathString = "$myFiles > $internalStorage${Pattern.compile(forwardSlash).matcher(relativePath).replaceAll(currentMarkSlash)}"
            getString(R.string.download_downloaded_path_message, pathString)
        }
        val builder = SAlertDlgFragment.Builder(this, R.string.download_personal_data, 3)
        builder.setContentText(message)
        builder.setNegativeButtonClickListener(R.string.button_ok) { }
        // "View files" opens the folder the files went to.
        builder.setPositiveButtonClickListener(R.string.button_view_files) {
            // If no app handles the folder type, the exception is only logged and the dialog
            // closes as usual.
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(viewModel.downloadPath), "resource/folder")
            try {
                startActivity(intent)
            } catch (e: android.content.ActivityNotFoundException) {
                LOG.e(TAG, "no file viewer: $e")
            }
        }
        showDialog(builder.build(), DOWNLOAD_DATA_COMPLETED_TAG)
    }

    /**
     * Runs after the fragment manager has recreated the saved dialogs.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val dialogs = supportFragmentManager.fragments.toMutableList() as List<SAlertDlgFragment>
        for (fragment in dialogs) {
            // In the same process a known dialog is shown again before the restored one is dismissed,
            // and the download that onDestroy cancelled starts again under its progress dialog;
            // dialogs restored into another process are only dismissed
            if (savedInstanceState.getInt(SAVED_STATE_LAST_PID) == Process.myPid()) {
                when (fragment.tag) {
                    DOWNLOAD_DATA_CANCEL_TAG -> {
                        showCancelConfirmDialog()
                    }
                    DOWNLOAD_DATA_PROGRESS_TAG -> {
                        requestDownload2()
                    }
                    DOWNLOAD_DATA_COMPLETED_TAG -> {
                        showDownloadCompletedDialog()
                    }
                    else -> {
                        // Tags outside the three known ones, such as the error alerts tagged with
                        // their code, are left showing in the same process.
                        continue
                    }
                }
            }
            // Reached for each known tag after its dialog has been rebuilt, and for every fragment
            // when the process differs.
            fragment.dismissAllowingStateLoss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle){
        super.onSaveInstanceState(outState)
        // Recording the pid lets a restore tell a recreation in the same process from one in a new
        // process.
        outState.putInt(SAVED_STATE_LAST_PID, Process.myPid())
    }

    companion object {
        private const val TAG = "SHS#DownloadDataActivity"
        private const val SAVED_STATE_LAST_PID = "SAVED_STATE_LAST_PID"
        private const val DOWNLOAD_DATA_CANCEL_TAG = "DOWNLOAD_DATA_CANCEL_TAG"
        private const val DOWNLOAD_DATA_PROGRESS_TAG = "DOWNLOAD_DATA_PROGRESS_TAG"
        private const val DOWNLOAD_DATA_COMPLETED_TAG = "DOWNLOAD_DATA_COMPLETED_TAG"
        private const val REQUEST_CODE_REAUTH_FOR_DOWNLOAD = 103
        private const val REQUEST_CODE_STORAGE_PERMISSION_FOR_DOWNLOAD = 104
        /**
         * These are the error codes that showResultAlertDialog recognizes.
         */
        private const val DOWNLOAD_DATA_NO_NETWORK = 205
        private const val DOWNLOAD_DATA_NOT_ENOUGH_SPACE = 206

        @JvmField
        val LOCK = Any()

        @JvmStatic
        fun showResultAlertDialog(activity: DownloadDataActivity, dialogState: Int) {
            LOG.d(TAG, "showResultAlertDialog : $dialogState")

            val messageId = when(dialogState) {
                DOWNLOAD_DATA_NO_NETWORK -> R.string.download_error_check_network
                DOWNLOAD_DATA_NOT_ENOUGH_SPACE -> R.string.download_error_not_enough_space
                else -> R.string.download_error_try_again
            }

            val builder = SAlertDlgFragment.Builder(activity, R.string.download_cannot_download_data, 1)
            builder.setContentText(messageId)
            builder.setPositiveButtonClickListener(R.string.button_ok) { }
            // The alert is tagged with the code itself, for example "205", so a same-process
            // restore keeps it rather than rebuilding it.
            activity.showDialog(builder.build(), dialogState.toString())
        }
    }
}
