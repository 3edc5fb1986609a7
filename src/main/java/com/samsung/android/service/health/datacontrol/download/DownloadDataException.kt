/*
 * An unchecked exception that carries only an integer error code and no message.
 */
package com.samsung.android.service.health.datacontrol.download

class DownloadDataException : RuntimeException {
    public final val errorCode:Int

    constructor(errorCode:Int) : super() {
        this.errorCode = errorCode
    }
}
