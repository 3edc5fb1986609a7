/*
 * Imports exported health data from a user-chosen document tree into database tables, one table
 * per file in the tree's root. backgroundTask walks those files on an IO thread and hands each to
 * importFile. importFile reads a header line (table name and version), then a column line, then
 * data rows. handleData turns each row into ContentValues, and importFile flushes them in batches
 * through insertOrUpdateData. Blob columns come from the "jsons" subfolder and profile images from
 * the "files" subfolder; backgroundTask locates both before any file is read. Row parsing shares
 * mutable state: mValueArr and mOffset pass between handleData and handleTextData, and mTimeDiff,
 * set per file when shifting is on, is added to time fields and to blob contents.
 */
package com.samsung.android.service.health.base.tool

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.text.TextUtils
import android.widget.Toast

import androidx.documentfile.provider.DocumentFile

import com.samsung.android.service.health.base.contract.GenericDatabaseProvider
import com.samsung.android.service.health.base.contract.ManifestProvider
import com.samsung.android.service.health.base.data.datamanifest.DataManifest
import com.samsung.android.service.health.base.util.LOG

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException

/**
 * Keeps the import's state in mutable fields: importFile sets the per-file ones and handleData
 * resets the per-row ones before each row.
 */
class ImportData(provider: ManifestProvider, genericDatabaseProvider: GenericDatabaseProvider, context: Context, treeUri: Uri, shift: Boolean) {
    val provider: ManifestProvider
    val context: Context
    /**
     * Same object as provider; init assigns both from the constructor argument.
     */
    val manifestProvider: ManifestProvider
    val genericDatabaseProvider: GenericDatabaseProvider
    /**
     * Parses row timestamps such as "2020-01-15 13:05:30.000". Its zone is set to GMT in init, and
     * getLongForCommon reads the result from its calendar.
     */
    val mConverter: SimpleDateFormat
    /**
     * Parses time offsets such as "UTC+0900"; no zone is set because the pattern carries the
     * offset itself.
     */
    val mConverterForUtc: SimpleDateFormat


    /**
     * Same context as context; used for content resolver access and UI.
     */
    var mContext: Context
    /**
     * Set by backgroundTask to the tree's "jsons" child; while it is null, blob lookups return
     * null.
     */
    var jsonFolder: DocumentFile? = null
    /**
     * Set by backgroundTask to the tree's "files" child; while it is null, image lookups return
     * null.
     */
    var filesFolder: DocumentFile? = null
    /**
     * Display name of the file being imported. It is set first in importFile, so a later failure
     * is recorded under this name.
     */
    var mFileName: String
    var mFilePath: String
    var mShift = false
    /**
     * Cleared for the electrocardiogram and user_profile tables. getBlobAsBytesCore shifts times
     * inside blob contents only while this is true.
     */
    var mJsonUnpack = false
    /**
     * Number of extra raw fields that a quoted CSV value spanning delimiters has consumed in the
     * current row. It is added to a column index to find that column's field, and reset to 0 for
     * each row.
     */
    var mOffset = 0
    /**
     * Milliseconds added to every time or date field. It stays 0 unless mShift is set, in which
     * case calculateDiff sets it per file.
     */
    var mTimeDiff: Long = 0
    var mProgressDialog: ProgressDialog? = null
    /**
     * calculateDiff overwrites only its date fields, so its time of day stays that of
     * construction.
     */
    val mCalendar: Calendar
    /**
     * Names of files whose import threw IllegalStateException; the subscriber in backgroundTask
     * lists them in a dialog.
     */
    val mErrorList = ArrayList<String>()
    /**
     * "," when the file name contains ".csv", otherwise a tab; importFile chooses it per file.
     */
    var mDelimiter: String
    val treeUri: Uri
    /**
     * Fields of the row being parsed. handleTextData replaces them with the next line's fields
     * when a quoted value runs past the end of the line.
     */
    var mValueArr: Array<String>
    /**
     * Time taken from mCalendar at construction; calculateDiff measures the shift up to this
     * point.
     */
    var mCurTime: Long

    /**
     * Reads a yyyyMMdd date from the second-to-last dot-separated part of the name and returns the
     * time from that date to construction. Example: "steps.20200115.csv" gives year 2020, month 0,
     * day 15. Because the time of day stays at construction time, the result is a whole number of
     * days unless a clock change falls in between. Only the first eight characters of that part
     * are read.
     */
    fun calculateDiff(fileName: String): Long {
        val str = fileName.split("\\.".toRegex()).toTypedArray()
        // A name without a dot, or whose part is shorter than eight characters, fails here before
        // the substring calls could go out of range.
        if (str.size < 2 || str[str.size - 2].length < 8) {
            LOG.e(TAG, "wrong file name: not a format of date")
            throw IllegalStateException()
        }
        val dateStr = str[str.size - 2]
        try {
            mCalendar[Calendar.YEAR] = dateStr.substring(0, 4).toInt()
            mCalendar[Calendar.MONTH] = dateStr.substring(4, 6).toInt() - 1
            mCalendar[Calendar.DATE] = dateStr.substring(6, 8).toInt()
        } catch (e: NumberFormatException) {
            // Converting to IllegalStateException lets backgroundTask's per-file catch record the
            // file.
            throw IllegalStateException("wrong file name", e)
        }
        val baseTime: Long = mCalendar.getTimeInMillis()
        LOG.d(TAG, "baseTime: $baseTime")
        return mCurTime - baseTime
    }

    /**
     * Returns epoch milliseconds for a timestamp string, first rewriting a 12-hour form into the
     * converter's pattern.
     */
    fun getLongForCommon(str: String): Long {
        var str: String = str
        if (str.contains("M")) {
            // The character class splits on '-', '|', space and ':'. So "2020-01-15 1:05:30 PM"
            // gives [2020, 01, 15, 1, 05, 30, PM] and is rebuilt as "2020-01-15 13:05:30.000".
            // Index 5 is taken as seconds, so any fraction becomes .000.
            val splitArr = str.split("[-| :]".toRegex()).toTypedArray()
            val meridiem = splitArr[splitArr.size - 1]
            // converts the 12-hour clock to the 24-hour clock
            if ("PM" == meridiem && splitArr[3].toInt() < 12) {
                splitArr[3] = (splitArr[3].toInt() + 12).toString()
            } else if ("AM" == meridiem && "12" == splitArr[3]) {
                splitArr[3] = "0"
            }
            str = splitArr[0] + "-" + splitArr[1] + "-" + splitArr[2] + " " + splitArr[3] + ":" + splitArr[4] + ":" + splitArr[5] + ".000"
        }
        try {
            // The returned Date is not used; the value is read afterwards from the converter's
            // calendar, which the parse fills.
            mConverter.parse(str)
        } catch (e: ParseException) {
            LOG.e(TAG, "ParseException on $str", e)
            throw NumberFormatException("wrong time value: $str")
        }
        // If parsing fails, a log is written and NumberFormatException is thrown, so the row is
        // dropped. Times are read as GMT (set in init).
        return mConverter.getCalendar().getTimeInMillis()
    }

    /**
     * Returns a text field's value, unquoting it and, for CSV, rejoining a quoted value that the
     * delimiter split apart. Example: the line x,"a,b",y splits into [x, "a, b", y]. Column 1
     * starts with one quote, so the loop appends ",b\"", finds one trailing quote and stops. The
     * closing quote is dropped, giving a,b, and mOffset is left at 1 so column 2 reads y.
     */
    @Throws(IOException::class)
    fun handleTextData(value: String, br: BufferedReader, columnNum: Int): String {
        var value = value
        if (value.length <= 0) {
            return value
        }
        // A field that starts and ends with a quote and holds an even number of quotes is
        // complete; "a""b" with its outer quotes becomes a"b.
        if (value.startsWith("\"") && value.endsWith("\"") && ImportExportUtil.getCharNumOfDoubleQuotes(value) % 2 == 0) {
            return value.substring(1, value.length - 1).replace("\"\"", "\"")
        } else if ("," == mDelimiter && mValueArr[mOffset + columnNum][0] == '"') {
            var count = 1
            for (i in 1 until mValueArr[mOffset + columnNum].length) {
                if (mValueArr[mOffset + columnNum][i] == '"') {
                    count++
                } else {
                    break
                }
            }
            // an odd number of leading quotes means the quoted value goes on in the next fields or lines
            if (count % 2 == 1) {
                val stringBuilder = StringBuilder(1024)
                stringBuilder.append(mValueArr[mOffset + columnNum].substring(1))
                do {
                    // Each step moves to the next raw field. When the row runs out, the next line
                    // is read from the same reader, so importFile's loop later resumes after it.
                    mOffset++
                    if (mOffset + columnNum >= mValueArr.size) {
                        val nextLine: String = br.readLine() ?: throw IllegalStateException("End of file")
                        mValueArr = nextLine.split(",".toRegex()).toTypedArray()
                        // Makes mOffset + columnNum point at index 0 of the new line; the
                        // remaining columns of this row are then read from that line.
                        mOffset = -columnNum
                        stringBuilder.append('\n')
                    } else {
                        stringBuilder.append(',')
                    }
                    stringBuilder.append(mValueArr[mOffset + columnNum])
                    // An odd run of trailing quotes marks the closing quote; an even run is
                    // escaped quotes, so the loop continues.
                    count = 0
                    for (i in mValueArr[mOffset + columnNum].length - 1 downTo 0) {
                        if (mValueArr[mOffset + columnNum][i] == '"') {
                            count++
                        } else {
                            break
                        }
                    }
                } while (count % 2 == 0)
                // Drops the closing quote before doubled quotes are unescaped.
                stringBuilder.deleteCharAt(stringBuilder.length - 1)
                value = stringBuilder.toString().replace("\"\"", "\"")
            }
        }
        return value
    }

    /**
     * Imports one file and returns its table name. A bad name, header, version or table, or an I/O
     * or JSON failure, ends in IllegalStateException, which backgroundTask records against
     * mFileName.
     */
    fun importFile(fileUri: Uri): String? {
        mFileName = getFileName(context, fileUri)
        if (mShift) {
            // Must run before any row is parsed, since handleIntegerData and getBlobAsBytesCore
            // read mTimeDiff.
            mTimeDiff = calculateDiff(mFileName)
        }

        return try {
            val fd = mContext.getContentResolver().openFileDescriptor(fileUri, "r")
            // Both the descriptor and the reader are closed when the block ends, whether it
            // returns or throws.
            fd.use { getBufferedReader(fd).use { bufferedReader ->

                if (mFileName.contains(".csv")) {
                    mDelimiter = ","
                } else {
                    mDelimiter = "\t"
                }

                val tableTitle = bufferedReader.readLine() ?: throw IllegalStateException("no table name in $mFileName")
                // The first line holds the table name followed by the exporting version, which
                // must be an integer of at least 5800000.
                val titleArr = tableTitle.split(mDelimiter.toRegex()).toTypedArray()
                val tableName = titleArr[0]
                if (titleArr.size < 2) {
                    LOG.w(TAG, "$mFileName not supported")
                    throw IllegalStateException("Not supported version")
                }
                val version = titleArr[1].toIntOrNull() ?: throw IllegalStateException("wrong version in $mFileName")
                if (version < 5800000) {
                    LOG.w(TAG, "$mFileName(exported version : $version) not supported")
                    throw IllegalStateException("Not supported version")
                }

                val columnLine = bufferedReader.readLine() ?: throw IllegalStateException("no properties' names in $mFileName")

                LOG.i(TAG, "bufferedReader tmp :: $columnLine")
                val readColumn = columnLine.split(Regex(mDelimiter)).toTypedArray()

                // Holds one entry per header column, in header order; unknown names get null so
                // positions stay aligned with the data fields.
                val columnList: ArrayList<DataManifest.Property?> = ArrayList(readColumn.size)

                val dataManifest = manifestProvider.getDataManifest(tableName)
                if (dataManifest == null) {
                    LOG.e(TAG, "$mFileName : $tableName is not a table")
                    throw IllegalStateException(mFileName)
                }
                mJsonUnpack = "com.samsung.health.electrocardiogram" != tableName && "com.samsung.health.user_profile" != tableName

                val allColumns = ImportExportUtil.findAllColumns(dataManifest)

                for (colName in readColumn) {
                    var i = 0
                    for (property in allColumns) {
                        val propertyName = property.name
                        LOG.i(TAG, "propertyName : $propertyName , readColumn : $colName")
                        if (propertyName == colName) {
                            columnList.add(property)
                            i = 1
                            break
                        }
                    }
                    if (i == 0) {
                        LOG.e(TAG, "Wrong column: $colName")
                        columnList.add(null)
                    }
                }

                val list = ArrayList<ContentValues>()
                var count = 0
                var successRead = 0
                do {
                    val dataLine = bufferedReader.readLine()
                    if (dataLine == null) {
                        break
                    }
                    // Counts lines read by this loop, blank ones included; continuation lines
                    // consumed inside handleTextData are not counted.
                    count++
                    if (!(TextUtils.isEmpty(dataLine))) {
                        val valueArr = dataLine.split(mDelimiter.toRegex()).toTypedArray()
                        // Rows whose fields are all empty are skipped.
                        if (valueArr.any { value -> !TextUtils.isEmpty(value) }) {
                            handleData(list, columnList, valueArr, tableName, bufferedReader)
                            // A batch is flushed once it holds 201 rows, so each bulk call stays
                            // bounded.
                            if (list.size > 200) {
                                successRead += insertOrUpdateData(tableName, list)
                                list.clear()
                            }
                        }
                    }
                } while (true)
                // Flushes whatever remains, which can be an empty list.
                successRead += insertOrUpdateData(tableName, list)
                LOG.d(TAG, "$tableName(success data/read line) : $successRead/$count")
                tableName
            } }
        } catch (e: JSONException) {
            throw IllegalStateException("fail on creating HealthData", e)
        } catch (e: IOException) {
            throw IllegalStateException("fail on creating HealthData", e)
        }
    }

    /**
     * Shows a toast and a progress dialog, so it is called from the UI thread; the import itself
     * then runs on an IO thread.
     */
    fun backgroundTask() {
        Toast.makeText(mContext, "Import starts", Toast.LENGTH_SHORT).show()
        mProgressDialog = ProgressDialog.show(mContext, "", "Importing...", true, false)
        Observable.fromCallable({
            LOG.d(TAG, "backgroundTask()")

            val tableName: MutableList<String> = ArrayList()
            // Null when the tree can't be resolved, which gives result code -2.
            val childUri = DocumentFile.fromTreeUri(mContext, treeUri)
            var isHaveFileAndDirectoryName = false
            var resultCode = 0
            if (childUri == null) {
                resultCode = -2
            } else {
                // Located before any file is imported, since blob and image lookups in importFile
                // read these fields.
                jsonFolder = childUri.findFile("jsons")
                filesFolder = childUri.findFile("files")

                // Only plain files in the tree's root are imported; isFile passes over the "jsons"
                // and "files" subfolders.
                for (file in childUri.listFiles()) {
                    try {
                        if (file.isFile()) {
                            val tableNameTemp = importFile(file.getUri())
                            resultCode = 0
                            if (tableNameTemp != null) {
                                tableName.add(tableNameTemp)
                            }
                        }
                    } catch (e: IllegalStateException) {
                        // The failing file is logged and recorded while the remaining files still
                        // import; only IllegalStateException is caught here.
                        LOG.e(TAG, "Background import failed", e)
                        if ("Not supported version" == e.message) {
                            isHaveFileAndDirectoryName = true
                        }
                        mErrorList.add(mFileName)
                    }
                }
            }
            // If any file has an unsupported version, the result becomes -3, whatever the other
            // files did.
            if (isHaveFileAndDirectoryName) {
                resultCode = -3
            }
            resultCode
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { integer ->
                if (mProgressDialog != null && mProgressDialog!!.isShowing) {
                    mProgressDialog!!.dismiss()
                }

                // The code selects only the dialog title. Whether a dialog listing the failed
                // files or the "Import done" toast appears depends on mErrorList alone.
                val errorMessage: String? = if (integer == -1) {
                    "Check a storage permission of S Health"
                } else if (integer == -2) {
                    "Something wrong while inserting data! Please do it again"
                } else if (integer == -3) {
                    "Not supported version, you need exported data by 5.17 or higher"
                } else {
                    "Error to import data"
                }

                if (mErrorList.isNotEmpty()) {
                    val final_message_error = mErrorList.joinToString("\n") + "\n"
                    showErrorDialog(errorMessage, final_message_error)
                } else {
                    Toast.makeText(mContext, "Import done", Toast.LENGTH_LONG).show()
                }
            }
    }
    /**
     * Shows the dialog only when mContext is an Activity that is neither finishing nor destroyed;
     * otherwise the dialog is built and dropped.
     */
    fun showErrorDialog(title: String?, message: String?) {
        val alertDialogBuilder = AlertDialog.Builder(mContext)
            .setMessage(message).setTitle(title).setPositiveButton("OK", null)
        val dialog: AlertDialog = alertDialogBuilder.create()
        val context = mContext
        if (context is Activity && !(context.isFinishing() || context.isDestroyed())) {
            dialog.show()
        }
    }


    /**
     * For content URIs it returns the provider's display name; otherwise, or if that is empty, the
     * last path segment, e.g. "abc.csv" from a path ending "/x/abc.csv".
     */
    fun getFileName(context: Context, uri: Uri): String {
        var result: String? = null
        if (uri.getScheme() == "content") {
            val cursor = context.getContentResolver().query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                // Closing in finally releases the cursor even when reading the name throws.
                cursor?.close()
            }
        }

        if (result.isNullOrEmpty()) {
            result = uri.path ?: ""

            val cut: Int = result.lastIndexOf('/')
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }

        return (result ?: "")
    }

    /**
     * Blocks on the bulk insert-or-update and returns the sum of inserted and updated rows.
     */
    fun insertOrUpdateData(table: String, healthDataList: Collection<ContentValues>): Int {
        try {
            LOG.d(TAG, "insertOrUpdateData healthDataList size :: " + healthDataList.size)
            return genericDatabaseProvider.bulkInsertOnConflictUpdate(table, healthDataList)
                .doOnSuccess { response ->
                    LOG.d(TAG, "insertOrUpdateData success inserted :: " + response.inserted + " updated :: " + response.updated) }
                .map { response -> response.inserted + response.updated }
                .blockingGet()
        } catch (e: IllegalArgumentException) {
            // Wrapping the error with the file name lets backgroundTask's catch record the file.
            throw IllegalStateException("insert fail on $mFileName", e)
        }
    }

    /**
     * Converts one row into ContentValues and appends it, or drops the whole row. It returns
     * without adding anything when the row has fewer fields than columns, or when a numeric, time
     * or blob value fails.
     */
    @Throws(IOException::class, JSONException::class)
    fun handleData(healthDataList: ArrayList<ContentValues>, columnList: ArrayList<DataManifest.Property?>, valueArr: Array<String>, table: String, br: BufferedReader) {

        // handleTextData reads and may replace this array, so the array must be set and mOffset
        // reset before the column loop.
        mValueArr = valueArr

        val healthData = ContentValues()
        mOffset = 0
        val size = columnList.size
        for (i in 0 until size) {
            if (mOffset + i >= mValueArr.size) {
                return
            }
            val property = columnList[i]
            // Unknown columns are skipped but still occupy their field position.
            if (property == null) {
                continue
            }
            var columnValue: String? = mValueArr[mOffset + i]
            // An empty mandatory value is kept as an empty string. An empty optional value of type
            // 1 or 2 is left out of the row entirely.
            if (TextUtils.isEmpty(columnValue) && property.isMandatory) {
                columnValue = ""
            } else if (TextUtils.isEmpty(columnValue) && (property.type == 1 || property.type == 2)) {
                columnValue = null
            }
            LOG.d(TAG, "handleData   property name  :: " + property.name)

            if (columnValue == null) {
                continue
            }

            val type = property.type
            when (type) {
                0 -> healthData.put(property.name, handleTextData(columnValue, br, i))
                1 ->
                    try {
                        val longColumnValue: Long = handleIntegerData(property.name, columnValue)
                        // Values below Int.MAX_VALUE are stored as Int; larger ones, such as the
                        // millisecond time 1700000000000, are stored as Long.
                        if (longColumnValue < Int.MAX_VALUE) {
                            healthData.put(property.name, longColumnValue.toInt())
                        } else {
                            healthData.put(property.name, longColumnValue)
                        }
                    } catch (e: NumberFormatException) {
                        LOG.e(TAG, "Wrong value(Not integer or long), Field: " + property.name + ", value: " + columnValue, e)
                        return
                    }
                2 ->
                    try {
                        healthData.put(property.name, columnValue.toFloat())
                    } catch (e: NumberFormatException) {
                        LOG.e(TAG, "Wrong value(Not float), Field: " + property.name + ", value: " + columnValue, e)
                        return
                    }
                3 ->
                    try {
                        if ("com.samsung.health.user_profile" == table
                            && columnValue.contains("00000000-0000-0000-0000-000000000002.image")) {
                            // The profile image is read as raw bytes from the files folder, with
                            // no unpacking or compression.
                            healthData.put(property.name, getUserProfileImageAsBytes(table, columnValue))
                        } else if ("com.samsung.shealth.health_document" == table
                            && "document_key" == property.name
                        ) {
                            // the document key is not read as a blob and is skipped
                            continue
                        } else {
                            // Any other blob is read from the jsons folder; a file that isn't
                            // found yields null, which is put as the column value.
                            healthData.put(property.name, getBlobAsBytes(table, columnValue))
                        }
                    } catch (e: FileNotFoundException) {
                        LOG.e(TAG, "[$columnValue] file not founded", e)
                        return
                    }
            }
        }
        healthDataList.add(healthData)
    }

    /**
     * Names containing "time_offset" are parsed as an offset without the shift. Other time or date
     * fields are parsed and shifted by mTimeDiff. The rest are parsed as longs.
     */
    @Throws(NumberFormatException::class)
    fun handleIntegerData(field: String, columnValue: String): Long {
        return if (field.contains("time_offset")) {
            getOffsetMillisFromTimeOffset(columnValue)
        } else if (ImportExportUtil.isTimeOrDateType(field)) {
            getLongForCommon(columnValue) + mTimeDiff
        } else {
            columnValue.toLong()
        }
    }

    /**
     * Returns null when the files folder, the table folder or the file is missing.
     */
    @Throws(IOException::class)
    fun getUserProfileImageAsBytes(table: String, columnValue: String): ByteArray? {
        return readByteFromFile(table, columnValue)
    }

    /**
     * Read all bytes from a file. Reads data in files.
     *
     * @param path path of the file to read
     * @param file name of the file
     * @return byte array of the file
     */
    @Throws(IOException::class)
    fun readByteFromFile(path: String, file: String): ByteArray? {
        // Copies through a 1024-byte buffer until read returns -1; the descriptor and stream are
        // closed on return.
        ByteArrayOutputStream().use { bos ->
            val buffer = ByteArray(1024)
            var readLen: Int
            val pfd = getFileDescriptor(path, file) ?: return null
            pfd.use {
                FileInputStream(pfd.fileDescriptor).use { fis ->
                    LOG.d(TAG, "$path/$file is opened")
                    while (fis.read(buffer).also({ readLen = it }) != -1) {
                        bos.write(buffer, 0, readLen)
                    }
                    return bos.toByteArray()
                }
            }
        }
    }

    @Throws(IOException::class)
    fun getFileDescriptor(table: String, file: String): ParcelFileDescriptor? {
        if(filesFolder == null)
            return null
        val fileDocument: DocumentFile = ImportExportUtil.findChild(context, filesFolder!!.getUri(), table)?:return null
        val findFile: DocumentFile = ImportExportUtil.findChild(context, fileDocument.getUri(), file)?:return null
        return mContext.contentResolver.openFileDescriptor(findFile.uri, "r")
    }

    /**
     * A FileNotFoundException from the first attempt triggers exactly one retry with the same
     * arguments; a second one propagates to handleData, which drops the row.
     */
    @Throws(JSONException::class, IOException::class)
    fun getBlobAsBytes(table: String, columnValue: String): ByteArray? {
        return try {
            getBlobAsBytesCore(table, columnValue)
        } catch (e: FileNotFoundException) {
            getBlobAsBytesCore(table, columnValue)
        }
    }

    /**
     * Reads a blob's text from the jsons folder, optionally shifts its times, then passes it to
     * compressBlobByZlib for the report table or compressBlobByGzip otherwise. Returns null when
     * the file isn't found.
     */
    @Throws(JSONException::class, IOException::class)
    fun getBlobAsBytesCore(table: String, columnValue: String): ByteArray? {
        val dataInputStream = getDataInputStream(table, columnValue, true) ?: return null
        return dataInputStream.use { `is` ->
            var imageArr = ImportExportUtil.getString(`is`)
            // Shifting is skipped when there is no diff, for the two tables that clear
            // mJsonUnpack, for the report table, and for any table name containing the social
            // prefix.
            if (mTimeDiff != 0L && mJsonUnpack && "com.samsung.shealth.report" != table && !table.contains("com.samsung.shealth.social.")) {
                imageArr = ImportExportUtil.unpackShift(imageArr, mTimeDiff)
            }
            if ("com.samsung.shealth.report" == table) {
                ImportExportUtil.compressBlobByZlib(imageArr)
            } else {
                ImportExportUtil.compressBlobByGzip(imageArr)
            }
        }
    }


    /**
     * @param table         table name of data
     * @param jsonFileName  file name of data or image file
     * @param isDataToParse true to look in the jsons folder, false to look in the files folder
     * @return stream of the found file, or null if it is not found
     */
    @Throws(IOException::class)
    fun getDataInputStream(table: String, jsonFileName: String, isDataToParse: Boolean): DataInputStream? {

        // Looks first at jsons/<table>/<name>, then inside a folder named by the name's first
        // character, e.g. "abc.json" at jsons/<table>/a/abc.json.
        var fileDocument = if(isDataToParse){
            if (jsonFolder == null)
                return null
            val jsonFile: DocumentFile = ImportExportUtil.findChild(context, jsonFolder!!.getUri(), table)?:return null
            ImportExportUtil.findChild(context, jsonFile.getUri(), jsonFileName)
                ?: ImportExportUtil.findChild(context, jsonFile.getUri(), jsonFileName.substring(0, 1))?.
                let { second_jsonFile -> ImportExportUtil.findChild(context, second_jsonFile.uri, jsonFileName) }
        }else{
            if(filesFolder == null)
                return null
            val fileDoc : DocumentFile = ImportExportUtil.findChild(context, filesFolder!!.getUri(), table)?:return null
            ImportExportUtil.findChild(context, fileDoc.getUri(), jsonFileName)
        }

        if (fileDocument == null) {
            return null
        }

        LOG.d(TAG, "getDataInputStream file.getUri : " + fileDocument.getUri())

        try {
            val pfd = mContext.contentResolver.openFileDescriptor(fileDocument.getUri(), "r")!!
            val fd = pfd.fileDescriptor
            // Closing the returned stream also closes the descriptor, so the caller must close the
            // stream.
            val jsonInputStream = ParcelFileDescriptor.AutoCloseInputStream(pfd)
            LOG.d(TAG, "$table/$jsonFileName is opened")
            return DataInputStream(jsonInputStream)
        } catch (e: IOException) {
            // An open failure, including a missing file, surfaces as IllegalStateException.
            // importFile does not catch it, so backgroundTask records the whole file as failed.
            throw IllegalStateException("fail getDataInputStream", e)
        }
    }

    /**
     * "UTC+0900" parses as midnight of 1970-01-01 at +09:00, which is -32400000 ms; negating it
     * returns 32400000.
     */
    fun getOffsetMillisFromTimeOffset(offsetStr: String): Long {
        try {
            mConverterForUtc.parse(offsetStr)
        } catch (e: ParseException) {
            LOG.e(TAG, "ParseException on $offsetStr", e)
            throw NumberFormatException("wrong time offset: $offsetStr")
        }
        return -mConverterForUtc.getCalendar().getTimeInMillis()
    }

    /**
     * Wraps the descriptor in a UTF-8 reader. Closing the reader closes the stream, while
     * importFile closes the descriptor itself.
     */
    @Throws(IOException::class)
    fun getBufferedReader(pfd: ParcelFileDescriptor?): BufferedReader {

        val fis = FileInputStream(pfd?.fileDescriptor)
        val isr = InputStreamReader(fis, StandardCharsets.UTF_8)
        LOG.d(TAG, "$mFileName is opened")
        return BufferedReader(isr)
    }

    companion object {
        @JvmField
        val TAG: String = LOG.makeTag("ImportData")
    }

    /**
     * Both provider fields receive the same object, as do both context fields. mCurTime is taken
     * here, so every shift is measured up to the moment of construction.
     */
    init {
        this.provider = provider
        this.genericDatabaseProvider = genericDatabaseProvider
        manifestProvider = provider
        this.context = context
        mContext = context
        mConverter = SimpleDateFormat("yyy-MM-dd HH:mm:ss.SSS", Locale.US)
        mConverterForUtc = SimpleDateFormat("'UTC'Z", Locale.US)
        mFileName = ""
        mFilePath = ""
        mShift = shift
        mJsonUnpack = true
        mCalendar = Calendar.getInstance()
        mDelimiter = "\t"
        mValueArr = arrayOf()
        mCurTime = mCalendar.timeInMillis
        mConverter.setTimeZone(TimeZone.getTimeZone("GMT"))
        this.treeUri = treeUri
        mContext = context
    }
}
