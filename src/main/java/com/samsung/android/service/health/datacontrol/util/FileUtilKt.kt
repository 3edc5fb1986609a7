/*
 * Opens a writable stream to a file inside the receiver directory path, creating any missing
 * directories first.
 */
package com.samsung.android.service.health.datacontrol.util

import java.io.File
import java.io.FileOutputStream

fun String.openOutputStream(fileName: String): FileOutputStream {
    val dir = File(this)
    dir.mkdirs()

    val file = dir.resolve(fileName)
    return file.outputStream()
}
