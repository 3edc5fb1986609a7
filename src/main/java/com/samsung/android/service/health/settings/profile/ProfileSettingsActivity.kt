package com.samsung.android.service.health.settings.profile

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.samsung.android.service.health.R
import unnamed.ActivityClickListener
import unnamed.BackgroundSchedulers
import unnamed.BaseActivity
import unnamed.CallableMaybe
import unnamed.CallableSingle
import unnamed.CallbackMaybeObserver
import unnamed.Callbacks
import unnamed.ConsumerAdapter
import unnamed.DisposableContainer
import unnamed.FunctionAdapter
import unnamed.HomeProfileActivityBinding
import unnamed.Logger
import unnamed.MappedSingle
import unnamed.PeekMaybe
import unnamed.PeekSingle
import unnamed.ProfileDialogManager
import unnamed.ProfileValueCallable
import unnamed.ProfileValueFormatter
import unnamed.ProfileViewUpdater
import unnamed.ScheduledMaybe
import unnamed.UiSchedulers
import unnamed.UiState

/**
 * This is the profile settings activity class
 */
class ProfileSettingsActivity : BaseActivity(10) {
    lateinit var uiState: UiState
    lateinit var viewModel: ProfileSettingsViewModel
    lateinit var binding: HomeProfileActivityBinding
    lateinit var dialogManager: ProfileDialogManager
    val compositeDisposable = DisposableContainer(0)
    val profileIds = intArrayOf(
        R.id.profile_gender,
        R.id.profile_height,
        R.id.profile_weight
    )
    val clickHandler = ActivityClickListener(10, this)

    /**
     * This id is used for screen logging, which shouldLogScreen turns on for this screen.
     */
    override fun getScreenId()
        = "HP008"

    override fun shouldLogScreen()
        = true

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug(TAG, "onCreate()")
        super.onCreate(savedInstanceState)

        // On an early finish, binding and viewModel stay uninitialized, and none of the loads
        // below start.
        if (finishRequested) {
            return
        }

        binding = DataBindingUtil.setContentView(this, R.layout.home_profile_activity)
        // viewModel must be set before the init calls, since each of them reads it.
        viewModel = ViewModelProvider(this).get(ProfileSettingsViewModel::class.java)
        setSupportActionBar(binding.toolbar.toolbar)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        binding.setTitle(getString(R.string.common_profile))
        // Each init starts its own background load, so the four views may fill in any order.
        initGender()
        initHeight()
        initWeight()
        initDateOfBirth()
        // All three rows share one listener instance.
        binding.profileGender.setOnClickListener(clickHandler)
        binding.profileHeight.setOnClickListener(clickHandler)
        binding.profileWeight.setOnClickListener(clickHandler)
        logEvent("HP0023", null)
    }

    override fun onDestroy() {
        // Pending loads are dropped before the views go away, so no updater runs on a destroyed
        // activity.
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onResume() {
        Logger.debug(TAG, "onResume()")
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun initGender() {
        Logger.debug(TAG, "initGender")
        // Gender is read as a Maybe, so it may complete with no value. Height and weight use
        // Singles, which always emit a value or an error.
        val source = CallableMaybe(ProfileValueCallable(viewModel, 1))
            .subscribeOn(BackgroundSchedulers.io)
        val peek = PeekMaybe(
            ScheduledMaybe(source, UiSchedulers.mainThread(), 0),
            Callbacks.emptyConsumer,
            ConsumerAdapter(22, ProfileViewUpdater(this, 1)),
            Callbacks.emptyConsumer,
            Callbacks.emptyAction
        )
        val observer = CallbackMaybeObserver(Callbacks.emptyConsumer, Callbacks.errorConsumer)
        peek.subscribe(observer)
        compositeDisposable.add(observer)
    }

    private fun initHeight() {
        Logger.debug(TAG, "initHeight")
        val model = viewModel
        val context = applicationContext
        // Formatting happens inside the map, before observeOn, so it runs on the io scheduler. It
        // uses the application context rather than the activity.
        val source = MappedSingle(
            CallableSingle(ProfileValueCallable(model, 2), 2),
            FunctionAdapter(21, ProfileValueFormatter(model, context, 0)),
            1
        )
            .subscribeOn(BackgroundSchedulers.io)
            .observeOn(UiSchedulers.mainThread())
        // The disposable returned by execute is kept so that onDestroy can clear it.
        compositeDisposable.add(
            PeekSingle(source, ConsumerAdapter(20, ProfileViewUpdater(this, 2)), 3).execute()
        )
    }

    private fun initWeight() {
        Logger.debug(TAG, "initWeight")
        val model = viewModel
        val context = applicationContext
        val source = MappedSingle(
            CallableSingle(ProfileValueCallable(model, 3), 2),
            FunctionAdapter(22, ProfileValueFormatter(model, context, 1)),
            1
        )
            .subscribeOn(BackgroundSchedulers.io)
            .observeOn(UiSchedulers.mainThread())
        compositeDisposable.add(
            PeekSingle(source, ConsumerAdapter(21, ProfileViewUpdater(this, 3)), 3).execute()
        )
    }

    private fun initDateOfBirth() {
        Logger.debug(TAG, "initDateOfBirth")
        // Date of birth, like gender, is a Maybe, and its errors go to the shared error consumer.
        val source = CallableMaybe(ProfileValueCallable(viewModel, 0))
            .subscribeOn(BackgroundSchedulers.io)
        val peek = PeekMaybe(
            ScheduledMaybe(source, UiSchedulers.mainThread(), 0),
            Callbacks.emptyConsumer,
            ConsumerAdapter(19, ProfileViewUpdater(this, 0)),
            Callbacks.emptyConsumer,
            Callbacks.emptyAction
        )
        val observer = CallbackMaybeObserver(Callbacks.emptyConsumer, Callbacks.errorConsumer)
        peek.subscribe(observer)
        compositeDisposable.add(observer)
    }

    companion object {
        private const val TAG = "SHS#ProfileSettingsActivity"

        @JvmField
        val DEFAULT_VALUE = 0
    }

}
