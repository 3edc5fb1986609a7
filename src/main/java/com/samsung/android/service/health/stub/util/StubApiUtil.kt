/*
 * Gathers the values that stub requests use: the server base URL, a model label, an ABI label, a
 * boot-time system id, SIM country and network codes, and a second identifier. getStubBaseUrl is
 * called from StubApiConnector and returns either a fixed URL or one fetched from the region
 * server. getSecondIdentifier chooses by device conditions between an OAID read from a bound
 * service, the plain Android ID and a SHA-256 hash of it. Both deliver their results through a
 * Single.
 */
package com.samsung.android.service.health.stub.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.os.RemoteException
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.samsung.android.deviceidservice.IDeviceIdService
import com.samsung.android.service.health.base.app.helper.CSCUtils
import com.samsung.android.service.health.base.compat.SystemUtils
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.base.util.PlatformUtil
import com.samsung.android.service.health.stub.api.StubApiConnector
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

object StubApiUtil {
    private const val KEY_SERVERURL = "serverURL"
    private const val STUB_DEFAULT_URL = "https://stub-common.example/"
    private const val SES_PACKAGE_NAME = "com.samsung.android.deviceidservice"
    private const val SES_CLASS_SERVICE_NAME = "com.samsung.android.deviceidservice.DeviceIdService"

    /**
     * China models get the URL from a blocking network call on the io scheduler; other models get
     * the fixed default at once.
     */
    fun getStubBaseUrl(context: Context, api: StubApiConnector): Single<String> {
        return if (CSCUtils.isChinaModel(context)) {
            LOG.d("SHS#StubApi", "getStubBaseUrl from server")
            Single
                    .fromCallable {
                        api.apiServerForChina.getUrl().execute().body()?.byteStream().use {
                            with(XmlPullParserFactory.newInstance().newPullParser()) {
                                setInput(it, null)

                                // Takes the text of the first serverURL element
                                var eventType = eventType
                                var serverUrl = ""
                                // After a start tag the parser has already advanced, so continue
                                // skips the outer next(); without it the start tag just reached
                                // would be lost. For <a><serverURL>x</serverURL></a>, the tag a is
                                // followed by the serverURL start tag, which then yields the text
                                // x.
                                while (eventType != XmlPullParser.END_DOCUMENT) {
                                    if (eventType == XmlPullParser.START_TAG) {
                                        val tag = name
                                        eventType = next()
                                        val isTextNode = eventType == XmlPullParser.TEXT

                                        if (KEY_SERVERURL == tag && isTextNode) {
                                            serverUrl = text
                                            break
                                        }
                                        continue
                                    }
                                    eventType = next()
                                }
                                // Stays empty if no serverURL element holds text.
                                serverUrl
                            }
                        }
                    }
                    .map {
                        var serverUrl = it

                        if (!TextUtils.isEmpty(serverUrl)) {
                            if (!serverUrl.startsWith("http", true)) {
                                serverUrl = "https://$serverUrl"
                            }

                            if (!serverUrl.endsWith('/')) {
                                serverUrl += "/"
                            }
                        }
                        serverUrl
                    }
                    .subscribeOn(Schedulers.io())
        } else {
            Single.just(STUB_DEFAULT_URL)
        }
    }

    fun getPrimaryUniqueId(context: Context): String {
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        } catch (e: SecurityException) {
        }

        return ""
    }

    fun getDeviceId(): String {
        // Removes only the first occurrence of the fixed prefix, wherever it appears in the model
        // name.
        return Build.MODEL.replaceFirst("SAMSUNG-", "")
    }

    fun getSystemId(): String {
        // Wall-clock time minus time since boot gives the boot moment in epoch milliseconds, so
        // the value stays about the same until a reboot or clock change; for example, 1,000,000
        // minus 400,000 gives 600000.
        return (System.currentTimeMillis() - SystemClock.elapsedRealtime()).toString()
                .also {
                    Log.d("SHS#StubApi", "Stub systemId = $it")
                }
    }

    fun getAbiType(): String {
        // A device that lists any 64-bit ABI reports 64, even if it also supports 32-bit ABIs.
        return if (Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()) {
            "64"
        } else if (Build.SUPPORTED_32_BIT_ABIS.isNotEmpty()) {
            "32"
        } else {
            "ex"
        }
    }

    fun getMccAndMnc(context: Context): Pair<String, String> {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        var mcc = ""
        var mnc = ""

        // The codes are read only when the SIM is ready; otherwise both stay empty.
        if (telephony != null && telephony.simState == TelephonyManager.SIM_STATE_READY) {
            val operator = telephony.simOperator

            if (!TextUtils.isEmpty(operator)) {
                // The first three digits are the country code and the rest is the network code, so
                // 12345 gives 123 and 45.
                mcc = operator.substring(0, 3)
                mnc = operator.substring(3)
            }
        } else {
            LOG.e("SHS#StubApi", "Fail to get getSimInfo(): ${telephony?.simState ?: "telMgr is null"}")
        }
        return Pair(mcc, mnc)
    }


    fun getSecondIdentifier(context: Context): Single<String> {
        // isEmpty emits true when the device-ID service package is not found.
        val singleOaid = PlatformUtil.getPackageInfo(context, SES_PACKAGE_NAME).isEmpty()
                .flatMap {
                    // The OAID path needs the package, a China model, Android Q or later and a
                    // passing SystemUtils device check. Otherwise the fallback runs lazily inside
                    // fromCallable.
                    if (!it &&
                            CSCUtils.isChinaModel(context) &&
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                            SystemUtils.isSamsungDevice()
                    ) {
                        LOG.d("SHS#StubApi", "getSecondIdentifier from oaid")
                        getOaid(context)
                    }
                    else {
                        Single.fromCallable {

                            if (CSCUtils.isChinaModel(context)) {
                                LOG.d("SHS#StubApi", "getSecondIdentifier from android id")
                                PlatformUtil.getAndroidId(context)
                            }
                            else {
                                LOG.d("SHS#StubApi", "getSecondIdentifier from hashed android id")
                                hashedAndroidId(context)
                            }
                        }
                    }
                }

        return singleOaid
    }

    /**
     * Service callbacks drive the returned Single. A SingleSubject keeps only its first value, so
     * an empty string sent on disconnect after a successful read is dropped.
     */
    fun getOaid(context: Context): Single<String> {

        val singleSubject = SingleSubject.create<String>()
        val connection: ServiceConnection = object : ServiceConnection {

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Log.d("SHS#StubApi", "onServiceConnected")
                val oaidInterface = IDeviceIdService.Stub.asInterface(service)
                try {
                    val oaidValue = oaidInterface.oaid
                    if (oaidValue != null) {
                        singleSubject.onSuccess(oaidValue)
                        LOG.d("SHS#StubApi", "getOAID :" + oaidValue)
                        // The finally block still unbinds the service before this return
                        // completes.
                        return
                    } else {
                        LOG.d("SHS#StubApi", "getOAID : empty")
                    }
                } catch (e: RemoteException) {
                    LOG.e("SHS#StubApi", "failed to get oaid. : $e")
                } finally {
                    context.unbindService(this)
                }
                // Reached on a null OAID or a RemoteException, so subscribers still receive a
                // value.
                singleSubject.onSuccess("")
            }

            override fun onServiceDisconnected(className: ComponentName) {
                Log.d("SHS#StubApi", "onServiceDisconnected")
                singleSubject.onSuccess("")
            }
        }
        val intent = Intent()
        intent.setClassName(SES_PACKAGE_NAME, SES_CLASS_SERVICE_NAME)
        // Binding is asynchronous; the value arrives later through onServiceConnected.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        return singleSubject
    }

    fun hashedAndroidId(context: Context): String {
        try {
            val androidId = PlatformUtil.getAndroidId(context)
            val digest = MessageDigest.getInstance("SHA-256")
            // ISO-8859-1 uses one byte per character, so the character length equals the byte
            // count passed to update.
            digest.update(androidId.toByteArray(StandardCharsets.ISO_8859_1), 0, androidId.length)
            // NO_WRAP encodes the 32-byte digest as one 44-character string with no newline.
            return Base64.encodeToString(digest.digest(), Base64.NO_WRAP)
        } catch (e: Exception) {
            // Any exception, including a missing digest algorithm, results in an empty string.
            LOG.e("SHS#StubApi", "exception : $e")
        }
        return ""
    }
}
