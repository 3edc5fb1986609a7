package com.samsung.android.service.health.data.permission

import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import core.Initializable
import model.AccessType
import model.PermissionGroup
import model.PermissionGroupDetail
import provider.PermissionInfoProvider
import store.AppPermissions
import store.PermissionStore
import topic.TopicQueue
import util.ContextLogger
import util.Logger
import util.SchedulerType
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

internal class UserPermissionManager(
    private val context: Context,
    private val topicQueue: TopicQueue
) : Initializable, PermissionInfoProvider {

    private val lazyHelper = lazy { PermissionStore(context) }
    private val permissionsCache: ConcurrentHashMap<String, AppPermissions> = ConcurrentHashMap()
    private val initSubject = yc.b_2.W()

    @Volatile
    private var initStarted = false

    override fun getAllGroupDetails(app: String): vb.e_2<PermissionGroupDetail> {
        // Permissions of the wear app are kept under the phone app's package
        val converted =
            if (app == "com.samsung.android.wear.shealth") "com.sec.android.app.shealth" else app
        return observeInitialized()
            .j(vb.g_2.t { permissionsCache[converted] })
            .s { it.getPermissionGroupDetails() }
    }

    override fun getPermittedApps(): vb.n_2<List<String>> {
        val packages: MutableList<String> = ArrayList()
        for (key in permissionsCache.keys) {
            packages.add(key)
        }
        // The wear package is reported whenever the phone package is, because its permissions live
        // under the phone key.
        if (packages.contains("com.sec.android.app.shealth") && !packages.contains("com.samsung.android.wear.shealth")) {
            packages.add("com.samsung.android.wear.shealth")
        }
        return observeInitialized().l(vb.n_2.y { packages })
    }

    override fun isPermissionGranted(app: String, group: PermissionGroup): vb.n_2<Boolean> {
        return observeInitialized().l(vb.n_2.y {
            isGranted(
                if (app == "com.samsung.android.wear.shealth") "com.sec.android.app.shealth" else app,
                group
            )
        })
    }

    override fun getGroupDetails(app: String, groups: Collection<PermissionGroup>): vb.e_2<PermissionGroupDetail> {
        val converted =
            if (app == "com.samsung.android.wear.shealth") "com.sec.android.app.shealth" else app
        return observeInitialized().i(vb.e_2.j { fetchGroupDetails(groups, converted) })
    }

    override fun updateGroupDetails(app: String, groupDetails: Collection<PermissionGroupDetail>): vb.b_2 {
        val converted =
            if (app == "com.samsung.android.wear.shealth") "com.sec.android.app.shealth" else app
        // The timestamp is taken at call time, before waiting for initialization, so it records
        // when the change was requested.
        val now = System.currentTimeMillis()
        return observeInitialized().h(vb.b_2.q { updateGroups(converted, groupDetails, now) })
    }

    /**
     * Only the first call starts loading the stored permissions. Every call, including later ones,
     * returns a completion that finishes once onCacheLoaded signals initSubject.
     */
    override fun observeInitialized(): vb.b_2 {
        if (!initStarted) {
            initStarted = true
            Logger.debug(TAG, "Init start")
            getHelper().loadPermissions()
                .o { onCacheLoaded(it) }
                .P(Initializable.defaultScheduler())
                .L()
        }
        return initSubject.B()
    }

    /**
     * After this runs, the cache never holds the wear package key. Its groups are copied under the
     * phone package only when that key is absent, so an existing phone entry wins.
     */
    private fun onCacheLoaded(map: Map<String, AppPermissions>) {
        permissionsCache.putAll(map)
        if (permissionsCache.containsKey("com.samsung.android.wear.shealth")) {
            if (!permissionsCache.containsKey("com.sec.android.app.shealth")) {
                val wearEntry = permissionsCache["com.samsung.android.wear.shealth"]
                wearEntry?.let {
                    val shealth = AppPermissions("com.sec.android.app.shealth", it.permissions)
                    permissionsCache["com.sec.android.app.shealth"] = shealth
                }
            }
            permissionsCache.remove("com.samsung.android.wear.shealth")
        }
        ContextLogger.log(context, TAG, "[D_PERF] init done on " + Thread.currentThread().name)
        // Signalled only after the wear entry has been folded in, so waiting readers never see the
        // wear key.
        initSubject.b()
    }

    private fun getHelper(): PermissionStore = lazyHelper.value

    /**
     * Topic processing waits for initialization and then runs on the cached scheduler.
     */
    fun onNewTopic(message: ByteArray) {
        Logger.info(TAG, "New topic is coming")
        observeInitialized()
            .h(vb.b_2.q { processTopic(message) })
            .O(SchedulerType.CACHED.scheduler())
            .K()
    }

    private fun processTopic(message: ByteArray): vb.b_2 {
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
                        // A key without '#' fails at split[1], and an unknown access name makes
                        // valueOf throw, which aborts the whole topic message.
                        val split = key.split('#')
                        return PermissionGroup(split[0], AccessType.valueOf(split[1]))
                    }
                }
            )
            .create()

        val groupsType = object : l5.a_2<Map<String, AppPermissions>>() {}.e()
        val groups: MutableMap<String, AppPermissions> =
            gson.fromJson(message.decodeToString(), groupsType)

        // Wear entries from a topic are dropped, not merged, unlike in onCacheLoaded.
        if (groups.containsKey("com.samsung.android.wear.shealth")) {
            groups.remove("com.samsung.android.wear.shealth")
        }

        val updates: MutableList<vb.b_2> = ArrayList()

        for ((rawApp, entries) in groups) {
            val app = if (rawApp == "com.samsung.android.wear.shealth") {
                "com.sec.android.app.shealth"
            } else {
                rawApp
            }
            // An app first seen in a topic gets an empty entry, so every incoming group counts as
            // a change.
            val entry = permissionsCache.computeIfAbsent(app) { createAppEntry(app, it) }
            // Only the groups whose state actually changed in the cache are stored
            val convertedGroups =
                entries.permissions
                    .asSequence()
                    .filter { (group, state) ->
                        entry.update(
                            group,
                            state.isGranted,
                            state.updateTime,
                            state.isSynced
                        )
                    }
                    .map { it.key to it.value }
                    .toList()

            // Only changed groups are saved. An app with no changes adds no save to the merged
            // result.
            val update = if (!convertedGroups.isEmpty()) {
                getHelper().savePermissions(app, convertedGroups.toList())
            } else {
                null
            }
            update?.let { updates.add(it) }
        }

        if (permissionsCache != groups) {
            publishPermissions()
        }

        // All per-app saves are combined into the one completion that processTopic returns.
        return vb.b_2.C(updates)
    }

    private fun createAppEntry(app: String, unused: String): AppPermissions = AppPermissions(app)

    private fun isGranted(app: String, group: PermissionGroup): Boolean {
        val converted =
            if (app == "com.samsung.android.wear.shealth") "com.sec.android.app.shealth" else app
        val entry = permissionsCache[converted]
        return entry?.isGranted(group) ?: false
    }

    private fun updateGroups(
        app: String,
        groups: Collection<PermissionGroupDetail>,
        now: Long
    ): vb.b_2 {
        val entry = permissionsCache.computeIfAbsent(app) { createAppEntry(app, it) }
        // Local changes are marked unsynced. Groups that update reports as unchanged are neither
        // published nor saved.
        val filtered = groups.filter { entry.update(it.group, it.isGranted, now, false) }
        if (filtered.isNotEmpty()) {
            // The topic is published before the save is subscribed, so listeners can see a change
            // that has not been stored yet.
            publishPermissions()
            return getHelper().saveGroupDetails(app, filtered, now) ?: vb.b_2.p()
        }
        return vb.b_2.p()
    }

    private fun publishPermissions() {
        Logger.info(TAG, "Topic for permission is updating")

        val gson = GsonBuilder()
            .registerTypeAdapter(
                PermissionGroup::class.java,
                object : JsonSerializer<PermissionGroup> {
                    // Must stay in the same "name#accessType" form that processTopic parses, or
                    // published topics cannot be read back.
                    override fun serialize(
                        src: PermissionGroup,
                        typeOfSrc: Type,
                        context: JsonSerializationContext
                    ): JsonElement {
                        return JsonPrimitive(src.name + "#" + src.accessType.name)
                    }
                }
            )
            .create()

        val json = gson.toJson(permissionsCache)
        topicQueue.publish("PERMISSION", json.toByteArray(Charsets.UTF_8))
    }

    private fun fetchGroupDetails(
        groups: Collection<PermissionGroup>,
        app: String
    ): vb.e_2<PermissionGroupDetail> {
        val missing: MutableList<PermissionGroupDetail> = ArrayList()
        val details =
            groups.asSequence()
                .map { group -> PermissionGroupDetail(group, isGranted(app, group)) }
                .onEach { detail ->
                    // Groups not yet known for the app are stored afterwards
                    val entry = permissionsCache[app]
                    val groupMap = entry?.permissions
                    // A group counts as missing when the app has no entry or the group is absent
                    // from it. Such groups are then written with the state isGranted reported.
                    if (entry == null || groupMap == null || !groupMap.containsKey(detail.group)) {
                        missing.add(detail)
                    }
                }
                .toList()

        if (missing.isNotEmpty()) {
            // This write runs separately, so the returned details do not wait for it.
            updateGroupDetails(app, missing).m()
        }

        return vb.e_2.F(details)
    }

    companion object {
        private val TAG: String = Logger.makeTag("UserPermissionManager")
    }
}
