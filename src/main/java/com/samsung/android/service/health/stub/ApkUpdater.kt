/*
 * Checks an APK's signing certificate against an expected string and installs the APK through a
 * PackageInstaller session. installPackage chains the steps: createSession opens a session for the
 * fixed target package, writeSession streams the file into it, and commitSession commits it with
 * an IntentSender from createIntentSender. The outcome arrives later as a broadcast, which
 * PackageInstallerListener turns into the SingleSubject that commitSession returns.
 */
package com.samsung.android.service.health.stub

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import com.samsung.android.service.health.base.util.LOG
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.SingleSubject
import java.io.File
import java.io.FileInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class ApkUpdater (val context: Context) {
    /**
     * Turns the installer's status broadcasts for one commit into true on success or false
     * otherwise; pName filters out reports for other packages.
     */
    class PackageInstallerListener(val pName: String, val subject: SingleSubject<Boolean>) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            LOG.d(TAG, "PackageInstallerListener")
            if (intent != null) {
                val result = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                val msg = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
                val packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME)
                LOG.d(TAG, "PackageInstallerCallback: result [" + result + "], message [" + msg + "], packageName ["+ packageName + "]")
                    // A missing package name, or one for another package, skips this branch and
                    // ends in false below.
                    if (packageName.equals(pName, ignoreCase = true)) {
                        when (result) {
                            // The installer needs user confirmation. The confirm screen is started
                            // from a non-activity context, hence NEW_TASK, and the receiver stays
                            // registered for the final status. If the intent is missing, control
                            // falls through to false.
                            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                                LOG.d(TAG, "STATUS_PENDING_USER_ACTION")
                                @Suppress("DEPRECATION")
                                val confirmIntent = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                                if (confirmIntent != null) {
                                    confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(confirmIntent)
                                    return
                                }
                            }
                            PackageInstaller.STATUS_SUCCESS -> {
                                LOG.i(TAG, "INSTALL STATUS_SUCCESS")
                                context.unregisterReceiver(this)
                                subject.onSuccess(true)
                                return
                            }
                            else -> {
                                LOG.e(TAG, "INSTALL failed.")
                                // After unregistering, control leaves the when and completes with
                                // false.
                                context.unregisterReceiver(this)
                            }
                        }
                    }
                // A SingleSubject keeps only its first result, so any later call has no effect.
                subject.onSuccess(false)
            }
        }
    }

    val packageInstaller = context.packageManager.packageInstaller

    fun verifyPackage(apkPath: String, signature: String): Single<Boolean> {
        return Single.fromCallable {
            val packageManager = context.packageManager
            val sigArray: Array<Signature>?
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                @Suppress("DEPRECATION")
                val signingInfo = packageManager?.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNING_CERTIFICATES)
                sigArray = signingInfo?.signingInfo?.signingCertificateHistory
            } else {
                @Suppress("DEPRECATION")
                val signingInfo = packageManager?.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES)
                sigArray = signingInfo?.signatures
            }

            if (sigArray != null) {
                sigArray.let {
                    if (it.isNotEmpty()) {
                        // Only the first certificate is parsed. Its signature bytes are joined as
                        // signed decimals with no separator, so bytes 0x01, 0xFF become "1-1", and
                        // the result must equal the signature argument exactly.
                        val x509 = CertificateFactory.getInstance("X.509").generateCertificate(it[0].toByteArray().inputStream()) as X509Certificate
                        val sb = StringBuffer()
                        x509.signature.forEach { bval ->
                            sb.append(bval.toInt())
                        }
                        if (signature == sb.toString()) {
                            LOG.i(TAG, "package verification is successful")
                            return@fromCallable true
                        }
                    }
                }
            }
            false
        }.doOnError {
            LOG.e(TAG, it.message)
        }
    }
    fun installPackage(apkPath: Uri): Single<Boolean> {
       return createSession().flatMap {
            // writeSession returns 0 once the file is copied; -1 skips the commit and yields
            // false.
            if (writeSession(it, apkPath) == 0) {
                    LOG.i(TAG, "commitSession : $it")
                    commitSession(it)
            } else {
                LOG.i(TAG, "writeSession failed")
                Single.just(false)
            }
        }.subscribeOn(Schedulers.io())
    }

    fun createSession(): Single<Int> {
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setInstallLocation(PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY)
        params.setAppPackageName(serverPackageName)

        // The session is created only on subscription; params are built as soon as this method is
        // called.
        return Single.fromCallable<Int> { packageInstaller.createSession(params) }
    }

    fun writeSession(sessionId: Int, apkPath: Uri): Int {
        val path = apkPath.path
        // A null path, or a path that is not a regular file, returns -1 without opening a session.
        if (path != null) {
            val file = File(path)
            if (file.isFile){
                val sizeBytes = file.length()
                val buffer = ByteArray(1024 * 64)
                var bytesRead: Int
                val session = packageInstaller.openSession(sessionId)
                // use closes the session and both streams even if the copy throws; the exception
                // then reaches the Single chain as an error.
                session.use {
                    val apkStream = FileInputStream(apkPath.path)
                    apkStream.use { a ->
                        session.openWrite("Name", 0, sizeBytes).use { b ->
                            while (true) {
                                bytesRead = a.read(buffer)
                                if (bytesRead == -1) break
                                b.write(buffer, 0, bytesRead)
                            }
                            // fsync forces the written bytes to disk before the stream closes, so
                            // the commit sees the whole file.
                            session.fsync(b)
                        }
                    }
                }
                return 0
            }
        }
        return -1
    }

    fun commitSession(sessionId: Int): Single<Boolean> {
        val singleSubject = SingleSubject.create<Boolean>()
        packageInstaller.openSession(sessionId).use{
            // The receiver is registered before commit so the result broadcast is not missed.
            context.registerReceiver(PackageInstallerListener(serverPackageName, singleSubject),
                    IntentFilter(INSTALL_MYSELF_ACTION), null, null)
            it.commit(createIntentSender(context, sessionId))}
        // The returned Single stays pending until the listener gets a status broadcast.
        return singleSubject

    }
    fun createIntentSender(context: Context ,sessionId: Int): IntentSender {
        // Using the session id as the request code gives each session its own PendingIntent.
        val pendingIntent = PendingIntent.getBroadcast(context, sessionId,
                Intent(INSTALL_MYSELF_ACTION), 0)
        return pendingIntent.intentSender
    }

    companion object {
        private const val TAG = "SHS#ApkUpdater"
        private const val serverPackageName = "com.samsung.android.service.health"
        private const val INSTALL_MYSELF_ACTION = "com.samsung.android.service.health.intent.INSTALL_MYSELF"
    }
}
