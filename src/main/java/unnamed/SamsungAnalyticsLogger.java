/*
 * Sends screen-view and event logs to an analytics tracker and schedules a daily logging job. Both
 * insert methods skip all work in region CN once initialize has set disabledForRegion, queue their
 * input while initialized is false, and otherwise build a parameter map, send it through the
 * tracker and log the result. initialize returns an empty task in region CN or before setup (oobe)
 * is marked complete, and otherwise a start step with an error handler, scheduled on the IO
 * scheduler.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.android.service.health.base.log.PeriodicLoggingWorker;
import com.samsung.context.sdk.samsunganalytics.AnalyticsException;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class SamsungAnalyticsLogger implements AnalyticsLogger {

    public static final String TAG;
    public final AnalyticsConfig config;
    public final Context context;
    public boolean disabledForRegion;
    public boolean initialized;
    /**
     * Screens and events logged before initialization wait in these queues, which are created with
     * no capacity bound.
     */
    public final LinkedBlockingQueue<LogEvent> pendingEvents;
    public final LinkedBlockingQueue<String> pendingScreens;
    public final TaskDispatcher worker;

    public SamsungAnalyticsLogger(Context context, AnalyticsConfig analyticsConfig) {
        this.context = context;
        this.config = analyticsConfig;
        this.pendingEvents = new LinkedBlockingQueue<>();
        this.pendingScreens = new LinkedBlockingQueue<>();
        this.worker = new TaskDispatcher(2, this);
    }

    public final Task initialize() {
        Logger.debug(TAG, "initialize");
        // Region CN disables logging for this instance: the flag makes every later insert return
        // early.
        if ("CN".equalsIgnoreCase(RegionHelper.getRegion(this.context))) {
            this.disabledForRegion = true;
            return EmptyTask.INSTANCE;
        }
        SharedPreferences sharedPreferences = this.config.context.getApplicationContext().getSharedPreferences("state_shared_pref", 0);
        // A missing oobe_completed key counts as not completed, so initialize returns the empty
        // task and nothing is started.
        boolean oobeCompleted = sharedPreferences.getBoolean("oobe_completed", false);
        Logger.info("SHS#AppStateHelper", "isOobeCompleted: " + oobeCompleted);
        if (!oobeCompleted) {
            Logger.debug(TAG, "initialize oobe is not completed");
            return EmptyTask.INSTANCE;
        } else {
            // The start step runs with an error handler attached, and the whole chain is scheduled
            // on the IO scheduler.
            CallableTask start = new CallableTask(0, new StartStep(1, this));
            FunctionAdapter errorHandler = new FunctionAdapter(0, new ErrorStep(1, this));
            CallWrapper wrapped = new CallWrapper(start, 1, errorHandler);
            SequenceWrapper completed = new SequenceWrapper(3, wrapped);
            TaskScheduler scheduler = SchedulerPool.IO;
            Checks.requireNonNull(scheduler, "scheduler is null");
            return new ScheduledTask(completed, scheduler, 2);
        }
    }

    public final SdkConfig buildConfig(boolean consentGiven) {
        SdkConfig builder = new SdkConfig();
        // ready stays false while the fields are filled and becomes true only once the consent
        // policy is set.
        builder.ready = false;
        builder.logLevel = -1;
        builder.logEnabled = true;
        builder.version = "1.6.05.03";
        builder.trackingId = "YOUR_TRACKING_ID";
        builder.consent = new ConsentPolicy(consentGiven);
        builder.ready = true;
        return builder;
    }

    public final int insertScreenLog(String str) {
        // Return codes: -1000 when disabled by region, -1001 when queued before initialization,
        // -9999 on AnalyticsException, otherwise the tracker's result.
        if (this.disabledForRegion) {
            return -1000;
        }
        if (this.initialized) {
            try {
                Map<String, String> params = new HashMap<>();
                // An empty name is reported and pn is not set; if reporting returns, the next
                // check reports again and t=pv is skipped, while ts is added either way.
                if (TextUtils.isEmpty(str)) {
                    Checks.reportFailure("Failure to set Screen View : Screen name cannot be null.");
                } else {
                    params.put("pn", str);
                }
                if (TextUtils.isEmpty(params.get("pn"))) {
                    Checks.reportFailure("Failure to build Log : Screen name cannot be null");
                } else {
                    // Example: the name "home" gives pn=home, t=pv and ts set to the current
                    // milliseconds.
                    params.put("t", "pv");
                }
                params.put("ts", String.valueOf(System.currentTimeMillis()));
                AnalyticsClient analytics = AnalyticsClient.getInstance();
                // -100 is reported when the tracker is not ready
                int sendResult = -100;
                try {
                    sendResult = analytics.tracker.sendLog(params);
                } catch (NullPointerException e) {
                }
                // Developer mode also logs the full parameter map; both branches return the same
                // send result.
                if (SettingsHelper.getInstance(this.context).getBoolean("common_developer_mode")) {
                    Logger.info(TAG, "[SA-DEV] insertScreenLog : screen name = " + str + ", log : " + params + ", send result : " + sendResult);
                    return sendResult;
                }
                Logger.info(TAG, "[SA] insertScreenLog : screen name = " + str + ", send result : " + sendResult);
                return sendResult;
            } catch (AnalyticsException e) {
                Logger.error(TAG, "[SA] insertScreenLog AnalyticsException" + e.getMessage());
                return -9999;
            }
        } else {
            this.pendingScreens.offer(str);
            return -1001;
        }
    }

    public final void scheduleDailyLogging() {
        JobRequestBuilder builder = new OneTimeJobBuilder(PeriodicLoggingWorker.class);
        // delay until next midnight plus a random offset within the following day
        long initialDelay = (((LocalDateTime.of(LocalDate.now(), LocalTime.MIDNIGHT).atZone(ZoneId.systemDefault()).toEpochSecond() * 1000) + 86400000) - Instant.now().toEpochMilli()) + new Random().nextInt(86400000);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // Example: at 18:00 local time, next midnight is 21,600,000 ms away; adding a random 0 to
        // 86,399,999 ms puts the run between that midnight and just before the following one.
        // toMillis on milliseconds leaves the value unchanged.
        builder.spec.initialDelay = timeUnit.toMillis(initialDelay);
        // Rejects a delay that would overflow when added to the current time, so the request is
        // then never built or enqueued.
        if (Long.MAX_VALUE - System.currentTimeMillis() <= builder.spec.initialDelay) {
            throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
        }
        JobRequest request = builder.build();
        // The request is enqueued as a single one-time job.
        WorkManagerHelper.getInstance(this.context).enqueue(Collections.singletonList(request));
    }

    static {
        TAG = "SHS#".concat("SamsungAnalyticsLog");
    }

    public final void insertEventLog(LogEvent logEvent) {
        // Events follow the screen path: dropped in region CN, queued before initialization, else
        // sent, with the event name under en used only for logging.
        if (!this.disabledForRegion) {
            if (this.initialized) {
                try {
                    Map<String, String> params = logEvent.getParams();
                    String str = params.get("en");
                    AnalyticsClient analytics = AnalyticsClient.getInstance();
                    // -100 is reported when the tracker is not ready
                    int sendLog = -100;
                    try {
                        sendLog = analytics.tracker.sendLog(params);
                    } catch (NullPointerException e) {
                    }
                    if (SettingsHelper.getInstance(this.context).getBoolean("common_developer_mode")) {
                        Logger.info(TAG, "[SA-DEV] insertEventLog : event name = " + str + ", log : " + params + ", send result : " + sendLog);
                        return;
                    }
                    Logger.info(TAG, "[SA] insertEventLog : event name = " + str + ", send result : " + sendLog);
                } catch (AnalyticsException e) {
                    Logger.error(TAG, "[SA] insertEventLog AnalyticsException" + e.getMessage());
                }
            } else {
                this.pendingEvents.offer(logEvent);
            }
        }
    }
}
