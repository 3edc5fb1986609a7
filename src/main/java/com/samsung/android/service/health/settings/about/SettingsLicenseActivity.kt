/*
 * Shows the open-source license text by joining numbered string resources into one text view,
 * under an action bar with up navigation enabled.
 */
package com.samsung.android.service.health.settings.about

import android.content.pm.PackageManager
import android.os.Bundle
import com.samsung.android.service.health.R
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.settings.databinding.SettingsLicenseActivityBinding

class SettingsLicenseActivity : Hilt_SettingsLicenseActivity() {
    lateinit var binding: SettingsLicenseActivityBinding

    public override fun onCreate(bundle: Bundle?) {
        setTheme(R.style.ThemeSettingsNoList)
        super.onCreate(bundle)
        binding = DataBindingUtil.setContentView(this, R.layout.settings_license_activity)

        setTitle(R.string.settings_open_source_licenses)
        supportActionBar?.show()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val sb = StringBuilder()
        val packageName = getPackageName()

        // Resources open_source_license_0 through open_source_license_20 are looked up by name and
        // appended in index order with no separator.
        for (i in 0 until 21) {
            try {
                val res = getPackageManager().getResourcesForApplication(packageName)
                val identifier = res.getIdentifier(
                    "open_source_license_$i",
                    "string",
                    packageName
                )
                sb.append(res.getString(identifier))
            } catch (e: PackageManager.NameNotFoundException) {
                LOG.e(
                    "SHS#Settings.HomeSettingsLicenseActivity",
                    "initView() NameNotFoundException error"
                )
            }
        }

        binding.settingsLicenseText.text = sb.toString()
    }
}
