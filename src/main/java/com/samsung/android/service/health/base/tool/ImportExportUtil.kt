/*
 * Helpers for backup data: recognising time and date fields by name, reading a stream into a
 * string, copying manifest properties, counting double quotes, compressing strings with zlib or
 * gzip, shifting time values inside JSON text, and finding a child document by name. In
 * unpackShift, the text is parsed, traverseJsonStart picks array or object, and traverseJson
 * recurses through nested objects and arrays, adding the offset to numeric values whose keys
 * isPlatformTimeField accepts.
 */
package com.samsung.android.service.health.base.tool

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import com.samsung.android.service.health.base.data.datamanifest.DataManifest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import java.util.zip.Deflater
import java.util.zip.GZIPOutputStream

/**
 * Util for handling backup data
 *
 */
object ImportExportUtil {

    /**
     * Uses a suffix match, so "session_start_time" matches "start_time", while a key that only
     * contains an entry somewhere else does not match.
     */
    fun isPlatformTimeField(propertyName: String): Boolean {
        return ArrayList<String>(listOf(*ImportExportUtil.TIME_TYPE_PROPERTY_LIST))
                .any { value -> propertyName.endsWith(value) }
    }

    private val TIME_TYPE_PROPERTY_LIST = arrayOf(
                                                 "create_time",
                                                 "update_time",
                                                 "start_time",
                                                 "end_time")

    /**
     * Check the field is time or date type
     */
    fun isTimeOrDateType(field: String): Boolean {
        // Unlike the suffix check, the extra names match anywhere in the field, and the
        // best_records name must match exactly.
        return (isPlatformTimeField(field)
            || field.contains("original_wake_up_time")
            || field.contains("original_bed_time")
            || field.contains("planned_date")
            || "com.samsung.shealth.best_records.date" == field)
    }

    /**
     * Change a DataInputStream input to a string format.
     *
     * @param dis new input of the stream
     * @return changed string
     */
    @Throws(IOException::class)
    fun getString(dis: DataInputStream): String {
        // Reads 1 MiB chunks until read returns -1, then decodes all bytes at once with the
        // platform default charset, so a character split across two chunks still decodes whole.
        val writeBuffer = ByteArray(1024 * 1024)
        var readBytes: Int
        val bytesStream = ByteArrayOutputStream()
        bytesStream.use {
            while (dis.read(writeBuffer, 0, writeBuffer.size).also { readBytes = it } != -1) {
                bytesStream.write(writeBuffer, 0, readBytes)
            }
            bytesStream.flush()
            return bytesStream.toString()
        }
    }

    /**
     * find all column
     *
     * @param manifest manifest lists
     * @return all properties of the manifest
     */
    fun findAllColumns(manifest: DataManifest): Collection<DataManifest.Property> {
        // Builds a new list, so callers can add or remove entries without changing the manifest's
        // collection; the Property objects themselves are shared.
        return ArrayList<DataManifest.Property>(manifest.properties).toMutableList()
    }

    /**
     * find the number of double quotes
     *
     * @param  str  listDecompressedString_List
     * @return double quote count
     */
    fun getCharNumOfDoubleQuotes(str: String): Int {
        var total = 0
        for (ele in str) {
            // Counts every double-quote character, escaped or not; e.g. {"a":1} gives 2.
            if (ele.equals('\"')) {
                total++
            }
        }
        return total
    }

    /**
     * compress the decompressed blob by zlib
     *
     * @param decompressedBlobString decompressed blob string
     * @return zlib blob
     */
    fun compressBlobByZlib(decompressedBlobString: String): ByteArray {
        // Encodes the text as UTF-8; the default Deflater writes the zlib header, and the loop
        // drains output 1 KiB at a time until finished.
        val input = decompressedBlobString.toByteArray()
        val blobDeflater = Deflater()
        blobDeflater.setLevel(Deflater.BEST_COMPRESSION)
        blobDeflater.setInput(input)
        blobDeflater.finish()
        val zlibStream = ByteArrayOutputStream(input.size)
        val writeBuffer = ByteArray(1024)
        zlibStream.use {
            while (!blobDeflater.finished()) {
                val size = blobDeflater.deflate(writeBuffer)
                zlibStream.write(writeBuffer, 0, size)
            }
            // Frees the deflater's native memory, only after all output has been drained.
            blobDeflater.end()
            return zlibStream.toByteArray()
        }
    }

    /**
     * compress the decompressed blob by gzip
     *
     * @param decompressedBlobString decompressed blob string
     * @return gzip blob
     */
    @Throws(IOException::class)
    fun compressBlobByGzip(decompressedBlobString: String): ByteArray {
        val blobGzipStream = ByteArrayOutputStream(decompressedBlobString.length)
        blobGzipStream.use {
            GZIPOutputStream(it).use { gzip ->
                gzip.write(decompressedBlobString.toByteArray())
            }
            // Read only after the GZIPOutputStream is closed, because closing writes the gzip
            // trailer; reading earlier would give a truncated stream.
            val gzipByte = blobGzipStream.toByteArray()
            return gzipByte
        }
    }

    /**
     * Import Json by an offset
     *
     * @param timeDiff offset time for tick
     * @param decompressedBobString  Json format string
     * @return Json format string
     */
    @Throws(JSONException::class)
    fun unpackShift(decompressedBobString: String, timeDiff: Long): String {
        // The first character picks the parser: '[' gives a JSONArray, and anything else is parsed
        // as a JSONObject, which throws JSONException if the text is not an object.
        val decompressedBlobStringJson = if(decompressedBobString[0] == '[') JSONArray(decompressedBobString) else JSONObject(decompressedBobString)

        traverseJsonStart(decompressedBlobStringJson, timeDiff)

        // Values are shifted in place, so serialising the parsed tree yields the shifted text.
        return decompressedBlobStringJson.toString()
    }

    private fun traverseJsonStart(obj:Any, diff:Long){
        //JsonArray
        if(obj is JSONArray){
            // Elements of a top-level array that are not objects are skipped.
            for(idx in 0..obj.length()-1){
                obj.optJSONObject(idx)?.let { traverseJson(it, diff) }
            }
        }else{ //JsonObject
            traverseJson(obj as JSONObject, diff)
        }
    }
    private fun traverseJson(json: JSONObject, diff:Long){

        val it = json.keys()

        while (it.hasNext()) {

            var key = it.next()
            // Nested objects and arrays are walked before any key matching, so a container under a
            // time-named key is descended into, not shifted.
            val keyValue = json.get(key)

            if(keyValue is JSONObject){
                traverseJson(keyValue, diff)
                continue
            }
            if(keyValue is JSONArray){
                // Only object elements are visited; plain numbers inside arrays are never shifted.
                for(idx in 0..keyValue.length()-1){
                    keyValue.optJSONObject(idx)?.let { traverseJson(it, diff) }
                }
                continue
            }

            // Example: with diff 3600000, "start_time": 1000 becomes 3601000. Int values turn into
            // Long after the addition, and strings are left unchanged.
            if(isPlatformTimeField(key)){
                if(keyValue is Int){
                    json.put(key, json.getInt(key)+diff)
                }else if( keyValue is Long ){
                    json.put(key, json.getLong(key)+diff)
                }
            }
        }
    }

    //find the first child document under tree uri
    fun findChild(context : Context, uri : Uri, name : String) : DocumentFile? {
        // Queries the children of the document that uri names inside its tree, fetching only the
        // id and display name columns.
        val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                uri,
                DocumentsContract.getDocumentId(uri))

        context.contentResolver.query(
                childrenUri,
                arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME),
                null,
                null,
                null
        ).use {
            // use closes the cursor even when a match returns early.
            while(it!!.moveToNext()){
                val id = it.getString(0)
                val displayName = it.getString(1)
                // The match ignores case and the first matching row wins, so a later child with
                // the same name is never returned.
                if(displayName.equals(name, true)){
                    val file = DocumentsContract.buildDocumentUriUsingTree(uri, id)
                    return DocumentFile.fromTreeUri(context, file)
                }
            }
        }

        // Reached only when no child has the name.
        return null
    }

}
