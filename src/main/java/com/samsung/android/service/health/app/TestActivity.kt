package com.samsung.android.service.health.app

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ScrollView
import com.samsung.android.service.health.R
import java.util.concurrent.atomic.AtomicInteger
import unnamed.BaseActivity
import unnamed.ClickListener
import unnamed.Delegate
import unnamed.HealthNodeMonitor
import unnamed.LifecycleHolder
import unnamed.Logger
import unnamed.SettingsHolder
import unnamed.SyncFlowManager
import unnamed.SyncRequest
import unnamed.TestLayoutBinding
import unnamed.ViewBindings

class TestActivity : BaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: TestLayoutBinding
    lateinit var lifecycleHolder: LifecycleHolder
    lateinit var settingsHolder: SettingsHolder
    var delegate: Delegate? = null
    lateinit var syncFlowManager: SyncFlowManager
    lateinit var healthNodeMonitor: HealthNodeMonitor

    init {
        AtomicInteger()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.test_main_layout, null, false)

        // Fails the way generated view binding code does when a required button is missing
        fun requireButton(id: Int): Button =
            ViewBindings.findChildViewById(view, id) as Button?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The root of test_main_layout must be a ScrollView, or this cast throws
        // ClassCastException.
        binding = TestLayoutBinding((view as ScrollView), requireButton(R.id.device_sync_button),
            requireButton(R.id.device_sync_delay_button),
            requireButton(R.id.export_data_button),
            requireButton(R.id.feature_button),
            requireButton(R.id.oobe_button),
            requireButton(R.id.settings_button),
            requireButton(R.id.show_permission_button),
            requireButton(R.id.sync_button))

        // setPackage makes the intent explicit, which Android requires for startService since 5.0.
        val intent = Intent("com.samsung.android.sdk.shealth.data.IHealthDataStore")
        intent.setPackage("com.samsung.android.service.health")
        startService(intent)
        // The content view is set only after every button has been found, so a missing button
        // fails before anything is shown.
        setContentView(view)
        binding.oobeButton.setOnClickListener(ClickListener(this, 0))
        binding.settingsButton.setOnClickListener(ClickListener(this, 1))
        binding.featureButton.setOnClickListener(ClickListener(this, 2))
        binding.syncButton.setOnClickListener(ClickListener(this, 3))
        binding.deviceSyncButton.setOnClickListener(ClickListener(this, 4))
        binding.deviceSyncDelayButton.setOnClickListener(ClickListener(this, 5))
        Logger.debug("SHS#DI#TestActivity", "setDeviceSyncStatus")
        // A sync is requested on every onCreate, including each recreation such as a rotation.
        syncFlowManager.request(SyncRequest())
        binding.showPermissionButton.setOnClickListener(ClickListener(this, 6))
        var connectedNode = healthNodeMonitor.currentNode
        if (connectedNode == null) {
            // DEFAULT_INDEX is 0 here and is passed as the preferences mode.
            val split = healthNodeMonitor.context.getSharedPreferences("shs.main", DEFAULT_INDEX)
                .getString("DEVICE_INTERACTION_LAST_CONNECTED_NODE_ID_", "")!!
                .split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // The stored value is "<key>#<id>"; nothing is stored before a first connection
            if (split.size > 1) {
                val str = split[DEFAULT_INDEX]
                val str2 = split[1]
                // A node already held in nodeMap under the stored key wins; otherwise the stored
                // id is looked up.
                connectedNode =
                    if (!healthNodeMonitor.nodeMap.isEmpty() && healthNodeMonitor.nodeMap.containsKey(str)) healthNodeMonitor.nodeMap.get(str) else healthNodeMonitor.findNode(str2)
            }
        }
        val tag2 = "SHS#DI#TestActivity"
        val sb = StringBuilder()
        sb.append("LastConnectedNode :  ")
        // With no node found, this appends the text "null".
        sb.append(if (connectedNode != null) connectedNode.name else null)
        sb.append(" ")
        Logger.debug(tag2, sb.toString())
    }
}
