/*
 * Base screen for the app's activities: onCreate reads the caller's parent intent and then, for
 * subclasses that opt into the state check, hands off to the OOBE or re-agreement flow and returns
 * early. Otherwise it enables the action bar Up button and records a screen view. The parent
 * intent, refreshed by onNewIntent, drives the Up handling in onOptionsItemSelected.
 * onActivityResult closes the screen when the OOBE request returns anything but RESULT_OK.
 * Subclasses adjust behaviour by overriding isStateCheckNeeded and getScreenId, and the screen id
 * also tags events sent through logEvent.
 */
package com.samsung.android.service.health.mobile.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.mobile.oobe.OobeManager
import com.samsung.context.sdk.samsunganalytics.LogBuilders.EventBuilder

open class BaseActivity : AppCompatActivity() {
    private val TAG = "SHS#BaseActivity"

    /**
     * Set to true just before handing off to OOBE or re-agreement; onCreate then returns early, so
     * shouldStop lets subclasses see that the action bar setup and screen log were skipped.
     */
    @JvmField
    var mShouldStop = false

    /**
     * Read only when isStateCheckNeeded returns true, and loggingProvider only when a screen id or
     * event is logged; both must be assigned before onCreate reaches them, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var oobeManager: OobeManager

    lateinit var loggingProvider: SamsungAnalyticsProvider

    /**
     * The screen that opened this one (extra "parent_activity"); the Up button returns to it.
     */
    var mParentIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParentIntent = intent?.getParcelableExtra("parent_activity")
        if (isStateCheckNeeded()) {
            if (oobeManager.isOobeNeeded()) {
                LOG.d(TAG, "onCreate: oobeNeeded ${intent}")
                mShouldStop = true
                oobeManager.doOobe(this)
                return
            } else if (oobeManager.isReAgreementNeeded()) {
                LOG.d(TAG, "onCreate: reAgreementNeeded ${intent}")
                mShouldStop = true
                oobeManager.doReAgreement(this)
                return
            }
        }

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(false)
            setHomeButtonEnabled(true)

            getSupportActionbarView()?.apply {
                // clear the bottom padding of the action bar container
                setPaddingRelative(paddingStart, paddingTop, paddingEnd, 0)
            }
        }

        val screenId = getScreenId()
        if (screenId.isNotEmpty()) {
            LOG.d(TAG, "onCreate: screenId logging: $screenId")
            loggingProvider.insertScreenLog(screenId)
        }
        LOG.d(TAG, "onCreate: end")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            mParentIntent = intent.getParcelableExtra("parent_activity")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val parentIntent = mParentIntent
        if (item.itemId != android.R.id.home || parentIntent == null) {
            return super.onOptionsItemSelected(item)
        }
        LOG.d(TAG, "onOptionsItemSelected: up to $parentIntent")
        // Assigning flags replaces any flags already on the stored intent with CLEAR_TOP alone, so
        // a running instance of the parent is brought forward and the screens above it, including
        // this one, are closed.
        parentIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(parentIntent)
        finish()
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // 123 is the OOBE request code
        if (requestCode == 123 && resultCode != Activity.RESULT_OK) {
            LOG.d(TAG, "onActivityResult: OOBE is not completed. (resultCode: $resultCode)")
            finish()
        } else {
            LOG.d(TAG, "onActivityResult: requestCode: $requestCode, resultCode: $resultCode")
        }
    }

    open fun isStateCheckNeeded(): Boolean {
        return false
    }

    open fun getScreenId(): String {
        return ""
    }

    open fun shouldStop(): Boolean {
        return mShouldStop
    }

    fun getSupportActionbarView(): View? {
        // get the action bar container id
        val actionBarId =
            resources.getIdentifier("action_bar_container", "id", packageName)
        // getIdentifier returns 0 when no id of that name exists in this package.
        if (actionBarId == 0) {
            LOG.d(TAG, "getSupportActionbarView: resource id is 0")
            return null
        }

        val supportActionBar = findViewById<View>(actionBarId)
        return if (supportActionBar != null) {
            supportActionBar
        } else {
            LOG.d(TAG, "getSupportActionbarView: actionbar is null")
            null
        }
    }

    @JvmOverloads
    fun logEvent(eventId: String, dimension: Map<String, String>? = null) {
        val eventLog = EventBuilder().apply {
            setEventName(eventId)
            setEventType(0)
            // The screen id is attached only when the subclass supplies one, and a null or empty
            // dimension map is left off the event.
            if (getScreenId().isNotEmpty()) {
                setScreenView(getScreenId())
            }
            if (dimension != null && !dimension.isEmpty()) {
                setDimension(dimension)
            }
        }
        loggingProvider.insertEventLog(eventLog)
    }
}
