/*
 * Shows the permissions screen by joining two "name: description" strings with newlines into one
 * text and putting a bullet span over each line. The layout's content description then holds the
 * heading text followed by that list, so it is read as a single item.
 */
package com.samsung.android.service.health.settings.about

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import androidx.databinding.DataBindingUtil
import com.samsung.android.service.health.R
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.app.BaseActivity
import com.samsung.android.service.health.mobile.settings.databinding.SettingsPermissionActivityBinding

class SettingsPermissionActivity : BaseActivity() {

	companion object {
		private const val TAG = "SHS#SettingsPermissionActivity"
	}

	lateinit var binding: SettingsPermissionActivityBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		LOG.d(TAG, "onCreate")
		// The theme is set before super.onCreate so that it applies to the views created from here
		// on.
		setTheme(R.style.ThemeSettingsNoList)
		super.onCreate(savedInstanceState)

		binding = DataBindingUtil.setContentView(this, R.layout.settings_permission_activity)
		setTitle(R.string.settings_permissions)
		supportActionBar?.setTitle(R.string.settings_permissions)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		val descriptionString = arrayOfNulls<String>(2)
		descriptionString[0] = StringBuilder(getString(R.string.system_permission_physical_activity)).append(": ").append(getString(R.string.system_permission_physical_activity_description)).toString()
		descriptionString[1] = StringBuilder(getString(R.string.system_permission_storage)).append(": ").append(getString(R.string.system_permission_storage_description)).toString()

		val builder = SpannableStringBuilder()
		// Start offset of the current line inside builder; the second loop advances it.
		var length = 0
		for (i in descriptionString.indices) {
			builder.append(descriptionString[i])
			if (i < descriptionString.size - 1) {
				builder.append("\n")
			}
		}

		// Spans are added only after all text is in place, so that the offsets below match the
		// final string.
		for (i in descriptionString.indices) {
			builder.setSpan(BulletSpan(12), length, length + descriptionString[i]!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
			// The +1 skips the newline appended between lines: for lines of 20 and 30 chars the
			// spans cover 0–20 and 21–51. The trailing +1 after the last line is never used.
			length += descriptionString[i]!!.length + 1
		}
		binding.permissionItems.text = builder

		// Reads the text back from the views rather than the strings, so the description matches
		// what is displayed.
		var textViewDescription = StringBuilder().append(binding.permissionDescription.text).append(", ").append(binding.permissionItems.text).toString()
		binding.contentsLayout.contentDescription = textViewDescription

	}

}
