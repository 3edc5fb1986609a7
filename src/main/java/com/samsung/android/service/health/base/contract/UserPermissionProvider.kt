package com.samsung.android.service.health.base.contract

import com.samsung.android.service.health.base.data.permission.PermissionGroup
import com.samsung.android.service.health.base.data.permission.PermissionGroupDetail
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * app is a package name. getAllPermissionDetails accepts a null app, while the other methods
 * require one. The two detail queries emit one PermissionGroupDetail at a time through a Flowable.
 * updatePermissions only signals completion, so the resulting state must be read back with the
 * query methods.
 */
interface UserPermissionProvider {
    /**
     * Check an application permission for PermissionGroup
     *
     * @param app Package name of DataRequester
     * @param group PermissionGroup instance to check
     * @return SingleObservable of the result
     */
    fun isPermissionAcquired(app: String, group: PermissionGroup): Single<Boolean>

    /**
     * Returns PermissionGroupDetail of given PermissionGroup list
     *
     * @param app Package name of DataRequester
     * @param groups PermissionGroup list
     * @return FlowableObservable of the result
     */
    fun getPermissionDetails(
            app: String,
            groups: Collection<PermissionGroup>
    ): Flowable<PermissionGroupDetail>

    /**
     * Returns all PermissionGroup details of the app.
     *
     * @param app Package name of DataRequester
     * @return FlowableObservable of the result
     */
    fun getAllPermissionDetails(app: String?): Flowable<PermissionGroupDetail>

    /**
     * Updates the permissions of the app
     *
     * @param app Package name of DataRequester
     * @param groupDetails List of PermissionGroupDetail instances to changed permission list
     * @return CompletableObservable that indicates to finish this request
     */
    fun updatePermissions(
        app: String,
        groupDetails: Collection<PermissionGroupDetail>
    ): Completable

    /**
     * Returns all the application list
     *
     * @return SingleObservable of the result
     */
    fun getAllApps(): Single<List<String>>
}
