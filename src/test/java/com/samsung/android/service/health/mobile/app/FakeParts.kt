package com.samsung.android.service.health.mobile.app

import android.accounts.Account
import android.app.Activity
import android.content.Context
import com.samsung.android.service.health.base.ModuleId
import com.samsung.android.service.health.base.contract.AccountInteraction
import com.samsung.android.service.health.base.contract.AccountProvider
import com.samsung.android.service.health.base.contract.DataBackup
import com.samsung.android.service.health.base.contract.SyncStatusListener
import com.samsung.android.service.health.base.contract.UserPrivacyChecker
import com.samsung.android.service.health.base.contract.UserProfile
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo
import io.reactivex.Single

/**
 * The parts the download screen is injected with on ScreenTestApp, standing in for the component's
 * objects: each keeps what it is given so a test can check where a screen's result went.
 */
class FakeDataBackup : DataBackup {
    var serverSync = false
    var wifiOnly = false
    var syncAllCount = 0
    override val isServerSyncEnabled get() = serverSync
    override val isSyncActive get() = false
    override val isSyncWifiOnly get() = wifiOnly
    override val lastSyncTime get() = 0L
    override fun requestDownload(manifestList: Set<String>, ignoreSyncSettings: Boolean, reqId: Int) {}
    override fun syncAllData(ignoreSyncSettings: Boolean) { syncAllCount++ }
    override fun enableServerSync(enabled: Boolean) { serverSync = enabled }
    override fun allowSyncWifiOnly(wifi: Boolean) { wifiOnly = wifi }
    override fun addSyncStatusListener(context: Context, callback: SyncStatusListener): Any = callback
    override fun removeSyncStatusListener(token: Any) {}
}

class FakeUserProfile : UserProfile {
    val values = HashMap<String, Any>()
    override fun getGender() = values["gender"] as String?
    override fun setGender(genderType: String) { values["gender"] = genderType }
    override fun getWeight() = values["weight"] as Double?
    override fun setWeight(weightInKg: Double) { values["weight"] = weightInKg }
    override fun getWeightByEndTime(endTime: Long): Single<Pair<Long, Double>> = Single.just(endTime to weightOrDefault)
    override fun getWeightUnit() = values["weightUnit"] as String?
    override fun setWeightUnit(weightUnit: String) { values["weightUnit"] = weightUnit }
    override fun getHeight() = values["height"] as Double?
    override fun setHeight(heightInCm: Double) { values["height"] = heightInCm }
    override fun getHeightByEndTime(endTime: Long): Single<Pair<Long, Double>> = Single.just(endTime to heightOrDefault)
    override fun getHeightUnit() = values["heightUnit"] as String?
    override fun setHeightUnit(heightUnit: String) { values["heightUnit"] = heightUnit }
    override fun getBirthDate() = values["birthDate"] as Long?
    override fun setBirthDate(date: Long) { values["birthDate"] = date }
}

class FakePrivacyChecker(var restricted: Boolean = false) : UserPrivacyChecker {
    override fun isRestricted(isForceCheck: Boolean): Single<Boolean> = Single.just(restricted)
    override fun registerUser(saUserId: String, saToken: String, saUrl: String) {}
}

/** The account client app: requests are kept as "signIn:req", "verify:req", "settings:req". */
class FakeAccount(var signedIn: Boolean = false) : AccountProvider, AccountInteraction {
    val requests = ArrayList<String>()
    override fun getAccount(module: ModuleId, refresh: Boolean): Single<SamsungAccountInfo> =
        Single.error(IllegalStateException("no account"))
    override val account get() = Account("user@example.com", "com.osp.app.signin")
    override val isSignedIn get() = signedIn
    override fun requestSignIn(activity: Activity, reqId: Int) { requests.add("signIn:$reqId") }
    override fun requestVerification(activity: Activity, reqId: Int) { requests.add("verify:$reqId") }
    override fun showAccountSetting(activity: Activity, reqId: Int) { requests.add("settings:$reqId") }
}
