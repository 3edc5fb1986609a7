/*
 * Signs a string with HMAC-SHA256. The constructor takes the current local time, appends it to the
 * data and hashes the result. The hex digest goes into mAuth and the timestamp into mDate. The key
 * is read once from a native library when the class loads and is shared by every instance. If the
 * library fails to load, the key is set to an empty string.
 */
package com.samsung.android.service.health.datacontrol.privacy

import androidx.annotation.Keep
import java.security.GeneralSecurityException
import java.util.Calendar
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import com.samsung.android.service.health.base.util.LOG

@Keep
class EncryptionData(data:String) {
    var mAuth:String
    var mDate:String

    init {
        this.mAuth = ""
        this.mDate = ""
        this.encrypt(data)
    }

    private fun byteArrayToHexString(bytes:ByteArray):String {
        val hexString:StringBuffer = StringBuffer()
        var i:Int = 0
        while (i < bytes.size) {
            // Adding 256 forces three hex digits, so dropping the first one keeps any leading
            // zero. For example, byte 0x0A gives 266, then "10a", then "0a", and byte -1 gives
            // 511, then "1ff", then "ff".
            val hex:String = ((bytes[i].toInt() and 0xff) + 256).toString(16)
            hexString.append(hex.substring(1))
            i += 1
        }

        return hexString.toString()
    }

    private fun calculateHMAC(message:String):ByteArray {
        try {
            val signingKey:SecretKeySpec = SecretKeySpec(PRIVATE_ID.toByteArray(Charsets.UTF_8), "HmacSHA256")
            val mac:Mac = Mac.getInstance("HmacSHA256")
            mac.init(signingKey)
            return mac.doFinal(message.toByteArray(Charsets.UTF_8))
        } catch(e:GeneralSecurityException) {
            LOG.e("SHS#EncryptionData", "calculateHMAC() : " + e)
            // The error is logged and an empty array is returned, so the constructor does not
            // throw and mAuth ends up empty.
            return ByteArray(0)
        }
    }

    /**
     * The data and date are joined with no separator before hashing, so the same data signed in
     * another second gives a different mAuth.
     */
    private fun encrypt(data:String) {
        this.mDate = getDate()
        val signature:StringBuilder = StringBuilder()
        signature.append(data)
        signature.append(this.mDate)
        this.mAuth = byteArrayToHexString(calculateHMAC(signature.toString()))
        val result:StringBuilder = StringBuilder()
        result.append("encrypt: data:")
        result.append(data)
        result.append(", date:")
        result.append(this.mDate)
        result.append(", auth: ")
        result.append("<hidden>")
        LOG.d("SHS#EncryptionData", result.toString())
    }

    /**
     * Formats local time as yyyy-MM-dd HH:mm:ss. Calendar.MONTH counts from 0, hence the +1, and
     * hours run from 0 to 23. Values below 10 get a leading zero, so month 3 becomes 03.
     */
    private fun getDate():String {
        val calendar:Calendar = Calendar.getInstance()
        val year:Int = calendar.get(1)
        val month:Int = calendar.get(2) + 1
        val day:Int = calendar.get(5)
        val hour:Int = calendar.get(11)
        val minute:Int = calendar.get(12)
        val second:Int = calendar.get(13)
        val result:StringBuilder = StringBuilder()
        result.append(year)
        result.append("-")
        if (month < 10) {
            result.append('0')
        }

        result.append(month)
        result.append('-')
        if (day < 10) {
            result.append('0')
        }

        result.append(day)
        result.append(' ')
        if (hour < 10) {
            result.append('0')
        }

        result.append(hour)
        result.append(':')
        if (minute < 10) {
            result.append('0')
        }

        result.append(minute)
        result.append(':')
        if (second < 10) {
            result.append('0')
        }

        result.append(second)
        return result.toString()
    }

    companion object {
        const val TAG:String = "SHS#EncryptionData"
        private val PRIVATE_ID:String

        /**
         * Runs once when the class loads. Only UnsatisfiedLinkError is caught, so any other error
         * from the native call escapes this block.
         */
        init {
            var serviceCredential:String
            try {
                LOG.d("SHS#EncryptionData", "object init block: load library")
                System.loadLibrary("load-strings")
                serviceCredential = getServiceCredential(0)
            } catch(e:UnsatisfiedLinkError) {
                LOG.e("SHS#EncryptionData", "init block: fail to load library: $e")
                serviceCredential = ""
            }
            PRIVATE_ID = serviceCredential
        }

        @JvmStatic
        external fun getServiceCredential(index:Int):String
    }
}
