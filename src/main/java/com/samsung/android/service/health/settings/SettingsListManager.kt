package com.samsung.android.service.health.settings

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.contract.AccountInteraction
import com.samsung.android.service.health.base.contract.AccountProvider
import com.samsung.android.service.health.base.contract.ConsentLogger
import com.samsung.android.service.health.base.contract.DataBackup
import com.samsung.android.service.health.base.contract.UserPermissionProvider
import com.samsung.android.service.health.base.contract.UserPrivacyChecker
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.helper.ServerContentsUrlHelper
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.settings.about.SettingsAboutActivity
import com.samsung.android.service.health.settings.about.SettingsPermissionActivity
import com.samsung.android.service.health.settings.account.Account
import com.samsung.android.service.health.settings.account.Sync
import com.samsung.android.service.health.settings.connectedapp.ConnectedApp
import com.samsung.android.service.health.settings.download.DownloadDataActivity
import com.samsung.android.service.health.settings.profile.ProfileSettingsActivity
import com.samsung.android.service.health.settings.reset.HomeSettingsResetActivity

/**
 * arrange the UI elements as per Background and Corner radius according to their existence in other Items
 */
class SettingsListManager {

    /**
     * Holds a list of Setting Items that has corners added.
     */
    val finalSettingsList: MutableList<SettingItemWrapper> = ArrayList()

    /**
     * Init profile setting item, a single menu item
     */
    fun initProfile(activity: Activity) {
        val profileTitle = activity.getString(R.string.common_profile)
        LOG.d(TAG, "initProfile: $profileTitle")
        val settingList = ArrayList<Setting>()
        settingList.add(SimpleMenuItem(profileTitle, Intent(activity, ProfileSettingsActivity::class.java)))
        updateFinalSettingsList(activity, settingList)
    }


    /** Init Sync Data Group, holds Account and Sync Setting Item
     *
     *  @param dataBackup Cloud backup helper
     *  @param accountProvider Health Base account provider
     *  @param accountInteraction Health Base account interaction
     *  @param userProfileHelper Health Base user profile
     *  @param consentLogger Health Base consent logger
     *  @param userPrivacyChecker Health Base privacy checker
     *  @param isProfileFeatureOn adds a leading group divider when true
     */
    fun initSyncDataGroup(
        activity: Activity,
        dataBackup: DataBackup,
        accountProvider: AccountProvider,
        accountInteraction: AccountInteraction,
        userProfileHelper: UserProfile,
        consentLogger: ConsentLogger,
        userPrivacyChecker: UserPrivacyChecker,
        isProfileFeatureOn : Boolean
    ) {
        LOG.d(TAG, "initSyncDataGroup")
        val settingList = ArrayList<Setting>()
        // With the divider, the group has three entries and addCorners takes its else branch;
        // without it, the two items get 3 and 12.
        if (isProfileFeatureOn) {
            settingList.add(
                GroupDivider("")
            )
        }
        settingList.add(
            Account(accountProvider, accountInteraction)
        )
        settingList.add(
            Sync(
                dataBackup,
                userProfileHelper,
                accountProvider,
                consentLogger,
                userPrivacyChecker
            )
        )

        updateFinalSettingsList(activity, settingList)
    }

    /**
     * Shows the Connected Apps in SHS Settings
     * @param permissionProvider, Health Base provider of the connected apps
     */
    fun initConnectedAppsGroup(
        activity: Activity,
        permissionProvider: UserPermissionProvider
    ) {
        val titleText = activity.getString(R.string.settings_group_name_connected_apps)
        LOG.d(TAG, "initConnectedAppsGroup: $titleText")

        val settingList = ArrayList<Setting>()
        // The group is built in doFinally, so it is added after success or error. On error or with
        // no installed apps, the list stays empty and nothing is added. If allApps completes
        // later, this group lands after any group added in the meantime.
        permissionProvider.getAllApps().doOnSuccess { apps ->
            LOG.d(TAG, "initConnectedAppsGroup: appCount " + apps.size)
            val installedApps = getInstalledApps(activity, apps)
            LOG.d(TAG, "initConnectedAppsGroup: installed appCount " + installedApps.size + ": ")

            // The divider is added only when at least one listed app is installed, so no group
            // shows a title with nothing under it.
            if (installedApps.isNotEmpty()) {
                settingList.add(
                    GroupDivider(titleText)
                )
                for (pkgIdentifier in installedApps) {
                    settingList.add(ConnectedApp(pkgIdentifier))
                }
            } else {
                LOG.d(TAG, "initConnectedAppsGroup: no apps")
            }
        }.doFinally {
            updateFinalSettingsList(activity, settingList)
        }.subscribe({ }, { e ->
            LOG.e(TAG, "initConnectedAppsGroup: fail to get apps: $e")
        })

    }

    /**
     * To get the list of installed packages
     * @param pkgList packages to check for installation
     */
    fun getInstalledApps(
        activity: Activity,
        pkgList: List<String>
    ): List<String> {

        // Keeps the input order and any duplicates; packages that are not installed are logged and
        // dropped.
        val result: MutableList<String> = ArrayList()
        val packageManager: PackageManager = activity.applicationContext.packageManager
        for (value in pkgList) {
            try {
                packageManager.getPackageInfo(value, 0)
                result.add(value)
            } catch (e: PackageManager.NameNotFoundException) {
                LOG.e(
                    TAG,
                    "initConnectedAppsGroup: fail to get info($value): $e"
                )
            }
        }
        return result
    }

    /**
     *  Privacy Group holds items related to Privacy notice,
     *  Download and Erase Data, and China legal options on China models
     *  @param consentLogger Health Base consent logger used by the legal options
     */
    fun initPrivacyGroup(activity: Activity, consentLogger: ConsentLogger) {
        val groupName = activity.getString(R.string.settings_group_name_privacy)
        LOG.d(TAG, "initPrivacyGroup: $groupName")
        val settingList = ArrayList<Setting>()

        settingList.add(
            GroupDivider(groupName)
        )

        // privacy notice
        val url = ServerContentsUrlHelper
            .getPnUrlForSettings(activity.applicationContext)
        LOG.d(TAG, "initPrivacyGroup: pn url: $url")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        settingList.add(
            SimpleMenuItem(
                activity.getString(R.string.settings_privacy_notice),
                intent
            )
        )

        // On China models, the three legal options and the permissions entry sit between the
        // privacy notice and download.
        if (CSCUtils.isChinaModel(activity.applicationContext)) {
            LOG.d(TAG, "initPrivacyGroup: china menus")
            settingList.add(
                SettingLegalOption(
                    activity.getString(R.string.legal_china_collection_personal_information),
                    "china_collection_personal_info", consentLogger
                )
            )

            settingList.add(
                SettingLegalOption(
                    activity.getString(R.string.legal_china_collection_sensitive_personal_information),
                    "china_collection_sensitive_info", consentLogger
                )
            )

            settingList.add(
                SettingLegalOption(
                    activity.getString(
                        R.string.legal_china_cross_border_transfer_personal_information
                    ), "china_cross_border_transfer_info", consentLogger
                )
            )

            settingList.add(
                SimpleMenuItem(
                    activity.getString(R.string.settings_permissions),
                    Intent(activity, SettingsPermissionActivity::class.java)
                )
            )
        }

        // download
        settingList.add(
            SimpleMenuItem(
                activity.getString(R.string.download_personal_data),
                Intent(activity, DownloadDataActivity::class.java)
            )
        )

        // reset settings
        settingList.add(
            SimpleMenuItem(
                activity.getString(R.string.erase_personal_data),
                Intent(activity, HomeSettingsResetActivity::class.java)
            )
        )

        updateFinalSettingsList(activity, settingList)
    }

    /**
     * Init information group holding the About menu item
     */
    fun initInformationGroup(activity: Activity) {
        val groupName = activity.getString(R.string.settings_group_name_information)
        LOG.d(TAG, "initInformationGroup: $groupName")
        val settingList = ArrayList<Setting>()
        settingList.add(
            GroupDivider(groupName)
        )
        val menuTile = activity.getString(
            R.string.about_s,
            activity.getString(R.string.app_name)
        )
        settingList.add(
            SimpleMenuItem(
                menuTile,
                Intent(activity, SettingsAboutActivity::class.java)
            )
        )

        updateFinalSettingsList(activity, settingList)
    }

    /**
     * Check the support denied for specific Items/Group and hold in a global List
     * @param settingList Holds a list of Setting Items
     */
    fun updateFinalSettingsList(activity: Activity, settingList: List<Setting>?) {
        // A null list is a no-op rather than an error.
        if (settingList == null) return
        val list: MutableList<SettingItemWrapper> = ArrayList()

        LOG.d(TAG, "updateFinalSettingsList: with Size: > " + settingList.size)

        // Unsupported settings are dropped before corners are assigned, so corners follow only the
        // entries that will be shown.
        for (setting in settingList) {
            if (setting.isSupported(activity)) {
                LOG.d(
                    TAG,
                    "updateFinalSettingsList: type: " + setting.type + " support available>"
                )
                list.add(
                    SettingItemWrapper(
                        setting
                    )
                )
            } else {
                LOG.d(TAG, "updateFinalSettingsList: type: " + setting.type + " Support Denied")
            }
        }

        // A group left with only its divider is dropped whole, so no empty header is shown. An
        // empty list passes this check but adds nothing.
        if (isGroupEmpty(list)) return
        addCorners(list)

        LOG.d(TAG, "updateFinalSettingsList: 3>" + list.size)
        finalSettingsList.addAll(list)
    }

    /**
     * Verify the item wrapper List for no of entries
     * @param settingItemWrapperList, list related to SettingItemWrapper DataClass
     */
    fun isGroupEmpty(settingItemWrapperList: List<SettingItemWrapper>): Boolean {
        // True only for exactly one entry that is a divider; a zero-size list returns false.
        return settingItemWrapperList.size == 1 && settingItemWrapperList[0].settingItem.type == SettingType.GROUP_DIVIDER
    }

    /**
     * This method is used to add the corner radius and position for the background drawing of settings UI components
     * Adds a corner based on list size
     * @param settingItemWrapperList, holds list of SettingItem References
     */
    fun addCorners(settingItemWrapperList: List<SettingItemWrapper>) {
        // Every value is written to one entry's mCornerType; other entries keep whatever they
        // already hold.
        when (settingItemWrapperList.size) {
            0 -> {
            }

            1 -> {
                // A lone entry, divider or not, gets 15.
                settingItemWrapperList[0].mCornerType = 15
            }
            2 -> {

                // Divider plus one item: the item alone gets 15 and the divider gets none.
                if (SettingType.GROUP_DIVIDER == settingItemWrapperList[0].settingItem.type) {
                    settingItemWrapperList[1].mCornerType = 15
                } else {
                    // Two items with no divider: the first gets 3 and the last gets 12.
                    settingItemWrapperList[0].mCornerType = 3
                    settingItemWrapperList[1].mCornerType = 12
                }
            }
            else -> {
                // Index 1 gets the first-item value, so element 0 is assumed to be the divider, as
                // in the three-entry groups built here. Example: divider, A, B gives A 3 and B 12.
                settingItemWrapperList[1].mCornerType = 3
                settingItemWrapperList[settingItemWrapperList.size - 1].mCornerType = 12
            }
        }
    }

    companion object {
        private const val TAG = "SHS#Settings.SettingsListManager"
    }

}
