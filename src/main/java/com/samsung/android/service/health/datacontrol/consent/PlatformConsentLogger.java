/*
 * Records consent events in the local consent log database and triggers their upload. record
 * stamps an entry with the current time, inserts it on the io scheduler, then chains upload, which
 * hands off to a fresh ConsentLogServerTask. Each completed upload attempt stores its time in
 * shared preferences.
 */
package com.samsung.android.service.health.datacontrol.consent;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.service.health.base.contract.AccountProvider;
import com.samsung.android.service.health.base.contract.ConsentLogger;
import com.samsung.android.service.health.base.contract.UserPrivacyChecker;
import com.samsung.android.service.health.base.util.Clock;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.datacontrol.consent.data.ConsentLog;
import com.samsung.android.service.health.datacontrol.consent.data.ConsentLogDao;
import com.samsung.android.service.health.datacontrol.consent.data.ConsentLogDatabase;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class PlatformConsentLogger implements ConsentLogger {
    public final Context context;
    public final AccountProvider accountProvider;
    public final UserPrivacyChecker userPrivacyChecker;

    public PlatformConsentLogger(Context context,
            AccountProvider accountProvider,
            UserPrivacyChecker userPrivacyChecker) {
        this.context = context;
        this.accountProvider = accountProvider;
        this.userPrivacyChecker = userPrivacyChecker;
    }

    @Override
    public void record(String eventType, String consentType, String consentFlag, int consentTravKey) {
        long timeStamp = Clock.currentTimeMillis();
        ConsentLog consentLog = new ConsentLog(eventType, consentType, consentFlag, consentTravKey, timeStamp);
        ConsentLogDao consentLogDao = ConsentLogDatabase.getInstance(context).consentLogDao();
        // The insert finishes before upload is subscribed, so the new entry is included in
        // runPost's read, or picked up by the queued extra pass if a run is already active.
        Completable.fromAction(() -> {
            consentLogDao.addConsentLog(consentLog);
        })
                .subscribeOn(Schedulers.io())
                .doOnComplete(() -> LOG.d("SHS#PlatformConsentLogger", "Adding an agreement consent info - SUCCESS"))
                .andThen(upload())
                .subscribe();
    }

    /**
     * Completion also covers the case where startPosting returned at once because a run was
     * active, so the trial time can be written without any post; an error skips the update.
     */
    public Completable upload() {
        return new ConsentLogServerTask(context, accountProvider, userPrivacyChecker)
                .startPosting()
                .doOnComplete(this::updateLastTrialTime);
    }

    public final void updateLastTrialTime() {
        SharedPreferences sharedPref = context.getSharedPreferences("framework_state_sharedpreferences", Context.MODE_PRIVATE);
        long lastTrialAt = Clock.currentTimeMillis();
        sharedPref.edit().putLong("consent_logger.last_trial_time", lastTrialAt).apply();
    }
}
