/*
 * Shows a debug screen whose whole setup runs in onCreate. It inflates the layout and checks every
 * button, then starts the health data store service and sets the content view. Next it attaches
 * the click listeners and requests one one-way device sync. Last, it resolves the last connected
 * node and logs its name. Clicks only forward to the injected managers or start activities, so the
 * screen keeps no state of its own besides the binding.
 */
package com.samsung.android.service.health.app

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ScrollView
import android.Manifest
import com.samsung.android.service.health.R
import com.samsung.android.service.health.app.databinding.TestMainLayoutBinding
import com.samsung.android.service.health.base.config.FeatureListActivity
import com.samsung.android.service.health.base.contract.DataBackup
import com.samsung.android.service.health.base.message.TopicQueue
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.data.DataManager
import com.samsung.android.service.health.deviceinteraction.sync.policy.SyncTriggerManager
import com.samsung.android.service.health.deviceinteraction.sync.policy.`TriggerResult$RequestModule`
import com.samsung.android.service.health.settings.HomeSettingsActivity
import java.util.concurrent.atomic.AtomicInteger

/**
 * Debug hub: buttons to OOBE, the settings, the feature list, a server sync, device syncs and the
 * permission prompt; it starts the data service and logs the last connected watch.
 */
class TestActivity : Hilt_TestActivity() {

    companion object {
        /**
         * Used both as the preferences mode below, where 0 is Context.MODE_PRIVATE, and as the
         * index of the first part of the stored node string.
         */
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: TestMainLayoutBinding
    /**
     * None of these is assigned here; onCreate calls syncTriggerManager at once and the others
     * from click listeners, so each must be set before use or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataManager: DataManager
    lateinit var dataBackup: DataBackup
    lateinit var syncTriggerManager: SyncTriggerManager
    lateinit var topicQueue: TopicQueue

    init {
        AtomicInteger()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the returned view is the layout root; it is cast to
        // ScrollView below, and any other root type fails with ClassCastException.
        val view = layoutInflater.inflate(R.layout.test_main_layout, null, false)

        // Fails the way generated view binding code does when a required button is missing
        fun requireButton(id: Int): Button =
            view.findViewById(id) as Button?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // All eight buttons are checked before any listener is attached, so a missing id fails
        // when the screen opens rather than on a click.
        binding = TestMainLayoutBinding((view as ScrollView), requireButton(R.id.device_sync_button),
            requireButton(R.id.device_sync_delay_button),
            requireButton(R.id.export_data_button),
            requireButton(R.id.feature_button),
            requireButton(R.id.oobe_button),
            requireButton(R.id.settings_button),
            requireButton(R.id.show_permission_button),
            requireButton(R.id.sync_button))

        val intent = Intent("com.samsung.android.sdk.shealth.data.IHealthDataStore")
        // Setting the package gives startService a non-implicit intent; since Android 5.0 fully
        // implicit service intents are rejected.
        intent.setPackage("com.samsung.android.service.health")
        startService(intent)
        setContentView(view)
        binding.oobeButton.setOnClickListener {
            startActivity(Intent("com.samsung.android.service.health.intent.action.START_OOBE_ACTIVITY"))
        }
        binding.settingsButton.setOnClickListener { startActivity(Intent(this, HomeSettingsActivity::class.java)) }
        binding.featureButton.setOnClickListener { startActivity(Intent(this, FeatureListActivity::class.java)) }
        binding.syncButton.setOnClickListener { dataBackup.syncAllData(true) }
        binding.deviceSyncButton.setOnClickListener {
            syncTriggerManager.requestTwoWaySync(`TriggerResult$RequestModule`.TEST_MODULE)
        }
        binding.deviceSyncDelayButton.setOnClickListener {
            syncTriggerManager.requestDelayedOneWaySync(`TriggerResult$RequestModule`.TEST_MODULE, 10_000L)
        }
        LOG.d("SHS#DI#TestActivity", "setDeviceSyncStatus")
        // Runs on every onCreate, including recreation after a configuration change, so opening or
        // rotating this screen requests a one-way sync with no button press.
        syncTriggerManager.requestOneWaySync(`TriggerResult$RequestModule`.TEST_MODULE)
        binding.showPermissionButton.setOnClickListener {
            PermissionActivity.showPermissionPrompt(this, arrayListOf(Manifest.permission.ACTIVITY_RECOGNITION), 1)
        }
        val healthNodeMonitor = syncTriggerManager.mMonitor
        var connectedNode = healthNodeMonitor.connectedNode
        if (connectedNode == null) {
            // Read only when the monitor reports no current node. The default empty string splits
            // to one empty part, which dropLastWhile removes, so nothing is looked up. A value
            // like "abc#42" gives key "abc" and id "42", and any parts after the second are
            // ignored.
            val split = healthNodeMonitor.mContext.getSharedPreferences("shs.main", DEFAULT_INDEX)
                .getString("DEVICE_INTERACTION_LAST_CONNECTED_NODE_ID_", "")!!
                .split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // The stored value is "<key>#<id>"; nothing is stored before a first connection
            if (split.size > 1) {
                val str = split[DEFAULT_INDEX]
                val str2 = split[1]
                // The cached node for the key wins; when the map is empty or lacks the key, the id
                // goes to getConnectedNode instead.
                connectedNode =
                    if (!healthNodeMonitor.mHealthNodeMap.isEmpty() && healthNodeMonitor.mHealthNodeMap.containsKey(str)) healthNodeMonitor.mHealthNodeMap.get(str) else healthNodeMonitor.getConnectedNode(str2)
            }
        }
        val tag2 = "SHS#DI#TestActivity"
        val sb = StringBuilder()
        sb.append("LastConnectedNode :  ")
        // With no node found, the log line reads "LastConnectedNode :  null ".
        sb.append(if (connectedNode != null) connectedNode.mName else null)
        sb.append(" ")
        LOG.d(tag2, sb.toString())
    }
}
