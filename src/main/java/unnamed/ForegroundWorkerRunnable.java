/*
 * Moves a running work item to the foreground. It checks that the work still exists and is
 * unfinished, records the foreground info with the task executor, then starts the notify service
 * intent. The outcome is reported only through resultFuture. The future is completed with null on
 * success, or when it already holds a StoppedWork value. It is completed with the thrown error on
 * any failure.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class ForegroundWorkerRunnable implements Runnable {
    public final WorkManagerImpl workManager;
    public final SettableFuture resultFuture;
    public final UUID workId;
    public final ForegroundInfo foregroundInfo;
    public final Context context;

    public ForegroundWorkerRunnable(WorkManagerImpl workManagerImpl, SettableFuture settableFuture, UUID uuid, ForegroundInfo foregroundInfo, Context context) {

        this.workManager = workManagerImpl;
        this.resultFuture = settableFuture;
        this.workId = uuid;
        this.foregroundInfo = foregroundInfo;
        this.context = context;
    }

    @Override 
    public final void run() {
        try {
            if (!(this.resultFuture.value instanceof StoppedWork)) {
                String workIdString = this.workId.toString();
                WorkSpec workSpec = this.workManager.workDatabase.getWorkSpec(workIdString);
                // A missing or finished work spec means the call came too late. The exception is
                // caught below and set on the future.
                if (workSpec == null || StateUtils.isFinished(workSpec.state)) {
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                }
                ((WorkForegroundUpdater) this.workManager.taskExecutor).setForeground(workIdString, this.foregroundInfo);
                Intent createNotifyIntent = ForegroundIntents.createNotifyIntent(this.context, ParcelWriter.generationalId(workSpec), this.foregroundInfo);
                this.context.startService(createNotifyIntent);
            }
            this.resultFuture.set(null);
        } catch (Throwable error) {
            this.resultFuture.setException(error);
        }
    }
}
