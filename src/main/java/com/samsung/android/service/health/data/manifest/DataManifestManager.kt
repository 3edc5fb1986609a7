/*
 * Keeps an in-memory table of data manifests, one per data type, in step with local XML copies in
 * a private "datamanifest" directory and with the copies bundled in assets, and creates or
 * upgrades the generic database tables each manifest describes. The first call to
 * observeInitialized starts initialization in the background. It loads the local files, then
 * copies any asset whose listed version is newer than the loaded one, then upgrades the database
 * index. It completes a CompletableSubject that most queries wait on before reading the map. A
 * manifest that cannot be read from either place is fatal: outside tests the process is killed.
 */
package com.samsung.android.service.health.data.manifest

import android.content.Context
import android.content.SharedPreferences
import android.os.Process
import android.text.TextUtils
import com.google.gson.Gson
import com.samsung.android.service.health.base.config.DataConfig
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.data.datamanifest.DataManifest
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.StatePreferences
import com.samsung.android.service.health.base.util.TaskThread
import com.samsung.android.service.health.base.util.Timer
import com.samsung.android.service.health.data.BuildConfig
import com.samsung.android.service.health.data.GenericDatabaseHelper
import com.samsung.android.service.health.data.GenericDatabaseIndex
import com.samsung.android.service.health.data.GenericDatabaseManager
import com.samsung.android.service.health.data.Initializable
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.ReplaySubject
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves both as the startup step that prepares manifests and as the provider that other
 * components query for them.
 */
class DataManifestManager(val context: Context,
                          val genericDatabaseManager: Lazy<GenericDatabaseManager>) : Initializable,
                                                                                      ManifestProvider {

    /**
     * Checked again under a lock in observeInitialized, so the start there runs exactly
     * once.
     */
    @Volatile
    var initStarted = false
    /**
     * Written at once from several parallel rails during loading and from handleManifest, so it
     * must stay a concurrent map.
     */
    val dataManifestMap = ConcurrentHashMap<String/* dataType */, DataManifest>()
    /**
     * Replays every emitted manifest to late subscribers; it receives only ids that handleManifest
     * sees for the first time.
     */
    val onManifestChangedSubject: ReplaySubject<DataManifest> = ReplaySubject.create()
    /**
     * Reaches a terminal state once, when initialize finishes or fails after its retries; queries
     * chain onto it.
     */
    val initializationSubject = CompletableSubject.create()
    /**
     * Tracks asset copies made during initialization: false right after copying, true once the
     * copy parses again. Entries still false are deleted when a copy fails. It is set to null
     * after initialization succeeds, which turns tracking off.
     */
    var succeeded: ConcurrentHashMap<File, Boolean>? = ConcurrentHashMap()

    companion object {
        val TAG = LOG.makeTag("data.DataManifestManager")
        // Tests get an exception instead of a killed process.
        val REQUIRE_KILL_PROCESS_ON_FATAL_CASE = !DataConfig.IS_TEST

        // Sleeps two seconds, ignoring interruption, and then kills its own process.
        fun killMyProcess() {
            try {
                // Wait a moment before the process is killed
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
            }
            Process.killProcess(Process.myPid())
        }
    }

    override fun getDataManifestIds(): Single<Set<String>> {
        // The returned set is a read-only view of the live key set, not a snapshot, so later
        // additions show through it.
        return observeInitialized().andThen(Single.fromCallable { Collections.unmodifiableSet(dataManifestMap.keys) })
    }

    override fun getDataManifests(): Observable<DataManifest> {
        // defer reads the values only after initialization completes, not when the chain is built.
        return observeInitialized().andThen(Observable.defer { Observable.fromIterable(dataManifestMap.values) })
    }

    /**
     * Each failure logs and clears the stored state flag. retry(2) then resubscribes up to twice,
     * for three attempts in all, and each attempt rebuilds the parser because
     * initializeDataManifest is deferred. Only the last error reaches initializationSubject. On
     * success the subject completes before the database manager starts working.
     */
    fun initialize(): Completable = initializeDataManifest()
        .doOnError{ e ->
            LOG.e(TAG, "Try DataManifestManager initialization again", e)
            StatePreferences.remove(context, "DataManifestManager.SuccessToGenerateDB2")
        }
        .retry(2)
        .doOnError { e -> initializationSubject.onError(e) }
        .doOnComplete () {
            EventLog.logDebugWithEvent(context,
                TAG,
                "[D_PERF] init done on ${Thread.currentThread().name}"
            )
            initializationSubject.onComplete()
            genericDatabaseManager.get().startWorking()
        }

    /**
     * Order matters: local files fill the map first, so the asset step compares against installed
     * versions, and the index is upgraded only after every table exists.
     */
    fun initializeDataManifest(): Completable {
        return Completable.defer {
            val timer = Timer()
            LOG.d(TAG, "Initialize data manifest")
            val dataManifestParser= XmlPullDataManifestParser(context)
            val manifestDirectory = manifestDirectory(context)
            // Creating the directory lets listFiles below return a list; it returns null when the
            // directory is missing.
            manifestDirectory.mkdirs()
            loadManifestsUnderFileDirectory(manifestDirectory, dataManifestParser)
                .andThen(upgradeDataManifestModel(dataManifestParser))
                .andThen(upgradeIndex())
                .doOnComplete {
                    succeeded=null
                    LOG.d(TAG, "Initialize data manifest done, elapsed : ${timer.getElapsed()}")
                }
        }
    }

    /**
     * Parses every local file in parallel on the cached scheduler. A successful parse goes
     * straight into the map, with no table build and no emission. A file that fails to parse is
     * replaced from the asset of the same base name: "a.b.xml" becomes "a.b". If that asset also
     * fails, copyFromAsset ends the run.
     */
    fun loadManifestsUnderFileDirectory(
        manifestDirectory: File,
        dataManifestParser: DataManifestParser
    ): Completable {
        // listFiles can return null; that case is treated as an empty directory.
        return Flowable.defer { Flowable.fromIterable(manifestDirectory.listFiles()?.asList() ?: emptyList()) }
                .parallel()
                .runOn(TaskThread.CACHED.scheduler)
                .flatMap { file ->
                    parseManifest(dataManifestParser,file.absolutePath).doOnSuccess { manifest ->
                        dataManifestMap[manifest.id] = manifest
                    }.onErrorResumeNext { _: Throwable ->
                        copyFromAsset(dataManifestParser, file.name.substringBeforeLast(".xml"))
                    }.toFlowable()
                }.sequential().ignoreElements()
    }

    fun parseManifest(dataManifestParser: DataManifestParser, filePath: String): Maybe<DataManifest> {
        // A null result from the parser makes the Maybe complete empty rather than fail.
        return Maybe.fromCallable { dataManifestParser.parseManifestFile(filePath) }
    }

    @Synchronized
    fun upgradeDataManifestModel(dataManifestParser: DataManifestParser): Completable {
        // Each pair holds a data type and its bundled version. For example, an installed version 3
        // against an asset version 4 is copied, and a type missing from the map counts as -1, so
        // it is always copied.
        return Flowable.fromIterable(BuildConfig.ASSET_MANIFEST_LIST)
            .filter { dataType -> isLaterVersion(dataType.first, dataType.second) }
            .parallel()
            .runOn(TaskThread.CACHED.scheduler)
            .flatMap { dataType ->
                copyFromAsset(dataManifestParser, dataType.first).toFlowable()
            }.sequential().ignoreElements()
    }

    /**
     * Parses the asset and hands it to handleManifest, which may build the table and update the
     * map. It then overwrites the local file with the asset and parses that file again as a check.
     * A failed check deletes the file. Any error ends in assertManifestNotInAsset.
     */
    fun copyFromAsset(dataManifestParser: DataManifestParser, dataType: String): Maybe<DataManifest> {
        val xmlFileName = "${dataType}.xml"
        return Maybe.fromCallable { dataManifestParser.parseManifestUnderAsset(context, "datamanifest", xmlFileName) }
            .flatMap<DataManifest?> {
                val localManifestFile = manifestFileInLocal(context, dataType)
                handleManifest(it)
                copyAssetFile(xmlFileName, localManifestFile)
                // Marked false before the check so that a failed check leaves the file listed for
                // cleanup below.
                succeeded?.put(localManifestFile, false)
                parseManifest(dataManifestParser, localManifestFile.absolutePath)
                    .doOnSuccess {
                        succeeded?.put(localManifestFile, true)
                    }
                    .doOnError {
                        LOG.d(TAG, "copyFromAsset : file validity failed and cleaned : ${localManifestFile.name}")
                        localManifestFile.delete()
                    }
            }.doOnError {
                // Deletes every copy from this run that never passed its check, not just the
                // current one.
                succeeded?.let { fileMap ->
                    fileMap.toList().stream()
                        .filter { r -> !r.second }
                        .forEach {
                            LOG.d(TAG, "cleaning : ${it.first.name}")
                            it.first.delete()
                        }
                }
                val assetStream = try {
                    context.assets.open("datamanifest${File.separator}$xmlFileName")
                } catch (ioe: IOException) {
                    // When the asset cannot be opened, this stream throws the same IOException on
                    // its first read, so the content log below reports failure.
                    object : InputStream() { override fun read(): Int = throw ioe }
                }
                assetStream.assertManifestNotInAsset(dataType, it)
            }
    }

    /**
     * Both streams are closed by use; an existing local file is overwritten.
     */
    fun copyAssetFile(xmlFileName: String, localManifestFile: File) {
        context.assets.open("datamanifest/$xmlFileName").use { input ->
            localManifestFile.outputStream().use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * Reads the bundled index description and compares its version with the one stored in
     * preferences, which defaults to 0. For example, stored 2 and bundled 3 runs createOrDropIndex
     * and stores 3; equal versions do nothing. apply writes the new version asynchronously.
     */
    fun upgradeIndex(): Completable {
        return genericDatabaseManager.get().rawDatabase.doOnSuccess { database ->
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE)
            val inputStreamReader =
                InputStreamReader(
                    context.assets.open("data/GenericDatabaseIndex.json"),
                    Charsets.UTF_8
                )
            val index = inputStreamReader.use { Gson().fromJson(it, GenericDatabaseIndex::class.java) }

            if (sharedPreferences.getInt(
                    "DataManifestManager.IndexVersion",
                    0
                ) < index.version) {
                GenericDatabaseHelper.createOrDropIndex(database, index)
                sharedPreferences.edit().putInt(
                    "DataManifestManager.IndexVersion",
                    index.version
                ).apply()
            }
        }.ignoreElement()
    }

    /**
     * Waits for initialization, then parses the given file, applies it through handleManifest and
     * copies it over the local file. The copy is parsed again; if that fails it is deleted and
     * blockingGet rethrows. The result is true when the map's version does not exceed the file's:
     * installed 5 with a file of version 4 gives false.
     */
    override fun addDataManifestFile(path: String): Single<Boolean> {
        LOG.devD(TAG, "addDataManifestFile : $path")
        return observeInitialized().andThen(Single.fromCallable {
            val dataManifestParser = XmlPullDataManifestParser(context)
            val manifest = dataManifestParser.parseManifestFile(path)
            handleManifest(manifest)
            val file = File(path)
            val localFile = file.copyTo(manifestFileInLocal(context, manifest.id), true)
            parseManifest(dataManifestParser, localFile.absolutePath)
                .doOnError {
                    LOG.d(TAG, "addDataManifestFile : file validity failed and cleaned : ${localFile.name}")
                    localFile.delete()
                }.blockingGet()
            isLaterVersionOrEqual(manifest.id, manifest.version)
        })
    }

    fun manifestFileInLocal(
        context: Context,
        dataType: String
    ): File {
        return File(manifestDirectory(context), "${dataType}.xml")
    }

    fun manifestDirectory(context: Context): File {
        // getFileStreamPath resolves the name inside the app's private files directory.
        return context.getFileStreamPath("datamanifest")
    }

    /**
     * isNewManifest is read before the map changes, so only ids absent before this call are
     * emitted. The table is built before the map entry is replaced, so a failed build leaves the
     * old entry. A manifest at the same version as the installed one builds nothing and emits
     * nothing, yet still logs success.
     */
    fun handleManifest(manifest: DataManifest) {
        val isNewManifest = !dataManifestMap.containsKey(manifest.id)
        if (isLaterVersion(manifest.id, manifest.version)) {
            buildGenericDatabase(manifest)
            dataManifestMap[manifest.id] = manifest
        }

        if (isNewManifest) {
            synchronized(onManifestChangedSubject) { onManifestChangedSubject.onNext(manifest) }
        }

        LOG.i(TAG, "Manifest (${manifest.id}, ${manifest.version}) is successful")
    }

    fun isLaterVersion(dataType: String, version: Int): Boolean {
        // An absent type counts as -1, so any version of 0 or more is later.
        return ((dataManifestMap[dataType]?.version?:-1) < version)
    }

    fun isLaterVersionOrEqual(dataType: String, version: Int): Boolean {
        return ((dataManifestMap[dataType]?.version?:-1) <= version)
    }

    /**
     * Logs the asset's text, or a failure note if it cannot be read, then logs a message with the
     * asset count. Outside tests it kills the process; in tests it throws IllegalStateException
     * wrapping e.
     */
    fun InputStream.assertManifestNotInAsset(dataType: String, e: Throwable) {

        try{
            val text = InputStreamReader(this, Charsets.UTF_8).buffered().use {
                it.readText()
            }
            EventLog.logErrorAndPrintWithTag(context, TAG, text)
        }catch(e:IOException){
            EventLog.logErrorAndPrintWithTag(context, TAG, "fail to get file content")
        }

        val message = "$dataType not present. ${assetFileCountMessage()}. Original exception message : ${e.message}"

        EventLog.logErrorWithEvent(context, TAG, message, e)
        if (REQUIRE_KILL_PROCESS_ON_FATAL_CASE) {
            killMyProcess()
        } else {
            throw IllegalStateException(message, e)
        }
    }

    /**
     * Synchronized so that parallel asset copies build one table at a time. blockingAwait holds
     * the caller until the build ends and rethrows its error; doOnError only logs. Creating and
     * upgrading the table share one transaction, so if either throws, endTransaction runs without
     * success and both are rolled back.
     */
    @Synchronized
    fun buildGenericDatabase(manifest: DataManifest) {
        LOG.devD(TAG, "Start buildDatabase ${manifest.id}")
        val generator =
            genericDatabaseManager.get().rawDatabase
                .doOnSuccess { database ->
                    LOG.devD(TAG, "Building ${manifest.id} start")
                    database.beginTransaction()
                    try {
                        GenericDatabaseHelper.createTableIfNotExist(database, manifest)
                        GenericDatabaseHelper.upgradeTable(database, manifest)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }

                    LOG.devD(TAG, "Building ${manifest.id} done")
                }
                .doOnError {
                    EventLog.logDebugWithEvent(
                        context,
                        TAG,
                        "Adding DataManifest fails(${manifest.toString()}) : ${it.message}"
                    )
                }.ignoreElement()

        generator.blockingAwait()
        LOG.devD(TAG, "End buildDatabase ${manifest.id}")
    }

    override fun getDataManifest(id: String): DataManifest? {
        // Blocks the calling thread until initialization completes; returns null for an unknown or
        // empty id.
        return getDataManifest2(id).blockingGet()
    }

    fun getDataManifestOnNullThrow(id: String): DataManifest {
        return getDataManifest2(id).blockingGet()
            ?: throw IllegalArgumentException("Unknown data type: ${id + assetFileCountMessage()}")
    }

    override fun getDataManifest2(id: String): Maybe<DataManifest> {
        // An empty id returns at once, without waiting for or starting initialization.
        return if (TextUtils.isEmpty(id)) {
            Maybe.empty()
        } else observeInitialized().andThen(Maybe.fromCallable {
            dataManifestMap[id]
        })
    }

    fun assetFileCountMessage(): String {
        val assetFileCount =
            runCatching { context.assets.list("datamanifest")!!.size }.getOrDefault(-1)
        return "($assetFileCount/${BuildConfig.ASSET_MANIFEST_COUNT})"
    }

    override fun getBasePathForFileType(dataType: String): Single<String> {
        // An unknown type leaves the Maybe empty, which switchIfEmpty turns into
        // IllegalArgumentException.
        return observeInitialized().andThen(Maybe.fromCallable<DataManifest> { dataManifestMap[dataType] })
            .map { manifest -> BasePathProvider.fileTypeBasePath(context, dataType, manifest) }
            .switchIfEmpty(Single.error(IllegalArgumentException("Data type is not valid : $dataType")))
    }

    override fun observeInitialized(): Completable {
        if (!initStarted) {
            synchronized(initializationSubject) {
                if (!initStarted) {
                    initStarted = true
                    // Initialization runs on the init scheduler, so the caller only gets the
                    // subject back and is never blocked here.
                    initialize().subscribeOn(Initializable.getInitScheduler()).subscribe()
                }
            }
        }
        // hide() keeps callers from completing or failing the shared subject themselves.
        return initializationSubject.hide()
    }

}
