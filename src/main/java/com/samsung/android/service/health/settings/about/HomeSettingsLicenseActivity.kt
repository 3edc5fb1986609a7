/*
 * Builds the license screen by looking up a numbered series of string resources by name, joining
 * them in index order and showing the result in one text view. onCreate sets up the binding before
 * initView runs, because initView writes into it.
 */
package com.samsung.android.service.health.settings.about

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.app.BaseActivity
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.R
import com.samsung.android.service.health.mobile.settings.databinding.HomeSettingsLicenseActivityBinding

/**
 * Activity to display license information
 *
 */
class HomeSettingsLicenseActivity : BaseActivity() {

    lateinit var binding: HomeSettingsLicenseActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it is in place before any views are
        // inflated.
        setTheme(R.style.ThemeSettings)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.home_settings_license_activity)
        setTitle(R.string.button_open_source_licenses)
        supportActionBar?.setTitle(R.string.button_open_source_licenses)

        initView()
    }

    fun initView() {
        val buffer = StringBuilder()

        // The inclusive range makes 28 lookups, open_source_license_0 through
        // open_source_license_27, appended with no separator.
        for (i in 0..27) {
            try {
                val otherPackageResources =
                    packageManager.getResourcesForApplication(packageName)
                val identifier = otherPackageResources.getIdentifier(
                    "open_source_license_$i",
                    "string",
                    packageName
                )

                buffer.append(otherPackageResources.getString(identifier))
            } catch (e: PackageManager.NameNotFoundException) {
                // The error is only logged, so that index adds nothing and the loop goes on to the
                // next one.
                LOG.e(TAG, "initView() NameNotFoundException error")
            }
        }

        binding.settingsLicenseText.text = buffer.toString()
    }

    companion object {
        private const val TAG = "SHS#Settings.HomeSettingsLicenseActivity"
    }
}
