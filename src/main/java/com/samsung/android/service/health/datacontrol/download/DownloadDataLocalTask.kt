/*
 * Exports stored health data to CSV files under a base path, one file per data type, with blob
 * columns unpacked into separate JSON files. execute queries each type, drops empty results, and
 * returns the total row count paired with a Flowable that writes the files when subscribed and
 * emits a running count of rows written. iterateReadResult drives each type: it fetches the
 * manifest, writes two header lines, reads the cursor into memory, and converts rows on parallel
 * rails through convertToCsvRow. pause and resume share a latch with those workers, which wait on
 * it before converting each row.
 */
package com.samsung.android.service.health.datacontrol.download

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.data.datamanifest.DataManifest
import com.samsung.android.service.health.base.data.datamanifest.DataManifest.Property
import com.samsung.android.service.health.base.tool.ImportExportUtil
import com.samsung.android.service.health.base.util.EventLog
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.datacontrol.util.openOutputStream
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPInputStream
import kotlin.collections.emptySet
import kotlin.collections.setOf

/**
 * downloadBasePath is the root for the CSV files and the jsons folder, generationDate goes into
 * each CSV name, and scheduler runs both the manifest handling and the six conversion rails.
 */
class DownloadDataLocalTask(
    val context: Context,
    val downloadBasePath: String,
    val generationDate: String,
    val scheduler: Scheduler,
    private val manifestProvider: ManifestProvider,
    private val genericDatabaseProvider: GenericDatabaseProvider
) {

    companion object {
        /**
         * Empty, so the filter in execute passes every data type.
         */
        private val EXCLUDE_DATA_TYPE_SET = emptySet<String>()
        private val MEDIA_FILE_EXTENSION_SET = setOf("jpg", "jpeg", "gif", "pdf", "xml")

        fun newInstance(
            downloadBasePath: String
            , generationDate: String
            , scheduler: Scheduler
            , context: Context
            , manifestProvider: ManifestProvider
            , genericDatabaseProvider: GenericDatabaseProvider): DownloadDataLocalTask = DownloadDataLocalTask(
            context, downloadBasePath, generationDate, scheduler, manifestProvider, genericDatabaseProvider)
    }

    /**
     * Volatile because pause replaces the latch from one thread while conversion threads read it;
     * null means pause was never called.
     */
    @Volatile
    private var statePaused: CountDownLatch? = null

    /**
     * Makes a new closed latch unless one with count 1 is already in place, so repeated pause
     * calls share one latch and a single resume releases them all; after a resume the count is 0,
     * so the next pause makes a fresh latch.
     */
    fun pause() {
        if (statePaused?.count != 1L) statePaused = CountDownLatch(1)
    }

    fun resume() {
        // Opens the latch so every worker waiting in convertToCsvRow carries on; does nothing if
        // pause was never called.
        statePaused?.countDown()
    }

    /**
     * The Single only runs the queries and sizes the job; nothing is written until the inner
     * Flowable is subscribed.
     */
    fun execute(dataTypes: Collection<String>): Single<Pair<Int, Flowable<Int>>> {
        return Flowable.fromIterable(dataTypes)
                .filter { !EXCLUDE_DATA_TYPE_SET.contains(it) }
                .flatMapMaybe {
                    // A cursor with no rows is closed at once and dropped, so each cursor that
                    // goes on has data and is closed later inside iterateReadResult.
                    genericDatabaseProvider.query(it, null, null, null, null, null, null, null, true)
                        .filter {
                            (it.count > 0).also { dataNot0 -> if (!dataNot0) it.close() }
                        }
                        .map { cursor -> it to cursor }
                }
                .collectInto(AtomicInteger(0) to mutableListOf<Pair<String, Cursor>>(), { accumulator, pair ->
                    val totalItemCount = accumulator.first
                    val list = accumulator.second
                    val (type, cursor) = pair
                    // Sums row counts over all kept types, for example 3 and 5 rows give 8, the
                    // first value of the result pair.
                    totalItemCount.getAndAdd(cursor.count)
                    list.add(type to cursor)
                })
                .map {
                    val totalItemCount = it.first.get()
                    // merge runs at most two types at a time, and zipping with 1..Int.MAX_VALUE
                    // turns each written row into its running number 1, 2, 3; rows that
                    // convertToCsvRow skips emit nothing, so the last number can end below the
                    // total. Cancelling opens the pause latch so waiting workers are not left
                    // blocked.
                    totalItemCount to Flowable
                            .merge(it.second.map { typeAndCursor ->
                                iterateReadResult(typeAndCursor.first, typeAndCursor.second)
                            }, 2)
                            .zipWith(Flowable.range(1, Int.MAX_VALUE), { _, num -> num })
                            .doOnCancel { statePaused?.countDown() }
                }
    }

    private fun iterateReadResult(dataType: String, cursor: Cursor): Flowable<out Any> {
        LOG.i("SHS#DownloadDataLocalTask", "Ready to (${dataType}): ${cursor.count}")
        // Counts rows appended for this type, used only by the completion log.
        val successCounter = AtomicInteger(0)
        // The manifest is handled on scheduler; key-type properties are left out, and the
        // remaining list fixes the column order of the header and of every row.
        return manifestProvider.getDataManifest2(dataType).observeOn(scheduler).flatMapPublisher { dataManifest ->
            LOG.d("SHS#DownloadDataLocalTask", "Create csv for $dataType ${Thread.currentThread().name}")
            dataManifest.getAllAccessibleProperties()
                    .filter { !it.isKeyType() }
                    .toList()
                    .flatMapPublisher { properties ->
                        Flowable.using<String, BufferedWriter>(
                                {
                                    // Flowable.using closes this writer when the type's stream
                                    // ends, fails or is cancelled; the file is named
                                    // <dataType>.<generationDate>.csv.
                                    createCsvFile(downloadBasePath, dataType, generationDate).writer(Charsets.UTF_8).buffered()
                                },
                                { bufferedWriter ->

                                    bufferedWriter.writeTableInfoToCsv(dataType, dataManifest)
                                    // The table info line and the header are both written before
                                    // any row.
                                    bufferedWriter.writeFieldNameToCsv(properties)
                                    // The cursor is closed when this inner stream ends;
                                    // toHealthDataList reads every row into memory first. Rows are
                                    // converted on six rails and joined by sequential, so they may
                                    // reach the file in a different order than the cursor gave
                                    // them.
                                    Flowable.using<ContentValues, Cursor>({
                                        cursor
                                    }, { cursor ->
                                        Flowable.fromIterable(cursor.toHealthDataList())
                                    }, {
                                        it.close()
                                    })
                                            .parallel(4 + 2)
                                            .runOn(scheduler)
                                            .flatMap { healthData: ContentValues ->
                                                Maybe.fromCallable { convertToCsvRow(dataManifest, properties, healthData) }
                                                    .map { "$it" }
                                                    .toFlowable()
                                            }
                                            .sequential()
                                            .doOnNext { rowData ->
                                                successCounter.incrementAndGet()
                                                // A write error ends the stream, so the download
                                                // fails rather than leave the line out.
                                                bufferedWriter.appendLine(rowData)
                                            }.onErrorResumeNext { error: Throwable ->
                                                if (error is RejectedExecutionException) {
                                                    // A rejection from the scheduler ends this type as
                                                    // complete rather than failed, keeping the rows
                                                    // written so far; other errors still fail the
                                                    // stream.
                                                    Flowable.empty()
                                                } else {
                                                    Flowable.error(error)
                                                }
                                            }
                                },
                                {
                                    // Closing writes the buffered lines, so a close failure fails
                                    // the stream too.
                                    it.close()
                                }
                        )
                    }
        }.doOnComplete {
            // Logs rows written against rows read, for example 7/8 when one row was skipped.
            LOG.i("SHS#DownloadDataLocalTask", "Complete ($dataType). (${successCounter.get()}/${cursor.count})")
        }
    }

    /**
     * Copies each row into ContentValues keyed by column name; null fields are not put, so
     * convertToCsvRow sees the key as absent and writes an empty cell.
     */
    private fun Cursor.toHealthDataList(): List<ContentValues> {
        val list = mutableListOf<ContentValues>()
        while (moveToNext()) {
            val values = ContentValues()
            for (i in 0..<columnCount) {
                when (getType(i)) {
                    Cursor.FIELD_TYPE_BLOB -> values.put(getColumnName(i), getBlob(i))
                    Cursor.FIELD_TYPE_FLOAT -> values.put(getColumnName(i), getDouble(i))
                    Cursor.FIELD_TYPE_INTEGER -> values.put(getColumnName(i), getLong(i))
                    Cursor.FIELD_TYPE_STRING -> values.put(getColumnName(i), getString(i))
                    else -> {
                        // Do nothing
                    }
                }
            }
            list.add(values)
        }
        return list
    }

    /**
     * Emits every manifest property; the key-type filter is applied by the caller.
     */
    private fun DataManifest.getAllAccessibleProperties(): Observable<Property> {
        return Observable.fromIterable(properties)
    }

    private fun createCsvFile(path: String, table: String, date: String): FileOutputStream {
        return path.openOutputStream("$table.$date.csv")
    }

    private fun BufferedWriter.writeTableInfoToCsv(table: String, manifest: DataManifest) {
        // First line holds the table name, the fixed value 100508000 and the manifest version, so
        // a table t with version 3 gives t,100508000,3.
        val tableInfoLineData = arrayOf(table, (100508 * 1000).toString(), manifest.version.toString()).joinToString(separator = ",")
        appendLine(tableInfoLineData)
    }

    private fun BufferedWriter.writeFieldNameToCsv(properties: List<Property>) {
        // Names are joined without quoting, in the same order the row cells use.
        val columnLineData = properties.joinToString(separator = ",") { it.name }
        appendLine(columnLineData)
    }

    /**
     * Returns one CSV row with a comma after every cell, so two properties holding x and 5 give
     * "x,5,". A null result skips the row, because Maybe.fromCallable completes empty on null.
     */
    private fun convertToCsvRow(manifest: DataManifest, properties: List<Property>, healthData: ContentValues): String? {
        // Blocks while paused; restores the interrupt flag if the wait was interrupted
        runCatching { statePaused?.await() }.exceptionOrNull()?.let {
            if (it is InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
        val rawData = StringBuilder()
        properties
            .forEach { property ->
                if (healthData.get(property.name) != null) {
                    when (property.type) {
                        // string
                        0 -> {
                            var value = healthData.getAsString(property.name)
                            // Standard CSV quoting, so a,"b" is written as "a,""b""".
                            if (value.contains(",") || value.contains("\n") || value.startsWith("\"")) {
                                value = "\"" + value.replace("\"", "\"\"") + "\""
                            }
                            rawData.append(value)
                        }

                        // integer
                        1 -> {
                            // Time or date fields become UTC text, such as 1970-01-01 00:00:00.000
                            // for 0; time_offset fields become a zone string; other integers print
                            // as plain numbers.
                            val value = if (ImportExportUtil.isTimeOrDateType(property.name)) {
                                val date = Date()
                                val timeStampMils: Long = healthData.getAsLong(property.name)
                                date.time = timeStampMils
                                getDateTimeForField(date)
                            } else if (property.name.contains("time_offset")) {
                                val offset: Long = healthData.getAsLong(property.name)
                                getTimeOffsetForField(offset)

                            } else {
                                healthData.getAsLong(property.name)?.toString() ?: ""
                            }
                            rawData.append(value)
                        }

                        // float
                        2 -> {
                            val value = healthData.getAsFloat(property.name)?.toString() ?: ""
                            rawData.append(value)
                        }

                        // blob, stored as a separate json file
                        3 -> {
                            val columnName = property.name
                            val fileIdentifier = healthData.getDataUuid()
                            if (fileIdentifier == null) {
                                LOG.w("SHS#DownloadDataLocalTask", "Data Uuid is invalid")
                                return null
                            }
                            val content = healthData.getAsByteArray(property.name)
                            if (content == null) {
                                LOG.w("SHS#DownloadDataLocalTask", "Compressed blob is invalid")
                                return null
                            }
                            val contentType = "json"
                            // Blobs go to jsons/<manifest id>/<first character of the
                            // uuid>/<uuid>.<column>.json and the cell holds only the file name; a
                            // missing uuid, missing bytes or a failed copy drops the whole row.
                            val copyPath = "$downloadBasePath/jsons/${manifest.id}/${fileIdentifier[0]}"
                            val fileName = "$fileIdentifier.$columnName.$contentType"
                            if (content.copyByteArrayJsonType(copyPath, fileName)) {
                                rawData.append(fileName)
                            } else {
                                return null
                            }
                        }
                    }
                }
                rawData.append(",")
            }
        return rawData.toString()
    }

    private fun ContentValues.getDataUuid(): String? = getAsString("datauuid")

    private fun ByteArray.copyByteArrayJsonType(path: String, name: String): Boolean {
        // The bytes are gunzipped while copied, and any failure is logged with the target path and
        // reported as false.
        return copyByteArray({ GZIPInputStream(inputStream()) }, path, name) {
            EventLog.logErrorWithEvent(context, "SHS#DownloadDataLocalTask", "Json path : $path/$name", it)
        }
    }

    private fun copyByteArray(input: () -> InputStream, path: String, name: String, onError: (Throwable) -> Unit): Boolean {
        // Both streams are closed by use; any exception from opening, reading or writing is
        // caught, passed to onError and turned into false.
        return runCatching {
            path.openOutputStream(name).buffered().use { output ->
                input().buffered().use { bis ->
                    bis.copyTo(output)
                }
            }
        }.onFailure { onError.invoke(it) }.isSuccess
    }

    private fun getTimeOffsetForField(offsetMils: Long): String {
        val timeZone = TimeZone.getTimeZone("UTC")
        // The zone has only a raw offset and no daylight rule, so formatting the current date
        // prints the offset alone, e.g. 32400000 gives UTC+0900 and -18000000 gives UTC-0500.
        timeZone.rawOffset = offsetMils.toInt()
        val sdf = SimpleDateFormat("'UTC'Z", Locale.US)
        sdf.timeZone = timeZone
        return sdf.format(Date())
    }

    private fun getDateTimeForField(date: Date): String {
        // A new formatter per call means no SimpleDateFormat instance is shared between the
        // parallel rails.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        return sdf.format(date)
    }

}
