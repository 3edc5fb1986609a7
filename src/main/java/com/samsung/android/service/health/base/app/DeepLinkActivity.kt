package com.samsung.android.service.health.base.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.samsung.android.service.health.base.contract.UserPermissionProvider
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.permission.PermissionDataListActivity
import com.samsung.android.service.health.settings.HomeSettingsActivity
import dagger.Lazy

/**
 * Deep-link entry: a VIEW intent on healthplatform://deeplink/<destination> opens the settings home
 * ("settings") or the data permissions of one connected app ("permission", extra package_name).
 * It shows nothing itself and finishes at once; an unknown destination or an app with no
 * permissions opens nothing.
 */
class DeepLinkActivity : Hilt_DeepLinkActivity() {

    lateinit var mPermissionProvider: Lazy<UserPermissionProvider>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent?.data
        val destination = if (uri != null && uri.scheme == SCHEME) uri.lastPathSegment else null
        LOG.d(TAG, "onCreate: $destination")
        target(this, destination, intent?.extras)?.let { startActivity(it) }
        finish()
    }

    private fun target(context: Context, destination: String?, extras: Bundle?): Intent? = when (destination) {
        DESTINATION_SETTINGS -> Intent(context, HomeSettingsActivity::class.java)
        DESTINATION_PERMISSION -> {
            val packageName = extras?.getString(EXTRA_PACKAGE_NAME)
            // only an app that holds data permissions has a permission list to show
            if (packageName != null && mPermissionProvider.get().getAllApps().blockingGet().contains(packageName)) {
                Intent(context, PermissionDataListActivity::class.java).putExtra(EXTRA_PACKAGE_NAME, packageName)
            } else {
                LOG.d(TAG, "no permissions for $packageName")
                null
            }
        }
        else -> null
    }

    companion object {
        private const val TAG = "SHS#DeepLinkActivity"
        const val SCHEME = "healthplatform"
        const val DESTINATION_SETTINGS = "settings"
        const val DESTINATION_PERMISSION = "permission"
        const val EXTRA_PACKAGE_NAME = "package_name"

        /** The VIEW intent that opens this destination, with the extras it needs. */
        @JvmStatic
        fun getDeepLinkIntent(destination: String, extras: Bundle?): Intent {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$SCHEME://deeplink/$destination"))
            intent.setPackage("com.samsung.android.service.health")
            if (extras != null) intent.putExtras(extras)
            return intent
        }
    }
}
