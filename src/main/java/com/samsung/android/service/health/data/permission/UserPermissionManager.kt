/*
 * Keeps an in-memory map of permission groups per app, loaded once from the permission database,
 * and answers permission queries and updates from it. Every public operation first waits on a
 * completable that finishes when that load has filled the cache, and the first call to
 * observeInitialized starts the load. Changes come from callers or from incoming topic messages.
 * Each change updates the app's cache entry while holding a lock on that entry, stores only the
 * groups that changed, and publishes the cache as JSON under the "PERMISSION" topic. The wear
 * package name is mapped onto the phone package name, so both share one cache entry.
 */
package com.samsung.android.service.health.data.permission

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.samsung.android.service.health.base.contract.UserPermissionProvider
import com.samsung.android.service.health.base.data.permission.PermissionAccessType
import com.samsung.android.service.health.base.data.permission.PermissionGroup
import com.samsung.android.service.health.base.data.permission.PermissionGroupDetail
import com.samsung.android.service.health.base.message.TopicQueue
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.TaskThread
import com.samsung.android.service.health.data.Initializable
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.subjects.CompletableSubject
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

class UserPermissionManager(
    private val context: Context,
    private val topicQueue: TopicQueue
) : Initializable, UserPermissionProvider {

    /**
     * The database manager is created on the first getHelper call, which the first
     * observeInitialized call makes.
     */
    private val lazyHelper = lazy { PermissionDatabaseManager(context) }
    /**
     * Keys are package names. Wear permissions are stored under the phone package key, so readers
     * look up the converted name.
     */
    private val permissionsCache: ConcurrentHashMap<String, AppPermission> = ConcurrentHashMap()
    /**
     * Completes after onCacheLoaded, or fails if the database load fails. Because a
     * CompletableSubject keeps its terminal event, later subscribers get that result at once.
     */
    private val initSubject = CompletableSubject.create()

    /**
     * Stays true after the first start, even if the load fails, so the load is not started a
     * second time.
     */
    @Volatile
    private var initStarted = false

    /**
     * A null or unknown app gives an empty Maybe and so an empty Flowable. For example, asking for
     * the wear package reads the phone package's entry.
     */
    override fun getAllPermissionDetails(app: String?): Flowable<PermissionGroupDetail> {
        // Permissions of the wear app are kept under the phone app's package
        val converted =
            if (app == "com.samsung.android.wear.shealth") "com.sec.android.app.shealth" else app
        return observeInitialized()
            .andThen(Maybe.fromCallable { converted?.let { permissionsCache[it] } })
            .flattenAsFlowable { it.toPermissionGroupDetails() }
    }

    override fun getAllApps(): Single<List<String>> {
        // The key snapshot is taken only after initialization, so it includes the loaded entries.
        return observeInitialized().andThen(Single.fromCallable {
        val packages: MutableList<String> = ArrayList()
        for (key in permissionsCache.keys) {
            packages.add(key)
        }
        // The cache never holds the wear key itself, so the wear package is listed whenever the
        // phone entry exists. For example, keys [phone, x] give [phone, x, wear].
        if (packages.contains("com.sec.android.app.shealth") && !packages.contains("com.samsung.android.wear.shealth")) {
            packages.add("com.samsung.android.wear.shealth")
        }
            packages
        })
    }

    override fun isPermissionAcquired(app: String, group: PermissionGroup): Single<Boolean> {
        return observeInitialized().andThen(Single.fromCallable {
            // isGranted converts the name again, which has no further effect once it is already
            // converted.
            isGranted(
                if (app == "com.samsung.android.wear.shealth") "com.sec.android.app.shealth" else app,
                group
            )
        })
    }

    override fun getPermissionDetails(app: String, groups: Collection<PermissionGroup>): Flowable<PermissionGroupDetail> {
        val converted =
            if (app == "com.samsung.android.wear.shealth") "com.sec.android.app.shealth" else app
        // The defer delays the cache read until initialization has finished, instead of reading it
        // at call time.
        return observeInitialized().andThen(Flowable.defer { fetchGroupDetails(groups, converted) })
    }

    override fun updatePermissions(app: String, groupDetails: Collection<PermissionGroupDetail>): Completable {
        val converted =
            if (app == "com.samsung.android.wear.shealth") "com.sec.android.app.shealth" else app
        // One timestamp is taken when the call is made and is applied to every changed group, even
        // if initialization finishes later.
        val now = System.currentTimeMillis()
        return observeInitialized().andThen(Completable.defer { updateGroups(converted, groupDetails, now) })
    }

    @Synchronized
    override fun observeInitialized(): Completable {
        // The @Synchronized lock together with the flag makes concurrent first callers start only
        // one load.
        if (!initStarted) {
            initStarted = true
            LOG.d(TAG, "Init start")
            // The load runs on the init scheduler. Success completes initSubject inside
            // onCacheLoaded, and a failure is forwarded to initSubject.
            getHelper().loadPermissionsDb()
                .doOnSuccess { onCacheLoaded(it) }
                .subscribeOn(Initializable.getInitScheduler())
                .subscribe({ }, { initSubject.onError(it) })
        }
        return initSubject.hide()
    }

    /**
     * Folds a stored wear entry into the phone key. For example, {wear: X} becomes {phone: X's
     * items}, and {wear: X, phone: Y} becomes {phone: Y}. The wear key is removed in both cases.
     */
    private fun onCacheLoaded(map: Map<String, AppPermission>) {
        permissionsCache.putAll(map)
        if (permissionsCache.containsKey("com.samsung.android.wear.shealth")) {
            if (!permissionsCache.containsKey("com.sec.android.app.shealth")) {
                val wearEntry = permissionsCache["com.samsung.android.wear.shealth"]
                wearEntry?.let {
                    val shealth = AppPermission("com.sec.android.app.shealth", it.items)
                    permissionsCache["com.sec.android.app.shealth"] = shealth
                }
            }
            permissionsCache.remove("com.samsung.android.wear.shealth")
        }
        EventLog.logDebugWithEvent(context, TAG, "[D_PERF] init done on " + Thread.currentThread().name)
        // Completing the subject releases every operation that is waiting on initialization.
        initSubject.onComplete()
    }

    private fun getHelper(): PermissionDatabaseManager = lazyHelper.value

    /**
     * Handling waits for initialization and runs on the cached scheduler. Any failure, including a
     * payload that cannot be parsed, is only logged.
     */
    fun onNewTopic(message: ByteArray) {
        LOG.i(TAG, "New topic is coming")
        observeInitialized()
            .andThen(Completable.defer { processTopic(message) })
            .subscribeOn(TaskThread.CACHED.scheduler)
            .subscribe({ }, { LOG.i(TAG, "Topic message dropped: $it") })
    }

    private fun processTopic(message: ByteArray): Completable {
        // Permission groups are written as "name#accessType" in the topic payload
        val gson = GsonBuilder()
            .registerTypeAdapter(
                PermissionGroup::class.java,
                object : JsonDeserializer<PermissionGroup> {
                    override fun deserialize(
                        json: JsonElement,
                        typeOfT: Type,
                        context: JsonDeserializationContext
                    ): PermissionGroup {
                        val key = json.asString
                        // A key without '#' makes split[1] throw, and an unknown access name makes
                        // valueOf throw. Both failures reach the error handler in onNewTopic.
                        val split = key.split('#')
                        return PermissionGroup(split[0], PermissionAccessType.valueOf(split[1]))
                    }
                }
            )
            .create()

        val groupsType = object : TypeToken<Map<String, AppPermission>>() {}.type
        // decodeToString reads the bytes as UTF-8.
        val groups: MutableMap<String, AppPermission> =
            gson.fromJson(message.decodeToString(), groupsType)

        // Wear entries in the payload are dropped, not merged into the phone entry.
        if (groups.containsKey("com.samsung.android.wear.shealth")) {
            groups.remove("com.samsung.android.wear.shealth")
        }

        val updates: MutableList<Completable> = ArrayList()

        for ((rawApp, entries) in groups) {
            val app = if (rawApp == "com.samsung.android.wear.shealth") {
                "com.sec.android.app.shealth"
            } else {
                rawApp
            }
            // An app not yet in the cache gets an empty entry, which setPermission then fills.
            val entry = permissionsCache.computeIfAbsent(app) { createAppEntry(app, it) }
            // Only the groups whose state actually changed in the cache are stored
            val convertedGroups = synchronized(entry) {
                entries.items
                    .asSequence()
                    .filter { (group, state) ->
                        entry.setPermission(
                            group,
                            state.isPermitted,
                            state.updateTime,
                            state.isDeleted
                        )
                    }
                    .map { it.key to it.value }
                    .toList()
            }

            val update = if (!convertedGroups.isEmpty()) {
                // Each app with changes gives exactly one database write.
                getHelper().insertOrReplacePermission(app, convertedGroups.toList())
            } else {
                null
            }
            update?.let { updates.add(it) }
        }

        // Uses map equality over the AppPermission values, so the cache is published only when it
        // differs from the received map.
        if (permissionsCache != groups) {
            publishPermissions()
        }

        // The writes are merged to run together. An empty list completes at once.
        return Completable.merge(updates)
    }

    private fun createAppEntry(app: String, unused: String): AppPermission = AppPermission(app)

    private fun isGranted(app: String, group: PermissionGroup): Boolean {
        val converted =
            if (app == "com.samsung.android.wear.shealth") "com.sec.android.app.shealth" else app
        val entry = permissionsCache[converted]
        // An app that is not in the cache counts as not granted.
        return entry?.isPermitted(group) ?: false
    }

    private fun updateGroups(
        app: String,
        groups: Collection<PermissionGroupDetail>,
        now: Long
    ): Completable {
        // The entry is created and locked the same way as in processTopic. Updates made here are
        // never marked deleted.
        val entry = permissionsCache.computeIfAbsent(app) { createAppEntry(app, it) }
        val filtered = synchronized(entry) { groups.filter { entry.setPermission(it.group, it.isEnabled, now, false) } }
        if (filtered.isNotEmpty()) {
            // The topic is published before the returned database write is subscribed, so
            // subscribers can see the change before it is stored.
            publishPermissions()
            return getHelper().insertOrReplacePermission(app, filtered, now)
        }
        return Completable.complete()
    }

    private fun publishPermissions() {
        LOG.i(TAG, "Topic for permission is updating")

        val gson = GsonBuilder()
            .registerTypeAdapter(
                PermissionGroup::class.java,
                object : JsonSerializer<PermissionGroup> {
                    override fun serialize(
                        src: PermissionGroup,
                        typeOfSrc: Type,
                        context: JsonSerializationContext
                    ): JsonElement {
                        // Writes the same "name#accessType" form that processTopic parses.
                        return JsonPrimitive(src.name + "#" + src.type.name)
                    }
                }
            )
            .create()

        // The whole cache is serialized without taking the entry locks.
        val json = gson.toJson(permissionsCache)
        topicQueue.publishTopic("PERMISSION", json.toByteArray(Charsets.UTF_8))
    }

    /**
     * Emits one detail per requested group, holding the value isGranted returns. For example, if
     * the entry knows only A and groups are [A, B], then B is also stored through
     * updatePermissions with that value.
     */
    private fun fetchGroupDetails(
        groups: Collection<PermissionGroup>,
        app: String
    ): Flowable<PermissionGroupDetail> {
        val missing: MutableList<PermissionGroupDetail> = ArrayList()
        val details =
            groups.asSequence()
                .map { group -> PermissionGroupDetail(group, isGranted(app, group)) }
                .onEach { detail ->
                    // Groups not yet known for the app are stored afterwards
                    val entry = permissionsCache[app]
                    val groupMap = entry?.items
                    // A group counts as missing when the app has no entry or its items do not
                    // contain the group.
                    if (entry == null || groupMap == null || !groupMap.containsKey(detail.group)) {
                        missing.add(detail)
                    }
                }
                .toList()

        if (missing.isNotEmpty()) {
            // This save runs apart from the returned Flowable, which does not wait for it. A
            // failed save is only logged.
            updatePermissions(app, missing).subscribe({ }, { LOG.i(TAG, "Saving missing groups did not complete: $it") })
        }

        return Flowable.fromIterable(details)
    }

    companion object {
        private val TAG: String = LOG.makeTag("UserPermissionManager")
    }
}
