/*
 * Keeps SDK access policies per app package and a set of blocked packages, loaded once from a Room
 * database, refreshed from a server and used to answer permission checks. The first call to
 * observeInitialized starts the load, and the completable it returns is awaited by
 * refreshSdkPolicy and isPermitted, so both see the stored data first. Each package maps to a
 * BehaviorSubject holding its latest policy; storePolicy writes a policy to the database and then
 * pushes it into that subject. requestAllPolicies replaces the blocked list and fetches a new
 * policy for each package already held, two at a time.
 */
package com.samsung.android.service.health.data.sdkpolicy

import android.content.Context
import android.database.sqlite.SQLiteDatabaseCorruptException

import com.samsung.android.service.health.base.app.helper.AppStateHelper
import com.samsung.android.service.health.base.contract.GlobalFeature
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.TaskThread
import com.samsung.android.service.health.data.Initializable
import com.samsung.android.service.health.data.contract.SdkPolicyProvisioning
import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDao
import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyDatabase
import com.samsung.android.service.health.data.sdkpolicy.database.SdkPolicyEntity

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class SdkPolicyManager(
    private val context: Context,
    private val sdkPolicyRequestApi: SdkPolicyProvisioning,
    feature: GlobalFeature
) : Initializable {
    companion object {
        private val TAG = LOG.makeTag("SdkPolicyManager")
    }
    @Volatile
    private var initStarted = false
    private val initializeSubject = CompletableSubject.create()

    private val sdkPolicyDao: SdkPolicyDao by lazy {
        SdkPolicyDatabase.createRoom(context, null).sdkPolicyDao()
    }

    private val sdkPolicies = ConcurrentHashMap<String, BehaviorSubject<SdkPolicyEntity>>()
    private val blockedApps: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    override fun observeInitialized(): Completable {
        if (!initStarted) {
            initStarted = true
            Single.fromCallable { sdkPolicyDao.getAllSdkPolicyEntity() }
                // Drop the database file on error; retry only once, and only if it was corrupt
                .retry { count, error ->
                    context.deleteDatabase("SdkPolicy.db")
                    // The file is deleted before this test, so any error removes it. The count is
                    // 1 on the first failure, so only a first corrupt error leads to one more read
                    // against a fresh database, and any further error goes to initializeSubject.
                    count < 2 && error is SQLiteDatabaseCorruptException
                }
                .flattenAsObservable { it }
                .doOnNext {
                    LOG.i(TAG, "${it.appEntity.packageName}: ${it.permissionEntity.size} entities registered")
                    sdkPolicies[it.appEntity.packageName] = BehaviorSubject.createDefault(it)
                }
                .ignoreElements()
                .doOnComplete {
                    // This runs before the next doOnComplete, so the blocked set is filled before
                    // waiters are released.
                    blockedApps.addAll(sdkPolicyDao.getBlockedApps().map { it.packageName })
                }
                .doOnComplete {
                    initializeSubject.onComplete()
                }
                .subscribeOn(Initializable.getInitScheduler())
                .subscribe({}, { error -> initializeSubject.onError(error) })
        }
        // hide stops callers from completing or failing the shared subject themselves.
        return initializeSubject.hide()
    }

    fun refreshSdkPolicy(): Completable {
        return observeInitialized().andThen(Completable.defer {
            // Because of defer, this is checked at subscription time, not when refreshSdkPolicy is
            // called.
            if (AppStateHelper.isNetworkUseAllowed(context)) {
                EventLog.logDebugWithEvent(context, TAG, "Provision request for : ${sdkPolicies.keys}")
                requestAllPolicies()
            } else {
                EventLog.logDebugWithEvent(context, TAG, "No policy (network unavailable)")
                Completable.complete()
            }
        })
    }

    fun requestAllPolicies(): Completable {
        return Completable.mergeArray(
            sdkPolicyRequestApi.requestBlockedList().doOnSuccess { appEntities ->
                sdkPolicyDao.replaceBlockedList(appEntities)
                // retainAll followed by addAll leaves the set equal to the new list: with {a, b}
                // held and [b, c] received, a is removed and c is added.
                blockedApps.retainAll(appEntities)
                blockedApps.addAll(appEntities)
            }.ignoreElement(),

            Flowable.fromIterable(sdkPolicies.keys)
                .parallel(2)
                .runOn(TaskThread.CACHED.scheduler)
                .flatMap {
                    sdkPolicyRequestApi.requestSdkPolicy(it).map { sdkPolicyEntity ->
                        storePolicy(sdkPolicyEntity)
                    }.toFlowable()
                }
                .sequential()
                .ignoreElements()
        )
    }

    private fun storePolicy(sdkPolicyEntity: SdkPolicyEntity): SdkPolicyEntity {
        EventLog.logDebugWithEvent(
            context,
            TAG,
            "Try inserting DB ${sdkPolicyEntity.appEntity.packageName}"
        )
        // Removing first clears permissions the new policy no longer lists before the new ones are
        // inserted.
        sdkPolicyDao.removeApp(sdkPolicyEntity.appEntity.packageName)
        sdkPolicyDao.insertPolicies(sdkPolicyEntity.appEntity, sdkPolicyEntity.permissionEntity)
        // A package not seen before gets an empty subject, which onNext then fills.
        val subject = sdkPolicies.getOrPut(sdkPolicyEntity.appEntity.packageName) {
            BehaviorSubject.create<SdkPolicyEntity>()
        }
        subject.onNext(sdkPolicyEntity)
        return sdkPolicyEntity
    }

    /**
     * True when appName is not blocked, its policy has not expired, and the policy lets it use
     * item through sdkName with accessType. The policy of an app not held yet is asked of the
     * server and stored, so that refreshSdkPolicy keeps it from then on.
     */
    fun isPermitted(appName: String, item: String, sdkName: String, accessType: Int): Single<Boolean> {
        return observeInitialized().andThen(Maybe.defer {
            // A held policy is used as is; otherwise the server is asked, and an empty answer
            // becomes false through toSingle.
            sdkPolicies[appName]?.value?.let { Maybe.just(it) }
                ?: sdkPolicyRequestApi.requestSdkPolicy(appName).map { storePolicy(it) }
        }).map { policy ->
            val expiration = policy.appEntity.expirationDate
            // A null expiration date means the policy never expires, and item, sdkName and
            // accessType must all match within one permission entry.
            !blockedApps.contains(appName) &&
                (expiration == null || expiration > System.currentTimeMillis()) &&
                policy.permissionEntity.any { it.name == item && it.sdk == sdkName && it.accessType == accessType }
        }.toSingle(false)
    }
}
