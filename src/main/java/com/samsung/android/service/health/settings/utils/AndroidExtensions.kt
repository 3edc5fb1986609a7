package com.samsung.android.service.health.settings.utils

import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

// Sets the activity's content view through data binding and binds it to the activity's lifecycle.
fun <T : ViewDataBinding> ComponentActivity.dataBindings(layoutId: Int): Lazy<T> = lazy {
    // Runs on first access; without lifecycleOwner, LiveData bound in the layout would not update.
    DataBindingUtil.setContentView<T>(this, layoutId).also { it.lifecycleOwner = this }
}
