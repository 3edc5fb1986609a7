/*
 * Shows one connected app as a settings row: getView inflates a new binding on each call and fills
 * in the app's label and icon from the package manager, using the package name given at
 * construction. Tapping the row opens the permission data list for that package; clear only logs.
 */
package com.samsung.android.service.health.settings.connectedapp

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View

import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.app.BaseActivity
import com.samsung.android.service.health.mobile.settings.databinding.HomeSettingsConnectedAppBinding
import com.samsung.android.service.health.permission.PermissionDataListActivity
import com.samsung.android.service.health.settings.Setting

class ConnectedApp(item: String) : Setting {
    private lateinit var binding: HomeSettingsConnectedAppBinding
    private val mItem = item

    override fun getView(activity: BaseActivity): View {
        binding = HomeSettingsConnectedAppBinding.inflate(activity.layoutInflater)

        val pm = activity.applicationContext.packageManager

        try {
            LOG.d(TAG, "getView: $mItem")
            // MATCH_UNINSTALLED_PACKAGES lets the lookup also find a package that was uninstalled
            // but kept its data. A name with no match throws, which leaves appName and appIcon
            // unset while the row still shows and stays clickable.
            val ai = pm.getApplicationInfo(mItem, PackageManager.MATCH_UNINSTALLED_PACKAGES)
            binding.appName = pm.getApplicationLabel(ai).toString()
            binding.appIcon = pm.getApplicationIcon(mItem)
        } catch (e: PackageManager.NameNotFoundException) {
            LOG.e(TAG, "getView: fail to get info($mItem): $e")
        }

        binding.root.setOnClickListener { v ->
            val context = v.context
            val intent = Intent(context, PermissionDataListActivity::class.java)
            // The target screen receives the package name only through this "package_name" extra.
            intent.putExtra("package_name", mItem)
            context.startActivity(intent)
        }
        return binding.root
    }

    override fun clear() {
        LOG.d(TAG, "clear")
    }

    override fun isSupported(context: Context): Boolean {
        return true
    }

    companion object {
        private const val TAG = "SHS#Settings.ConnectedApp"
    }
}
