package com.samsung.android.service.health.data.manifest

import android.content.Context
import com.samsung.android.service.health.base.data.datamanifest.DataManifest
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.Timer
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * DataManifestParser parses a provided manifest XML and returns a DataManifest object.
 *
 */
abstract class DataManifestParser {
    /**
     * parse the provided manifest XML.
     *
     * @param inputStream InputStream of XML file
     * @param sourceFileName Name of XML file
     * @return DataManifest's instance
     */
    abstract fun parse(
        inputStream: InputStream,
        sourceFileName: String
    ): DataManifest

    /**
     * Parse manifest xml found in assets directory
     *
     * @param context Application Context
     * @param location Path to the asset directory
     * @param fileName File name of manifest under asset
     * @return DataManifest's instance
     */
    fun parseManifestUnderAsset(
        context: Context,
        location: String,
        fileName: String
    ): DataManifest {
        val fullFilePath = location + File.separator + fileName
        val timer = Timer()
        try {
            // use closes the buffered stream, and with it the asset stream, even when parse
            // throws.
            return context.assets.open(fullFilePath).buffered().use {
                parse(it, fileName)
            }

        } finally {
            // Logs the elapsed time on success and on failure.
            LOG.d(
                LOG_TAG,
                "parsing from asset : $fileName :\t${timer.lap}"
            )
        }
    }

    /**
     * Parse file and create Manifest Model.
     *
     * @param file Path to the manifest file
     * @return DataManifest's instance
     */
    fun parseManifestFile(file: String): DataManifest {
        LOG.d(
            LOG_TAG,
            "parsing manifest : $file"
        )
        val timer = Timer()
        // Stays null if opening the file throws, so the finally block skips the close.
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(file)
            val bufferedInputStream = BufferedInputStream(inputStream, 8192)
            // use already closes the file stream through the wrapper. The close in finally then
            // only repeats it.
            return bufferedInputStream.use {
                parse(it, getFileNameFromPath(file))
            }
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
                LOG.d(LOG_TAG, "FileInput thrown exception")
            }
            LOG.d(
                LOG_TAG,
                "parsed : $file :\t${timer.lap}"
            )
        }
    }

    /**
     * Convert type of field from XML
     *
     * @param type Data type
     * @return mapping integer value.
     */
    fun fieldTypeFromXml(type: String): Int {
        // int and long share code 1, and float and double share code 2. Unknown names throw.
        return when (type) {
            "int", "long" -> {
                1
            }
            "float", "double" -> {
                2
            }
            "blob" -> {
                3
            }
            "text" -> {
                0
            }
            "file" -> {
                4
            }
            else -> throw IllegalArgumentException("Invalid data type : $type")
        }
    }

    /**
     * A path like "/a/b/m.xml" gives "m.xml". A separator only at index 0, as in "/m.xml", returns
     * the path unchanged.
     */
    fun getFileNameFromPath(path: String): String {
        return if (path.lastIndexOf(File.separator) > 0) {
            path.substring(path.lastIndexOf(File.separator) + 1)
        } else {
            path
        }
    }

    companion object {
        @JvmField
        val LOG_TAG: String = LOG.makeTag("data.DataManifestParser")
    }
}
