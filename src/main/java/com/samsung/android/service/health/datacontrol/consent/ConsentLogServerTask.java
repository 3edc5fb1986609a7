/*
 * Uploads stored consent logs to the consent server and falls back to a network-triggered job when
 * it cannot. startPosting guards a run with a shared static status, so overlapping callers
 * collapse into one follow-up pass. runPost checks privacy restriction, reads all logs from the
 * database, fetches the account and posts; observePostConsent then deletes exactly the logs it
 * sent. Each post builds a fresh Retrofit client and retries twice with growing delays before the
 * failure turns into a JobScheduler job.
 */
package com.samsung.android.service.health.datacontrol.consent;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.util.Pair;

import com.samsung.android.service.health.base.ModuleId;
import com.samsung.android.service.health.base.app.helper.CSCUtils;
import com.samsung.android.service.health.base.constant.JobSchedulerConstants;
import com.samsung.android.service.health.base.contract.AccountProvider;
import com.samsung.android.service.health.base.contract.UserPrivacyChecker;
import com.samsung.android.service.health.base.samsungaccount.SamsungAccountInfo;
import com.samsung.android.service.health.base.util.LOG;
import com.samsung.android.service.health.remote.common.ServerConstants;
import com.samsung.android.service.health.datacontrol.consent.data.ConsentLog;
import com.samsung.android.service.health.datacontrol.consent.data.ConsentLogDao;
import com.samsung.android.service.health.datacontrol.consent.data.ConsentLogDatabase;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConsentLogServerTask {
    /**
     * Guards sPostingStatus; both are static because each upload builds a new task, so they are
     * what coordinate runs across instances.
     */
    public static final Object STATUS_LOCK = new Object();
    public final Context mContext;
    public final AccountProvider mAccountProvider;
    public final UserPrivacyChecker mUserPrivacyChecker;
    public final String mEndPointUrl;

    public enum PostingStatus {
        IDLE, ONGOING, QUEUED
    }

    /**
     * IDLE means no run, ONGOING means a run is active, QUEUED means another request arrived
     * during the run and one more pass is owed.
     */
    public static PostingStatus sPostingStatus = PostingStatus.IDLE;

    public ConsentLogServerTask(Context context, AccountProvider accountProvider,
            UserPrivacyChecker userPrivacyChecker) {
        // Picks one of two fixed endpoints by CSCUtils.isChinaModel; the four-argument constructor
        // accepts any endpoint.
        this(context,
                accountProvider,
                userPrivacyChecker,
                CSCUtils.isChinaModel(context) ? "https://api.shealthplatform.com.cn" : "https://api.shealthplatform.com"
        );
    }

    public ConsentLogServerTask(Context context, AccountProvider accountProvider,
            UserPrivacyChecker userPrivacyChecker, String endPointUrl) {
        mContext = context;
        mAccountProvider = accountProvider;
        mUserPrivacyChecker = userPrivacyChecker;
        mEndPointUrl = endPointUrl;
    }

    /**
     * Only an IDLE caller gets the real pipeline, and the status becomes ONGOING at once even
     * though nothing runs until that Completable is subscribed.
     */
    @SuppressLint("CheckResult")
    public Completable startPosting() {
        synchronized (STATUS_LOCK) {
            if (sPostingStatus == PostingStatus.IDLE) {
                sPostingStatus = PostingStatus.ONGOING;
                // An error, such as a privacy restriction, or a disposal resets the status to IDLE
                // so later calls can start; the result strings are only logged, then dropped by
                // ignoreElements.
                return runPost()
                        .doOnSuccess(s -> LOG.d("SHS#ConsentLogServerTask", "Posting consent log - " + s))
                        .doOnError(e -> LOG.e("SHS#ConsentLogServerTask", "Posting consent log - " + e.getMessage(), e))
                        .repeatUntil(() -> {
                            // Example: call A starts a pass (ONGOING), call B arrives during it
                            // (QUEUED), so after A's pass this returns false and runPost runs once
                            // more; after that pass it returns true and the status is IDLE.
                            synchronized (STATUS_LOCK) {
                                // Repeat once more if another request was queued while posting
                                PostingStatus currentStatus = sPostingStatus;
                                sPostingStatus = PostingStatus.IDLE;
                                return currentStatus != PostingStatus.QUEUED;
                            }
                        })
                        .ignoreElements()
                        .doOnError(e -> resetPostingStatus())
                        .doOnDispose(this::resetPostingStatus);
            } else if (sPostingStatus == PostingStatus.ONGOING) {
                sPostingStatus = PostingStatus.QUEUED;
            }
            // An ONGOING status becomes QUEUED and a QUEUED one stays as is; in both cases the
            // caller gets an already-complete Completable.
            return Completable.complete();
        }
    }

    private void resetPostingStatus() {
        synchronized (STATUS_LOCK) {
            sPostingStatus = PostingStatus.IDLE;
        }
    }

    /**
     * Resolves to a status string instead of failing on upload problems: "NO ENTRY" for an empty
     * table, "SUCCESS" after a post, "POSTING JOB REGISTERED" when the account lookup or the post
     * fails. Only a restricted user ends in an error, because that Single.error is raised before
     * the onErrorReturn.
     */
    public Single<String> runPost() {
        return mUserPrivacyChecker.isRestricted(false).flatMap(isRestricted -> {
            if (!isRestricted) {
                return Single.fromCallable(this::getAllConsentInfos);
            }
            return Single.error(new IllegalArgumentException("consentLog restricted"));
        }).subscribeOn(Schedulers.io())
                .filter(list -> !list.isEmpty())
                .flatMap(list -> mAccountProvider.getAccount(ModuleId.AGREEMENT, false)
                        .flatMap(accountInfo ->
                                observePostConsent(accountInfo, list))
                        .onErrorReturn(e -> {
                            // Reached after postConsents has used up its retries; the logs are
                            // still in the database, so the scheduled job can send them once a
                            // network is available.
                            reservePostingJob();
                            return "POSTING JOB REGISTERED";
                        })
                        .toMaybe())
                .switchIfEmpty(Single.just("NO ENTRY"));
    }

    /**
     * Synchronous database read; runPost calls it inside fromCallable on the io scheduler.
     */
    public final List<ConsentLog> getAllConsentInfos() {
        return ConsentLogDatabase.getInstance(mContext).consentLogDao().getAllConsentLogs();
    }

    public final void reservePostingJob() {
        ComponentName componentName = new ComponentName(mContext, ConsentLogJobService.class);
        // A fixed job ID means scheduling again replaces a pending job instead of adding a
        // duplicate; the only constraint is any network.
        JobInfo.Builder builder = new JobInfo.Builder(JobSchedulerConstants.JOB_ID_NETWORK_CONNECTED.getValue(), componentName);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        JobScheduler jobScheduler = (JobScheduler) mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // When no scheduler service is returned, nothing is scheduled and the logs wait for the
        // next upload call.
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
            LOG.d("SHS#ConsentLogServerTask", "Posting job is registered to JobScheduler");
        }
    }

    public final Single<String> observePostConsent(SamsungAccountInfo accountInfo, List<ConsentLog> consentLogList) {
        ConsentLogDao consentLogDao = ConsentLogDatabase.getInstance(mContext).consentLogDao();
        LOG.d("SHS#ConsentLogServerTask", "Sending " + consentLogList.size() + " POST request(s) ...");

        // Deletes only the list that was posted, and only after success, so logs recorded during
        // the request stay for the next pass; the log line shows the DAO's delete result against
        // the list size.
        return postConsents(accountInfo, consentLogList)
                .toSingle(() -> "SUCCESS")
                .doOnSuccess(s -> {
                    LOG.d("SHS#ConsentLogServerTask", "Deleting consent logs (" + consentLogDao.deleteConsentLogs(consentLogList) + "/" + consentLogList.size() + ")");
                });
    }

    public final Map<String, String> headerMap(SamsungAccountInfo accountInfo) {
        Map<String, String> headers = new HashMap<>();
        // "at" carries the account token and "su" the account's API server URL; "appver" is a
        // fixed value.
        headers.put("at", accountInfo.token);
        headers.put("su", accountInfo.apiServerUrl);
        headers.put("appver", "100508000");
        // Read at request time; Locale.toString gives forms such as en_US.
        headers.put("locale", Locale.getDefault().toString());
        return headers;
    }

    public final ConsentLogServerInterface retrofit() {
        // A new client and Retrofit instance are built for every post; a connect failing after 15
        // s or a read after 10 s becomes an error that the retry logic sees.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(ServerConstants.serverUrl(mEndPointUrl))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ConsentLogServerInterface.class);
    }

    public final Completable postConsents(SamsungAccountInfo accountInfo, List<ConsentLog> consentLogList) {
        // retryWhen resubscribes the Completable, which reissues the HTTP call, paced by
        // handleExponentialBackoffRetry.
        return retrofit()
                .postConsents(headerMap(accountInfo), consentLogList)
                .retryWhen(this::handleExponentialBackoffRetry);
    }

    /**
     * Pairs each failure with attempt numbers 1 to 3: failures 1 and 2 wait and then retry, and
     * failure 3 is rethrown, so at most three requests are sent.
     */
    public final Flowable<Long> handleExponentialBackoffRetry(Flowable<Throwable> throwableFlowable) {
        return throwableFlowable
                .zipWith(Flowable.range(1, 3), Pair::create)
                .flatMap(currErrorAndTimes -> {
                    Throwable currError = currErrorAndTimes.first;
                    Integer times = currErrorAndTimes.second;
                    if (times > 2) {
                        return Flowable.error(currError);
                    }
                    // 3 to the power of times: attempt 1 waits 3 s and attempt 2 waits 9 s.
                    long retryDelayInSec = (long) Math.pow(3, times);
                    return Flowable.timer(retryDelayInSec, TimeUnit.SECONDS)
                            .doOnNext(l -> {
                                LOG.d("SHS#ConsentLogServerTask",
                                        "Request failed. Retry (" + currErrorAndTimes.second + ")...");
                            });
                });
    }
}
