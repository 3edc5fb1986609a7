/*
 * Drives a settings screen's manual sync: it checks the sensitive-health-data agreement, registers
 * a sync status listener with DataBackup, starts a full data sync off the main thread and shows
 * the last sync time. Hosts call onResume and onPause to register and drop the listener, and call
 * onDestroy last, which disposes every pending Rx request held in the shared composite. Each async
 * request replaces the one before it by removing the earlier Disposable from the composite before
 * adding the new one. The activity is reached only through a weak reference, and screen updates go
 * back to the host through SyncStatusUpdate.
 */
package com.samsung.android.service.health.settings.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import com.google.android.material.snackbar.Snackbar
import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.app.helper.ContextHolder
import com.samsung.android.service.health.base.contract.DataBackup
import com.samsung.android.service.health.base.contract.SyncStatusListener
import com.samsung.android.service.health.base.contract.UserPrivacyChecker
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.NetworkUtil
import com.samsung.android.service.health.base.util.calendar.HTimeText
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.settings.account.HomeAccountActivity
import com.samsung.android.service.health.shd.ChinaAgreementActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

class HomeSyncNowHelper {
    /**
     * Callbacks the host screen implements; the status listener posts handleSyncingView through
     * runOnUiThread, and syncData calls both methods when it ends.
     */
    interface SyncStatusUpdate {
        fun handleChangeSwitchStatus()

        fun handleSyncingView()
    }

    /**
     * Pending read of the last sync time; each lastSyncedTime call cancels it and replaces it.
     */
    @VisibleForTesting
    var mGetLastSyncTimeDisposable: Disposable? = null

    /**
     * Holds every request this helper starts; once onDestroy disposes it, anything added later is
     * disposed at once, so the helper can't start new work after that.
     */
    @VisibleForTesting
    var mHomeSyncNowHelperCompositeDisposable: CompositeDisposable =
        CompositeDisposable()

    /**
     * Last sync time fetched from DataBackup; 0 means no time is known, and the text view is
     * hidden.
     */
    @VisibleForTesting
    var mLastSyncTime = 0L
    /**
     * Runs when DataBackup reports a change in sync activity; it does nothing once the activity
     * has been collected, and otherwise posts handleSyncingView to the UI thread because views may
     * only be touched there.
     */
    private val mSyncStatusListener: SyncStatusListener = object : SyncStatusListener {
        override fun onChange(isSyncActive: Boolean) {
            LOG.d(
                TAG,
                "SyncStatusListener.onChange() isSyncActive : $isSyncActive"
            )
            val activity = mWeakActivity.get()
            if (activity != null) {
                LOG.d(
                    TAG,
                    "SyncStatusListener.onChange() : $isSyncActive${dataBackup.isSyncActive}"
                )
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        mSyncStatusUpdate.handleSyncingView()
                    }
                })
            }
        }
    }

    /**
     * Pending privacy check and syncAllData request; each syncData call that starts a sync
     * replaces it.
     */
    @VisibleForTesting
    var mSyncAllDataDisposable: Disposable? = null

    /**
     * True from the moment syncData starts a sync until its success or error callback runs.
     */
    @VisibleForTesting
    var mSyncRequested = false

    /**
     * Handle returned by addSyncStatusListener; non-null means the listener is registered, and
     * this guards against registering it twice.
     */
    @VisibleForTesting
    var mSyncStatusToken: Any? = null

    /**
     * Set only by the second constructor; syncData and the status listener call it, so a helper
     * built with the first constructor must not reach them.
     */
    private lateinit var mSyncStatusUpdate: SyncStatusUpdate

    /**
     * Weak so the helper doesn't keep a finished activity alive; most callers check get() for
     * null, but onResume assumes the activity still exists.
     */
    @VisibleForTesting
    lateinit var mWeakActivity: WeakReference<Activity>

    @VisibleForTesting
    lateinit var dataBackup: DataBackup

    @VisibleForTesting
    lateinit var userProfileHelper: UserProfile

    @VisibleForTesting
    lateinit var userPrivacyChecker: UserPrivacyChecker
    private val shdnAction = "com.samsung.android.service.health.action.SENSITIVE_HEALTH_DATA"

    val preferences = "Sync"

    constructor(
        activity: Activity,
        dataBackup: DataBackup,
        userProfile: UserProfile,
        userPrivacyChecker: UserPrivacyChecker
    ) {
        mWeakActivity = WeakReference(activity)
        this.dataBackup = dataBackup
        this.userProfileHelper = userProfile
        this.userPrivacyChecker = userPrivacyChecker
    }

    constructor(
        activity: Activity,
        mSyncStatusUpdate: SyncStatusUpdate,
        dataBackup: DataBackup,
        userProfile: UserProfile,
        userPrivacyChecker: UserPrivacyChecker
    ) {
        mWeakActivity = WeakReference(activity)
        this.mSyncStatusUpdate = mSyncStatusUpdate
        this.dataBackup = dataBackup
        this.userProfileHelper = userProfile
        this.userPrivacyChecker = userPrivacyChecker
    }

    fun isShdnRequired(context: Context) = !isShdnAgreed(context)

    /**
     * Reads the last sync time on an IO thread, then updates the given view on the main thread;
     * the view itself is passed along the stream as the emitted value. If the read throws
     * IllegalStateException, the time stored earlier is shown.
     */
    @SuppressLint("CheckResult")
    fun lastSyncedTime(lastSyncTextView: TextView?) {
        LOG.d(TAG, "lastSyncedTime called")
        // Removing it from the composite also disposes the earlier request, so only the latest
        // call updates a view.
        mGetLastSyncTimeDisposable?.let {
            mHomeSyncNowHelperCompositeDisposable.remove(it)
        }
        mGetLastSyncTimeDisposable =
            Observable.fromCallable(object : Callable<TextView?> {
                override fun call(): TextView? {
                    try {
                        mLastSyncTime = dataBackup.lastSyncTime
                        LOG.d(TAG, "lastSyncedTime :: $mLastSyncTime")
                    } catch (e: IllegalStateException) {
                        e.printStackTrace()
                    }
                    return lastSyncTextView
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.functions.Consumer<TextView?> {
                    override fun accept(view: TextView?) {
                        setLastSyncTimeTextView(view)
                    }
                })

        mHomeSyncNowHelperCompositeDisposable.add(
            mGetLastSyncTimeDisposable!!
        )
    }

    /**
     * Drops the token without unregistering; removal happens in onPause, which Android runs before
     * onDestroy. Disposing the composite cancels any pending time read or sync.
     */
    fun onDestroy() = run {
        if (mSyncStatusToken != null) {
            mSyncStatusToken = null
        }
        mHomeSyncNowHelperCompositeDisposable.dispose()
    }

    /**
     * Called when the user asks to sync. The listener is registered first, so sync progress is
     * tracked even if the agreement check stops here; with no network a snackbar is shown instead,
     * and a sync that is already active is left alone.
     */
    fun onExecuteSyncNow(hasUserData: Boolean, syncNowView: View) {
        val this_mainActivity = mWeakActivity.get()
        if (this_mainActivity == null) {
            return
        }

        if (mSyncStatusToken == null) {
            mSyncStatusToken = dataBackup.addSyncStatusListener(
                this_mainActivity,
                mSyncStatusListener
            )
        }
        val mSyncNowLayoutApplicationContext = this_mainActivity.applicationContext!!
        if (isShdnRequired(mSyncNowLayoutApplicationContext)) {
            return
        }
        if (!NetworkUtil.isNetworkConnected(this_mainActivity)) {
            Snackbar.make(
                this_mainActivity.window.decorView,
                this_mainActivity.getString(R.string.download_error_check_network),
                Snackbar.LENGTH_LONG
            ).show()
        } else if (!dataBackup.isSyncActive) {
            syncData()
        }
    }

    fun isSyncRequested(): Boolean {
        return mSyncRequested
    }

    fun openChinaArgreementPopup(activity: Activity) {
        val intent = Intent()
        intent.setClass(activity, ChinaAgreementActivity::class.java)
        activity.startActivity(intent)
    }

    /**
     * Uses an implicit intent, so whichever activity handles this action is opened.
     */
    fun openShdPopup(activity: Activity) {
        val intent = Intent()
        intent.setAction(shdnAction)
        activity.startActivity(intent)
    }

    /**
     * Example: an mLastSyncTime of 0 hides the view; any other value is formatted by HTimeText and
     * shown inside the last-synced string.
     */
    fun setLastSyncTimeTextView(lastSyncTextView: TextView?) {

        if (lastSyncTextView == null) {
            return
        }
        if (mLastSyncTime == 0L) {
            lastSyncTextView.visibility = View.GONE
            return
        }
        val updateTimeText =
            HTimeText.getUpdateTimeText(ContextHolder.getContext(), mLastSyncTime)
        lastSyncTextView.visibility = View.VISIBLE
        lastSyncTextView.text =
            lastSyncTextView.context.getString(R.string.sync_last_synced_at_s, updateTimeText)
    }

    /**
     * Does nothing once the user has agreed; otherwise China-model devices get the explicit
     * ChinaAgreementActivity and other devices get the action-based popup.
     */
    fun startShdnFlow(activity: Activity) {
        val applicationContext = activity.applicationContext!!
        if (isShdnAgreed(applicationContext)) {
            return
        }
        if (CSCUtils.isChinaModel(activity.applicationContext!!)) {
            openChinaArgreementPopup(activity)
        } else {
            openShdPopup(activity)
        }
    }

    /**
     * China models need both data upload permission from the user profile and the under-age check
     * flag; for example, upload allowed but the flag false gives false, so isShdnRequired is true
     * and sync is blocked. Other models only read the sensitive_health_data flag.
     */
    fun isShdnAgreed(context: Context): Boolean {
        return if (CSCUtils.isChinaModel(context)) AppStateHelper.isDataUploadAllowed(
            context,
            userProfileHelper
        ) && AppStateHelper.getBooleanValue(context, "china_under_age_checked") else AppStateHelper.getBooleanValue(
            context,
            "sensitive_health_data"
        )
    }

    /**
     * Unregisters the listener so no callbacks arrive while the screen is hidden; clearing the
     * token lets onResume or onExecuteSyncNow register again.
     */
    fun onPause() {
        if (mSyncStatusToken != null) {
            dataBackup.removeSyncStatusListener(mSyncStatusToken!!)
            mSyncStatusToken = null
        }
    }

    /**
     * Registers the listener again only once the agreement is in place; the weak reference is read
     * with !!, so the activity must still exist.
     */
    fun onResume() {
        val this_MainActivity = mWeakActivity.get()!!

        val mSyncNowLayoutApplicationContext = this_MainActivity.applicationContext!!
        if (isShdnRequired(mSyncNowLayoutApplicationContext)) {
            return
        }
        if (mSyncStatusToken == null) {
            mSyncStatusToken = dataBackup.addSyncStatusListener(
                this_MainActivity,
                mSyncStatusListener
            )
        }
    }

    /**
     * Starts a full sync unless one is already active. The privacy check runs first; if the user
     * isn't restricted, syncAllData(true) runs on an IO thread and emits true, or false when it
     * throws IllegalStateException. A restricted result becomes an IllegalArgumentException and
     * reaches the error callback.
     */
    @SuppressLint("CheckResult")
    @Suppress("deprecation")
    fun syncData() {
        val this_MainActivity = mWeakActivity.get()

        if (this_MainActivity == null) {
            return
        }
        if (!dataBackup.isSyncActive) {
            // Set before handleSyncingView so the host reads the request as pending through
            // isSyncRequested.
            mSyncRequested = true
            mSyncStatusUpdate.handleSyncingView()
            mSyncAllDataDisposable?.let {
                mHomeSyncNowHelperCompositeDisposable.remove(it)
            }
            mSyncAllDataDisposable =
                userPrivacyChecker.isRestricted().flatMapObservable {
                    if (!it) {
                        return@flatMapObservable Observable.fromCallable(object :
                            Callable<Boolean> {
                            override fun call(): Boolean {
                                try {
                                    LOG.d(TAG, "syncData :: syncAllData")
                                    dataBackup.syncAllData(true)
                                } catch (e: IllegalStateException) {
                                    e.printStackTrace()
                                    return false
                                }
                                return true
                            }
                        })
                    }
                    Observable.error<Boolean>(
                        IllegalArgumentException(
                            "syncData restricted"
                        )
                    )
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.functions.Consumer<Boolean> {
                        // Either emitted value clears the flag; a false result from a caught
                        // exception is not reported separately.
                        override fun accept(result: Boolean?) {
                            mSyncRequested = false
                            LOG.d(TAG, ":syncAllData() success:")
                        }
                    }, object : io.reactivex.functions.Consumer<Throwable> {
                        // Error path, for example a restricted user: the flag is cleared, a
                        // failure snackbar is shown, and on HomeAccountActivity the screen closes.
                        // The snackbar uses the activity captured when syncData started, while the
                        // null check reads the weak reference again.
                        override fun accept(e: Throwable) {
                            mSyncRequested = false
                            val activity = mWeakActivity.get()
                            LOG.e(
                                TAG,
                                ":syncAllData() fail :${e.message}activity is null : ${activity == null}"
                            )
                            if (activity != null) {
                                Snackbar.make(
                                    this_MainActivity.window.decorView,
                                    R.string.sync_account_failed, Snackbar.LENGTH_LONG
                                ).show()
                                if (activity is HomeAccountActivity) {
                                    activity.finish()
                                }
                            }
                        }
                    })

            mHomeSyncNowHelperCompositeDisposable.add(
                mSyncAllDataDisposable!!
            )
        }

        // Runs even when a sync was already active, so the host always refreshes its switch and
        // syncing views.
        mSyncStatusUpdate.handleChangeSwitchStatus()
        mSyncStatusUpdate.handleSyncingView()
    }

    companion object {

        val TAG = "SHS#Settings.HomeSyncNowHelper"
    }
}
