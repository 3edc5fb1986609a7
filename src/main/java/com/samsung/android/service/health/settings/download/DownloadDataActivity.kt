package com.samsung.android.service.health.settings.download

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.Process
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.R
import com.samsung.android.service.health.datacontrol.download.DownloadDataViewModel
import unnamed.ActivityClickListener
import unnamed.AlertDialogBuilder
import unnamed.AlertDialogFragment
import unnamed.BaseActivity
import unnamed.CallbackAdapter
import unnamed.CallbackObserver
import unnamed.Callbacks
import unnamed.ConsumerAdapter
import unnamed.DeferredDownloadValue
import unnamed.DialogContentBinder
import unnamed.DialogErrorHandler
import unnamed.DialogEventHandler
import unnamed.DisposableContainer
import unnamed.DownloadController
import unnamed.DownloadDataActivityBinding
import unnamed.DownloadDialogActions
import unnamed.DownloadResultHandler
import unnamed.Logger
import unnamed.PendingDialogQueue
import unnamed.PermissionUtils
import unnamed.ReferenceReleaser
import unnamed.SchedulerType
import unnamed.ShowDialogAction
import unnamed.UiSchedulers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

/**
 * Download data activity
 */
class DownloadDataActivity : BaseActivity(9) {

    lateinit var binding: DownloadDataActivityBinding
    lateinit var downloadController: DownloadController
    val viewModel: DownloadDataViewModel by viewModels()
    val primaryValue by lazy(DeferredDownloadValue(this, 0))
    val secondaryValue by lazy(DeferredDownloadValue(this, 1))
    val dialogQueue = PendingDialogQueue()
    val compositeDisposable = DisposableContainer(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug(TAG, "onCreate()")
        super.onCreate(savedInstanceState)
        // When the base class has already asked to finish, setup stops here, so binding stays
        // uninitialized and must not be touched later in that case.
        if (finishRequested) {
            return
        }

        binding = DataBindingUtil.setContentView(this, R.layout.download_data_activity)
        setSupportActionBar(binding.toolbar.toolbar)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        binding.setTitle(getString(R.string.download_personal_data))
        binding.policyText.text = getString(R.string.download_policy_msg, getString(R.string.app_name))
        binding.downloadButton.text = getString(R.string.button_download)
        binding.downloadButton.setOnClickListener(ActivityClickListener(9, this))

        dialogQueue.d(DialogEventHandler(this, 0), CallbackAdapter(27, DialogErrorHandler.instance))
    }

    /**
     * With finish true the text reads as step 1 of 2; otherwise it reads as step 2 of 2.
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK skip both branches and are only passed to super.
        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_REAUTH_FOR_DOWNLOAD == requestCode) {
                Logger.debug(TAG, "Password correct!! Start progress for export")
                showDownloadProgressDialog()
            } else if ((REQUEST_CODE_STORAGE_PERMISSION_FOR_DOWNLOAD == requestCode)
                    and PermissionUtils.hasPermissions(this, mutableListOf("android.permission.WRITE_EXTERNAL_STORAGE"))) {
                // Non-short-circuit: the permission check runs for every request code
                requestDownload2()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun requestDownload2() {
        Logger.debug(TAG, "requestDownload()")
        // The view model's pipeline runs on the cached scheduler, and its result is delivered on
        // the main thread, where the handler can show dialogs.
        val pipeline = viewModel
                .buildDownloadPipeline()
                .subscribeOn(SchedulerType.CACHED.getScheduler(SchedulerType.registry))
                .observeOn(UiSchedulers.mainThread())
        val observer = CallbackObserver(
                ConsumerAdapter(12, DownloadResultHandler(this, 1)),
                0,
                Callbacks.errorConsumer
        )
        pipeline.subscribe(observer)
        // The observer is registered so that onDestroy disposes it and a late result no longer
        // reaches this activity.
        compositeDisposable.add(observer)
    }

    fun showDialog(fragment: AlertDialogFragment, tag: String) {
        // Dialogs go through dialogQueue, whose consumer is attached in onCreate. The tag is what
        // onRestoreInstanceState matches to rebuild the dialog.
        dialogQueue.enqueue(ShowDialogAction(1, this, fragment, tag))
    }

    fun showCancelConfirmDialog() {
        // A fresh single-count latch is set each time this confirmation opens. Nothing is set when
        // downloadTask is null.
        viewModel.downloadTask?.cancelLatch =
            CountDownLatch(1)
        val builder = AlertDialogBuilder(this, R.string.download_personal_data, 3)
        builder.restorable = true
        // The dialog cannot be dismissed by back or outside touch, so one of the two buttons must
        // be chosen.
        builder.cancelable = false
        builder.messageRes = R.string.download_cancel_downloaded
        builder.dismissListener = DownloadDialogActions(this, 4)
        builder.negativeTextRes = R.string.button_cancel
        builder.negativeListener = DownloadDialogActions(this, 5)
        builder.positiveTextRes = R.string.button_ok
        builder.positiveListener = DownloadDialogActions(this, 6)
        showDialog(builder.build(), DOWNLOAD_DATA_CANCEL_TAG)
    }

    fun showDownloadProgressDialog() {
        Logger.debug(TAG, "showDownloadProgressDialog")
        // This reference is shared by the content binder and the releaser, so whatever the binder
        // stores is handed to the releaser when the dialog is released.
        val disposable = AtomicReference<Any>()
        val builder = AlertDialogBuilder(this, R.string.download_personal_data, 2)
        builder.restorable = true
        val contentBinder = DialogContentBinder(this, disposable)
        builder.layoutRes = R.layout.download_progress_dialog_content
        builder.viewCreatedListener = contentBinder
        builder.cancelable = false
        builder.dismissListener = DownloadDialogActions(this, 0)
        builder.negativeTextRes = R.string.button_cancel
        builder.negativeListener = DownloadDialogActions(this, 1)
        builder.releaseListener = ReferenceReleaser(18, disposable)
        showDialog(builder.build(), DOWNLOAD_DATA_PROGRESS_TAG)
    }

    fun showDownloadCompletedDialog() {
        val message = applicationContext.run {
            val myFiles = getString(R.string.download_myfiles)
            val internalStorage = getString(R.string.download_internal_storage)
            // This throws if downloadPath is null, so it must be set before the completed dialog
            // is requested.
            val downloadPath = viewModel.downloadPath!!
            val externalPath = Environment.getExternalStorageDirectory().absolutePath
            // This removes every occurrence of the storage root, not only a leading one. For
            // example, "/storage/emulated/0/Download/x" with root "/storage/emulated/0" becomes
            // "/Download/x".
            val relativePath = downloadPath.replace(externalPath, "")
            val forwardSlash = "/"
            val currentMarkSlash = " >\u200F "
            // Each "/" becomes " >" followed by a right-to-left mark and a space. So "/Download/x"
            // is shown as "<myFiles> > <internalStorage> > Download > x".
            val pathString = "$myFiles > $internalStorage${Pattern.compile(forwardSlash).matcher(relativePath).replaceAll(currentMarkSlash)}"
            getString(R.string.download_downloaded_path_message, pathString)
        }
        val builder = AlertDialogBuilder(this, R.string.download_personal_data, 3)
        builder.restorable = true
        builder.message = message
        builder.negativeTextRes = R.string.button_ok
        builder.negativeListener = DownloadDialogActions(this, 2)
        builder.positiveTextRes = R.string.button_view_files
        builder.positiveListener = DownloadDialogActions(this, 3)
        showDialog(builder.build(), DOWNLOAD_DATA_COMPLETED_TAG)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val dialogs = supportFragmentManager.fragments.toMutableList() as List<AlertDialogFragment>
        for (fragment in dialogs) {
            // In the same process a known dialog is shown again before the restored one is dismissed;
            // dialogs restored into another process are only dismissed
            if (savedInstanceState.getInt(SAVED_STATE_LAST_PID) == Process.myPid()) {
                when (fragment.tag) {
                    DOWNLOAD_DATA_CANCEL_TAG -> {
                        showCancelConfirmDialog()
                    }
                    DOWNLOAD_DATA_PROGRESS_TAG -> {
                        showDownloadProgressDialog()
                    }
                    DOWNLOAD_DATA_COMPLETED_TAG -> {
                        showDownloadCompletedDialog()
                    }
                    else -> {
                        // Fragments with other tags, including result dialogs tagged with their
                        // state code, are neither re-shown nor dismissed in the same process.
                        continue
                    }
                }
            }
            // A recognized dialog is dismissed after its replacement has been queued. In a new
            // process, every restored fragment is dismissed.
            fragment.dismissAllowingStateLoss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle){
        super.onSaveInstanceState(outState)
        // The pid lets onRestoreInstanceState tell recreation in the same process apart from a
        // restart in a new process.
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
         * Only 205 and 206 get dedicated messages; any other state shows the generic try-again
         * text.
         */
        private const val DOWNLOAD_DATA_NO_NETWORK = 205
        private const val DOWNLOAD_DATA_NOT_ENOUGH_SPACE = 206

        @JvmField
        val LOCK = Any()

        @JvmStatic
        fun showResultAlertDialog(activity: DownloadDataActivity, dialogState: Int) {
            Logger.debug(TAG, "showResultAlertDialog : $dialogState")

            val messageId = when(dialogState) {
                DOWNLOAD_DATA_NO_NETWORK -> R.string.download_error_check_network
                DOWNLOAD_DATA_NOT_ENOUGH_SPACE -> R.string.download_error_not_enough_space
                else -> R.string.download_error_try_again
            }

            val builder = AlertDialogBuilder(activity, R.string.download_cannot_download_data, 1)
            builder.messageRes = messageId
            builder.positiveTextRes = R.string.button_ok
            builder.positiveListener = DownloadDialogActions(activity, 8)
            // The tag is the numeric state as a string, so it never matches the tags rebuilt in
            // onRestoreInstanceState.
            activity.showDialog(builder.build(), dialogState.toString())
        }
    }
}
