package com.samsung.android.service.health.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.samsung.android.service.health.R
import com.samsung.android.service.health.widget.sesl.SeslRoundedLinearLayout
import com.samsung.android.service.health.settings.about.SettingsAboutActivity
import unnamed.AppCompatDelegateImpl
import unnamed.BaseSettingsActivity
import unnamed.CallbackAdapter
import unnamed.CallbackSource
import unnamed.ChainedSource
import unnamed.ColorCompat
import unnamed.CommonUtils
import unnamed.DefaultErrorObserver
import unnamed.FinalSettingsItem
import unnamed.HeaderSettingsItem
import unnamed.HomeSettingsBinding
import unnamed.HomeSettingsBindingInitializer
import unnamed.Logger
import unnamed.ReactiveFunctions
import unnamed.ResultCallback
import unnamed.Schedulers
import unnamed.SequenceWrapper
import unnamed.SettingsItem
import unnamed.SettingsListManager
import unnamed.SimpleMenuItem
import unnamed.TaskDispatcher
import unnamed.ToolbarActionBar
import unnamed.WindowDecorActionBar

/**
 * Settings home screen. The item list is rebuilt on every resume, and internal data files are
 * removed on create until a stored flag says they are gone.
 */
class HomeSettingsActivity : BaseSettingsActivity(1) {
    /**
     * Built on the first read of binding; every later read returns that same instance.
     */
    val bindingLazy: Lazy<HomeSettingsBinding> = lazy(HomeSettingsBindingInitializer(this))

    lateinit var settingsListManager: SettingsListManager
    /**
     * Emptied by clearSettingListItems before each rebuild and on destroy, so items never pile up
     * across resumes.
     */
    val finalSettingsList: ArrayList<FinalSettingsItem> = ArrayList()

    val binding: HomeSettingsBinding
        get() = bindingLazy.value

    override fun getPageId(): String? = "HP004"

    override fun isStateCheckNeeded(): Boolean {
        Logger.debug(TAG, "isStateCheckNeeded: true")
        return true
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        Logger.debug(TAG, "onActivityResult  :: requestCode :: " + requestCode + "  ::  resultCode  ::  " + resultCode)
        // Only request 123 returning anything other than RESULT_OK (-1) closes this screen; every
        // other result is only logged.
        if (requestCode != 123 || resultCode == -1) {
            Logger.debug(TAG, "onActivityResult: requestCode: $requestCode, resultCode: $resultCode")
        } else {
            Logger.debug(TAG, "onActivityResult: OOBE is not completed. (resultCode: $resultCode)")
            finish()
        }
    }

    public override fun onCreate(bundle: Bundle?) {
        Log.d(TAG, "onCreate:")
        super.onCreate(bundle)
        // When restartFlag is set after super.onCreate, the rest of setup is skipped and no views
        // are bound.
        if (restartFlag) {
            return
        }

        // Installs the binding's toolbar as the support action bar
        val createBinding = binding
        val toolbar = createBinding.toolbar
        val appCompatDelegate = getDelegate()
        val delegate = appCompatDelegate as AppCompatDelegateImpl
        if (delegate.l is Activity) {
            delegate.x()
            val peekSupportActionBar = delegate.q
            // A window-decor action bar cannot coexist with the toolbar, so the theme must turn it
            // off or this throws.
            if (peekSupportActionBar is WindowDecorActionBar) {
                throw IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.")
            }
            // The previous action bar is released before the toolbar-backed one replaces it.
            delegate.r = null
            if (peekSupportActionBar != null) {
                peekSupportActionBar.r()
            }
            delegate.q = null
            if (toolbar != null) {
                val hostActivity = delegate.l
                val title = if (hostActivity is Activity) hostActivity.getTitle() else delegate.s
                val toolbarActionBar = ToolbarActionBar(toolbar, title, delegate.o)
                delegate.q = toolbarActionBar
                val defaultWindowCallback = delegate.o
                defaultWindowCallback.k = toolbarActionBar.g
                val window = delegate.n
                if (window != null) {
                    window.setCallback(defaultWindowCallback)
                }
            } else {
                delegate.o.k = null
            }
            delegate.b()
        }

        val createBinding2 = binding
        // Opens with the app bar collapsed.
        createBinding2.appBarLayout.setExpanded(false)

        // One title string feeds both the action bar and the collapsing toolbar, so the two always
        // match.
        val str = getString(
            R.string.title_s_settings,
            getString(R.string.app_name)
        )
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.E(str)
        }
        val createBinding3 = binding
        createBinding3.collapsingToolbar.setTitle(str)

        val createBinding4 = binding
        // Corner value 15 is 3 | 12, the same value given below to a group's lone item. 3 goes on
        // a first item and 12 on a last.
        createBinding4.roundedLayout.setRoundProperty(15)
        val createBinding5 = binding
        createBinding5.roundedLayout.backgroundColor.setColor(
            ColorCompat.getColor(
                this,
                R.color.settings_activity_background
            )
        )

        val sharedPreferences = getApplicationContext().getSharedPreferences(
            "state_shared_pref",
            0
        )
        // Defaults to false, so removal runs on every create until true is stored under this key.
        val isDpFilesRemoved = sharedPreferences.getBoolean("remove_dp_files", false)
        Logger.debug(
            "SHS#AppStateHelper",
            "isDpFilesRemoved: $isDpFilesRemoved"
        )
        if (!isDpFilesRemoved) {
            Logger.info(
                TAG,
                "onRemoveInternalDataFiles called"
            )
            // Removes the internal data files on a scheduler, once
            val source = SequenceWrapper(1, TaskDispatcher(2, this))
            val callbackAdapter = CallbackAdapter(7, ResultCallback.INSTANCE)
            val callbackSource = CallbackSource(source, callbackAdapter, ReactiveFunctions.DEFAULT_ACTION)
            val filteredSource = ChainedSource(callbackSource, ReactiveFunctions.DEFAULT_FILTER, 1)
            val scheduler = Schedulers.c
            // Throws with "scheduler is null" if Schedulers.c is unset, before anything is
            // subscribed.
            ReactiveFunctions.requireNonNull(scheduler, "scheduler is null")
            // The chain runs on Schedulers.c and is subscribed with a DefaultErrorObserver.
            ChainedSource(filteredSource, scheduler, 2).subscribe(DefaultErrorObserver())
        }
    }

    public override fun onDestroy() {
        Logger.debug(TAG, "onDestroy")
        // Items are cleared before super.onDestroy, while the activity is still alive.
        clearSettingListItems()
        super.onDestroy()
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Log.d(TAG, "onOptionsItemSelected")
        // The up button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onResume() {
        Logger.debug(TAG, "onResume")
        super.onResume()
        val container = binding.container
        // Views and items are both dropped first, so returning to this screen never shows
        // duplicate rows.
        container.removeAllViews()
        clearSettingListItems()

        val manager = SettingsListManager()
        settingsListManager = manager
        val informationTitle = getString(R.string.settings_group_name_information)
        Logger.debug("SHS#Settings.SettingsListManager", "initInformationGroup: " + informationTitle)
        val settingsItems = ArrayList<SettingsItem>()
        settingsItems.add(HeaderSettingsItem(informationTitle))
        val aboutTitle = getString(R.string.about_s, getString(R.string.app_name))
        val aboutIntent = Intent(this, SettingsAboutActivity::class.java)
        settingsItems.add(SimpleMenuItem(aboutTitle, aboutIntent))
        val finalItems = ArrayList<FinalSettingsItem>()
        Logger.debug("SHS#Settings.SettingsListManager", "updateFinalSettingsList: with Size: > " + settingsItems.size)
        // Each item is prepared before it is wrapped. A wrapper's corner type stays unset unless
        // the group logic below assigns it.
        for (item in settingsItems) {
            item.prepare(this)
            Logger.debug(
                "SHS#Settings.SettingsListManager",
                "updateFinalSettingsList: type: " + CommonUtils.typeName(item.itemType()) + " support available>"
            )
            val finalItem = FinalSettingsItem()
            finalItem.settingsItem = item
            finalItems.add(finalItem)
        }
        // A group holding only one item of type 1 is dropped. Here there are two items, a header
        // and About, so the size 2 branch applies.
        if (finalItems.size != 1 || finalItems[0].settingsItem.itemType() != 1) {
            // Corner types of the first and last entries of the group
            val size = finalItems.size
            if (size != 0) {
                if (size != 1) {
                    // With 3 or more items, index 1 gets 3 and the last gets 12, while index 0
                    // keeps its default. For 4 items that gives [default, 3, default, 12].
                    if (size != 2) {
                        finalItems[1].cornerType = 3
                        finalItems[size - 1].cornerType = 12
                    } else if (1 == finalItems[0].settingsItem.itemType()) {
                        finalItems[1].cornerType = 15
                    } else {
                        finalItems[0].cornerType = 3
                        finalItems[1].cornerType = 12
                    }
                } else {
                    finalItems[0].cornerType = 15
                }
            }
            Logger.debug("SHS#Settings.SettingsListManager", "updateFinalSettingsList: 3>" + finalItems.size)
            manager.groupItems.addAll(finalItems)
        }

        val list = finalSettingsList
        list.addAll(settingsListManager.finalItems)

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
                "makeView: print mFinalSettingsList: " + CommonUtils.typeName(finalSettingsItem.settingsItem.itemType()) + " " + finalSettingsItem.cornerType
            )
            val settingsItem = finalSettingsItem.settingsItem
            val view = settingsItem.createView(this)
            val cornerType = finalSettingsItem.cornerType
            // Only the first view gets 4dp of top and bottom padding (unit 1 is dip). At density
            // 2.0 that is 8px; toInt truncates any fraction.
            if (index == 0) {
                view.setPadding(
                    0, TypedValue.applyDimension(1, 4.0f, getResources().getDisplayMetrics()).toInt(), 0, TypedValue.applyDimension(
                        1,
                        4.0f,
                        getResources().getDisplayMetrics()
                    ).toInt()
                )
            }
            // A nonzero corner type requires the view to be a SeslRoundedLinearLayout, or the cast
            // throws.
            if (cornerType != 0) {
                (view as SeslRoundedLinearLayout).setRoundProperty(cornerType)
            }

            // addView throws if the view already has a parent, so it is detached first.
            if (view.parent != null) {
                val parent = view.parent
                (parent as ViewGroup).removeView(view)
            }

            val createBinding = binding
            createBinding.container.addView(view)
            // No divider goes after headers or after items with corner 12 or 15, the last row of a
            // group, so none appears under a group's bottom edge.
            if (settingsItem !is HeaderSettingsItem) {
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

    /**
     * Calls clear on every item before emptying the list. On an empty list it does nothing.
     */
    fun clearSettingListItems() {
        Logger.debug(TAG, "clearSettingListItems")
        val iterator = finalSettingsList.iterator()
        while (iterator.hasNext()) {
            iterator.next().settingsItem.clear()
        }
        finalSettingsList.clear()
    }

    companion object {
        private const val TAG = "SHS#Settings.HomeSettingsActivity"

        /**
         * Anchored only at the start and followed by .*, so any name beginning with one of these,
         * such as "ConsentLog.db-wal", matches.
         */
        @JvmField
        val DB_FILE_PATTERN: Regex =
            Regex("^(ConsentLog\\.db|Permission\\.db|SecureHealthData\\.db|SyncTimeDatabase\\.db|TopicData\\.db).*")

        /**
         * Prefix match as well: "aks" matches any name starting with those three letters.
         */
        @JvmField
        val DATA_FILE_PATTERN: Regex = Regex("^(datamanifest|aks).*")
    }
}
