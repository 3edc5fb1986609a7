package com.samsung.android.service.health.base.contract

import io.reactivex.Maybe

/**
 * Maybe lets a lookup complete with no name instead of failing.
 */
interface AppSourceProvider {

    /**
     * Get the application display name
     *
     * @param packageName the package name
     * @return the application display name
     *
     */
    fun getDisplayName(packageName: String): Maybe<String>
}
