package com.samsung.android.service.health.settings.about

import android.content.pm.PackageManager
import android.os.Bundle
import com.samsung.android.service.health.R
import unnamed.BaseSettingsActivity
import unnamed.DataBindingUtil
import unnamed.Logger
import unnamed.SettingsLicenseBinding

class SettingsLicenseActivity : BaseSettingsActivity(3) {
    lateinit var binding: SettingsLicenseBinding

    public override fun onCreate(bundle: Bundle?) {
        setTheme(R.style.ThemeSettingsNoList)
        super.onCreate(bundle)
        binding = DataBindingUtil.setContentView(this, R.layout.settings_license_activity) as SettingsLicenseBinding

        setTitle(R.string.settings_open_source_licenses)
        supportActionBar?.D()
        supportActionBar?.z(true)

        val sb = StringBuilder()
        val packageName = getPackageName()

        // Reads open_source_license_0 through open_source_license_20 in order and joins them with
        // no separator.
        for (i in 0 until 21) {
            try {
                val res = getPackageManager().getResourcesForApplication(packageName)
                // Every one of the 21 names must exist: getIdentifier returns 0 for a missing one,
                // and getString(0) throws Resources.NotFoundException, which this catch does not
                // cover.
                val identifier = res.getIdentifier(
                    "open_source_license_$i",
                    "string",
                    packageName
                )
                sb.append(res.getString(identifier))
            } catch (e: PackageManager.NameNotFoundException) {
                Logger.error(
                    "SHS#Settings.HomeSettingsLicenseActivity",
                    "initView() NameNotFoundException error"
                )
            }
        }

        binding.licenseText.text = sb.toString()
    }
}
