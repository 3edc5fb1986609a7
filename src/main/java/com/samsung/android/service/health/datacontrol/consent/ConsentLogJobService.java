/*
 * JobScheduler service that, when its network job runs, starts the injected PlatformConsentLogger
 * upload and calls jobFinished without reschedule only once that upload completes.
 */
package com.samsung.android.service.health.datacontrol.consent;

import android.app.job.JobParameters;
import android.util.Log;

public class ConsentLogJobService extends Hilt_ConsentLogJobService {
    public PlatformConsentLogger consentLogger;

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("ConsentLogJobService", "Job Scheduled");
        consentLogger.upload().doOnComplete(() -> {
            jobFinished(params, false);
        }).subscribe();
        // Returning true keeps the job open until jobFinished; onStopJob also returns true, asking
        // the system to reschedule a job it stops early.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
