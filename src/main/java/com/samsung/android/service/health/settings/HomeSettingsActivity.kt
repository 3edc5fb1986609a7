/*
 * Hosts the main settings screen. In onCreate it sets up the collapsing toolbar. On first run it
 * also clears leftover database and data files on an IO thread and records that in the
 * "state_shared_pref" file. Each onResume rebuilds the list: a new SettingsListManager fills its
 * groups, the resulting wrappers are copied into finalSettingsList, and each item's view is added
 * to binding.container with dividers between most rows. finalSettingsList is shared by onResume,
 * onDestroy and clearSettingListItems, which releases every item before the list is rebuilt or the
 * activity goes away. Both onCreate and onResume return early when shouldStop() says so.
 */
package com.samsung.android.service.health.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.R
import com.samsung.android.service.health.base.contract.AccountInteraction
import com.samsung.android.service.health.base.contract.AccountProvider
import com.samsung.android.service.health.base.contract.ConsentLogger
import com.samsung.android.service.health.base.contract.DataBackup
import com.samsung.android.service.health.base.contract.UserPermissionProvider
import com.samsung.android.service.health.base.contract.UserPrivacyChecker
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.databinding.SettingsMainActivityBinding
import com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class HomeSettingsActivity : Hilt_HomeSettingsActivity() {
    /**
     * The layout is inflated and set as the content view on the first read of binding, not at
     * construction, so a screen that stops early never inflates it.
     */
    val bindingLazy: Lazy<SettingsMainActivityBinding> = lazy { DataBindingUtil.setContentView(this, R.layout.settings_main_activity) }

    lateinit var mPermissionProvider: UserPermissionProvider
    lateinit var dataBackup: DataBackup
    lateinit var mAccountProvider: AccountProvider
    lateinit var mAccountInteraction: AccountInteraction
    lateinit var mUserProfileHelper: UserProfile
    lateinit var consentLogger: ConsentLogger
    lateinit var userPrivacyChecker: UserPrivacyChecker

    lateinit var settingsListManager: SettingsListManager
    /**
     * Filled in onResume from the manager's list and emptied by clearSettingListItems; keeping the
     * wrappers here lets onDestroy release the items built by the last resume.
     */
    val finalSettingsList: ArrayList<SettingItemWrapper> = ArrayList()

    val binding: SettingsMainActivityBinding
        get() = bindingLazy.value

    override fun getScreenId(): String = "HP004"

    override fun isStateCheckNeeded(): Boolean {
        LOG.d(TAG, "isStateCheckNeeded: true")
        return true
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        LOG.d(TAG, "onActivityResult  :: requestCode :: " + requestCode + "  ::  resultCode  ::  " + resultCode)
        // Only request 123 returning something other than RESULT_OK (-1) closes the screen. For
        // example, 123 with RESULT_CANCELED (0) finishes, while 123 with -1, or any other request
        // code, only logs.
        if (requestCode != 123 || resultCode == -1) {
            LOG.d(TAG, "onActivityResult: requestCode: $requestCode, resultCode: $resultCode")
        } else {
            LOG.d(TAG, "onActivityResult: OOBE is not completed. (resultCode: $resultCode)")
            finish()
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        Log.d(TAG, "onCreate:")
        super.onCreate(bundle)
        // When the screen stops after super.onCreate (OOBE or re-agreement first), the rest of
        // setup is skipped and no views are bound.
        if (shouldStop()) {
            return
        }

        // Installs the binding's toolbar as the support action bar; the theme has none of its own.
        setSupportActionBar(binding.toolbar)

        val createBinding2 = binding
        createBinding2.appBar.setExpanded(false)

        val str = getString(
            R.string.title_s_settings,
            getString(R.string.app_name)
        )
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle(str)
        }
        val createBinding3 = binding
        createBinding3.collapsingAppBar.setTitle(str)

        val createBinding4 = binding
        createBinding4.settingsRoundedCorner.setRoundProperty(15)
        val createBinding5 = binding
        createBinding5.settingsRoundedCorner.setRoundColor(
            ContextCompat.getColor(
                this,
                R.color.settings_activity_background
            )
        )

        // Mode 0 is MODE_PRIVATE. The flag defaults to false, so deletion runs on every create
        // until removeInternalDataFiles writes true.
        val sharedPreferences = getApplicationContext().getSharedPreferences(
            "state_shared_pref",
            0
        )
        val isDpFilesRemoved = sharedPreferences.getBoolean("remove_dp_files", false)
        LOG.d(
            "SHS#AppStateHelper",
            "isDpFilesRemoved: $isDpFilesRemoved"
        )
        // If the work throws before the flag is written, the error handler only logs it, so the
        // flag stays false and deletion is tried again on the next onCreate.
        if (!isDpFilesRemoved) {
            LOG.i(
                TAG,
                "onRemoveInternalDataFiles called"
            )
            // Removes the internal data files on a scheduler, once
            Completable.fromAction { removeInternalDataFiles() }
                .subscribeOn(Schedulers.io())
                .subscribe({}, { e -> LOG.e(TAG, "onRemoveInternalDataFiles: $e") })
        }
    }

    /**
     * Deletes the files of the older data platform: databases matching DB_FILE_PATTERN and files
     * or folders under files/ matching DATA_FILE_PATTERN, then stores that they are gone.
     */
    fun removeInternalDataFiles() {
        LOG.d(TAG, "deleting databaseFiles")
        // The parent of the named database path is the app's databases directory; listFiles
        // returns null if it cannot be read, and the safe calls then skip the loop.
        applicationContext.getDatabasePath("SecureHealthData.db")?.parentFile?.listFiles()?.forEach {
            // matches needs the whole name to fit, and the trailing .* admits companion files:
            // "Permission.db-wal" is deleted, "Other.db" is kept.
            if (DB_FILE_PATTERN.matches(it.name)) {
                LOG.i(TAG, it.name + ", isDeleted: " + it.delete())
            }
        }
        applicationContext.filesDir.listFiles()?.forEach {
            if (DATA_FILE_PATTERN.matches(it.name)) {
                // Only direct children are deleted first, so a directory with subfolders stays.
                if (it.isDirectory) {
                    it.listFiles()?.forEach { child -> child.delete() }
                }
                LOG.i(TAG, it.name + ", isDeleted: " + it.delete())
            }
        }
        LOG.i("SHS#AppStateHelper", "setDpFpFilesRemoved")
        // commit writes synchronously, which runs on the IO scheduler here; the flag is set even
        // when some delete() calls returned false.
        getSharedPreferences("state_shared_pref", MODE_PRIVATE).edit().putBoolean("remove_dp_files", true).commit()
    }

    public override fun onDestroy() {
        LOG.d(TAG, "onDestroy")
        // Releases the items from the latest onResume before the base class tears down.
        clearSettingListItems()
        super.onDestroy()
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Log.d(TAG, "onOptionsItemSelected")
        // The toolbar's up arrow (android.R.id.home) simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onResume() {
        LOG.d(TAG, "onResume")
        super.onResume()
        if (shouldStop()) {
            return
        }
        val container = binding.container
        // Clearing both the views and the item list first keeps repeated resumes from stacking
        // duplicate rows.
        container.removeAllViews()
        clearSettingListItems()

        // A new manager is built on each resume and filled from the injected providers; those
        // lateinit providers must be set before this runs, or an
        // UninitializedPropertyAccessException is thrown.
        val manager = SettingsListManager()
        settingsListManager = manager
        manager.initProfile(this)
        manager.initSyncDataGroup(
            this, dataBackup, mAccountProvider, mAccountInteraction,
            mUserProfileHelper, consentLogger, userPrivacyChecker, true
        )
        manager.initConnectedAppsGroup(this, mPermissionProvider)
        manager.initPrivacyGroup(this, consentLogger)
        manager.initInformationGroup(this)

        val list = finalSettingsList
        list.addAll(settingsListManager.finalSettingsList)

        Log.d(
            TAG,
            "makeView: " + list.size
        )
        var index = 0
        val iterator = list.iterator()

        while (iterator.hasNext()) {
            val finalSettingsItem = iterator.next()
            Log.d(
                TAG,
                "makeView: print mFinalSettingsList: " + finalSettingsItem.settingItem.type + " " + finalSettingsItem.mCornerType
            )
            val settingsItem = finalSettingsItem.settingItem
            val view = settingsItem.getView(this)
            val cornerType = finalSettingsItem.mCornerType
            // Only the first row gets 4 dp of top and bottom padding. Unit 1 is
            // TypedValue.COMPLEX_UNIT_DIP, so at a density of 2.0 this is 8 px on each side.
            if (index == 0) {
                view.setPadding(
                    0, TypedValue.applyDimension(1, 4.0f, getResources().getDisplayMetrics()).toInt(), 0, TypedValue.applyDimension(
                        1,
                        4.0f,
                        getResources().getDisplayMetrics()
                    ).toInt()
                )
            }
            // A non-zero corner type requires the item's view to be a SeslRoundedLinearLayout; any
            // other view type makes this cast throw ClassCastException.
            if (cornerType != 0) {
                (view as SeslRoundedLinearLayout).setRoundProperty(cornerType)
            }

            // addView throws IllegalStateException for a child that already has a parent, so a
            // view that comes back still attached is detached first.
            if (view.parent != null) {
                val parent = view.parent
                (parent as ViewGroup).removeView(view)
            }

            val createBinding = binding
            createBinding.container.addView(view)
            // A divider follows each row except group dividers and rows with corner type 12 or 15.
            // For example, a row with corner type 3 gets one and a row with 12 does not.
            if (settingsItem.type != SettingType.GROUP_DIVIDER) {
                if (12 != cornerType) {
                    if (15 != cornerType) {
                        val settingsMainItemDivider: View =
                            layoutInflater.inflate(R.layout.home_settings_main_item_divider, null)
                        val createBinding2 = binding
                        createBinding2.container.addView(settingsMainItemDivider)
                    }
                }
            }
            ++index
        }
    }

    fun clearSettingListItems() {
        LOG.d(TAG, "clearSettingListItems")
        // Each item's clear() runs before the list is emptied, so items are released rather than
        // just dropped.
        val iterator = finalSettingsList.iterator()
        while (iterator.hasNext()) {
            iterator.next().settingItem.clear()
        }
        finalSettingsList.clear()
    }

    companion object {
        private const val TAG = "SHS#Settings.HomeSettingsActivity"

        /**
         * Matched against bare file names in the databases directory.
         */
        @JvmField
        val DB_FILE_PATTERN: Regex =
            Regex("^(ConsentLog\\.db|Permission\\.db|SecureHealthData\\.db|SyncTimeDatabase\\.db|TopicData\\.db).*")

        /**
         * Matched against names directly under filesDir; any file or folder whose name begins with
         * either prefix matches.
         */
        @JvmField
        val DATA_FILE_PATTERN: Regex = Regex("^(datamanifest|aks).*")
    }
}
