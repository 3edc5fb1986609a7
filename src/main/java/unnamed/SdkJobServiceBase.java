/*
 * Runs the SDK policy job through the Android JobService callbacks. A start that carries the
 * IS_DELAY_FACTOR extra just executes the job config and finishes. Any other start first does
 * one-time policy manager setup and makes sure the policy job is registered or scheduled. It then
 * launches a provisioning stream on a background scheduler and returns true, so the job stays
 * running. The stream's observer is kept in jobSubscription so onStopJob can dispose it. The code
 * assumes this object is an SdkPolicyJobService, because it reads that type's policyManager.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PersistableBundle;

import com.samsung.android.service.health.base.sdkpolicy.SdkPolicyJobService;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class SdkJobServiceBase extends JobService {
    public static final String TAG = Logger.makeTag("JobServiceHelper");
    public LambdaObserver jobSubscription;

    @Override // android.app.job.JobService
    public final boolean onStartJob(JobParameters jobParameters) {
        StringBuilder builder = new StringBuilder();
        builder.append("onStartJob: ");
        // jobParameters may be null here; the log then shows null instead of a job id.
        builder.append(jobParameters == null ? null : Integer.valueOf(jobParameters.getJobId()));
        String message = builder.toString();
        String tag = TAG;
        Logger.log(tag, message);
        if (jobParameters != null) {
            PersistableBundle extras = jobParameters.getExtras();
            // The delayed job scheduled below sets this extra. Such starts execute the job config
            // directly and return false, which tells the system no work remains.
            if (extras != null && extras.getBoolean("IS_DELAY_FACTOR")) {
                JobConfig jobConfig = SdkPolicyJobService.jobInfo;
                Context baseContext = getBaseContext();
                Intrinsics.checkNotNullExpressionValue(baseContext, "baseContext");
                jobConfig.execute(baseContext);
                return false;
            }
        }
        SdkPolicyManager sdkPolicyManager = ((SdkPolicyJobService) this).policyManager;
        // policyManager must be set before any normal start; an unset value is reported as an
        // uninitialized property.
        if (sdkPolicyManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sdkPolicyManager");
            throw null;
        }
        // The flag is set before the setup chain is built. Setup therefore runs once per policy
        // manager, even if later starts arrive while it is still running.
        if (!sdkPolicyManager.initialized) {
            sdkPolicyManager.initialized = true;
            // Wraps the manager's provisioning and entity-registration tasks in a chain of
            // operators, which is then subscribed on ExecutorProvider.EXECUTOR.
            ProvisionTask provisionTask = new ProvisionTask(sdkPolicyManager, 1);
            ProvisionObservable provisionObservable = new ProvisionObservable(2, provisionTask);
            PolicySource policySource = new PolicySource(0, sdkPolicyManager);
            TaskDispatcher taskDispatcher = new TaskDispatcher(3, policySource);
            StreamSource provisionSource = (Object) provisionObservable instanceof FuseToStream ? ((FuseToStream) (Object) provisionObservable).fuseToStream() : new StreamAdapter(4, provisionObservable);
            ConcatMapper concatMapper = new ConcatMapper(provisionSource, taskDispatcher);
            PublisherWrapper publisherWrapper = new PublisherWrapper(concatMapper);
            Identity identity = Identity.INSTANCE;
            ErrorMapper errorMapper = new ErrorMapper(publisherWrapper, new OperatorWrapper(1, identity));
            OperatorWrapper operatorWrapper = new OperatorWrapper(2, new EntityRegistrationTask(sdkPolicyManager, 0));
            SequenceWrapper sequenceWrapper = new SequenceWrapper(5, new FlatMapOperator(errorMapper, operatorWrapper));
            TaskDispatcher taskDispatcher2 = new TaskDispatcher(0, sdkPolicyManager);
            Dispatcher dispatcher = Preconditions.DISPATCHER;
            SubscribeOperator subscribeOperator = new SubscribeOperator(sequenceWrapper, dispatcher, taskDispatcher2);
            TaskDispatcher taskDispatcher3 = new TaskDispatcher(1, sdkPolicyManager);
            SubscribeOperator subscribeOperator2 = new SubscribeOperator(subscribeOperator, dispatcher, taskDispatcher3);
            ExecutorService executorService = ExecutorProvider.EXECUTOR;
            Scheduler ioScheduler = Schedulers.IO;
            ExecutorScheduler executorScheduler = new ExecutorScheduler(executorService);
            ObservableSubscribeOn observableSubscribeOn = new ObservableSubscribeOn(subscribeOperator2, executorScheduler, 2);
            DefaultErrorObserver defaultErrorObserver = new DefaultErrorObserver();
            // The disposable of this setup chain is not kept; the default observer receives its
            // outcome.
            observableSubscribeOn.subscribe(defaultErrorObserver);
            String jobTag = JobConfig.TAG;
            Context context = sdkPolicyManager.context;
            SharedPreferences sharedPreferences = context.getSharedPreferences("key_job_Id", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
            // The stored job id reads as -1 when nothing has been saved yet.
            int storedJobId = sharedPreferences.getInt("key_job_id", -1);
            Intrinsics.checkNotNullParameter(context, "context");
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            boolean registered = false;
            // If the JobScheduler service is missing, registered stays false and the job goes on
            // to be registered.
            if (jobScheduler != null) {
                List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
                if (allPendingJobs != null && !allPendingJobs.isEmpty()) {
                    Iterator<JobInfo> iterator = allPendingJobs.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getId() == storedJobId) {
                            Logger.log(jobTag, "Job already registered");
                            registered = true;
                            break;
                        }
                    }
                }
            }
            // A still pending stored job is neither re-registered nor rescheduled.
            if (!registered) {
                JobConfig policyJob = SdkPolicyJobService.jobInfo;
                int jobId = policyJob.jobId;
                SharedPreferences jobPreferences = sdkPolicyManager.context.getSharedPreferences("key_job_Id", 0);
                Intrinsics.checkNotNullExpressionValue(jobPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
                // commit writes the id synchronously before scheduling, so a later start reads it
                // as the stored id.
                jobPreferences.edit().putInt("key_job_id", jobId).commit();
                Context context2 = sdkPolicyManager.context;
                Intrinsics.checkNotNullParameter(context2, "context");
                JobScheduler jobScheduler2 = context2.getSystemService(JobScheduler.class);
                String logTag = policyJob.logTag;
                int jobId2 = policyJob.jobId;
                // The pending check is repeated for the configured job id, because the stored id
                // read above may differ from it.
                boolean alreadyScheduled = false;
                if (jobScheduler2 != null) {
                    List<JobInfo> allPendingJobs2 = jobScheduler2.getAllPendingJobs();
                    if (allPendingJobs2 != null && !allPendingJobs2.isEmpty()) {
                        Iterator<JobInfo> iterator2 = allPendingJobs2.iterator();
                        while (iterator2.hasNext()) {
                            if (iterator2.next().getId() == jobId2) {
                                Logger.log(logTag, "Job already registered");
                                alreadyScheduled = true;
                                break;
                            }
                        }
                    }
                }
                if (!alreadyScheduled) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long lastRun = context2.getSharedPreferences("framework_state_sharedpreferences", 0).getLong(policyJob.lastRunKey, 0L);
                    long interval = policyJob.intervalMillis;
                    long delay = 0;
                    // Remaining time until one interval has passed since the last run.
                    if (currentTimeMillis >= lastRun && currentTimeMillis <= lastRun + interval) {
                        delay = (lastRun + interval) - currentTimeMillis;
                    }
                    // Example: lastRun 1000, interval 600 and now 1300 give delay 300. If now is
                    // before 1000 or after 1600, delay stays 0 and the job runs at once.
                    if (delay <= 0) {
                        policyJob.execute(context2);
                    } else {
                        Diagnostics.log(logTag, "Scheduled after " + delay + " millis");
                        JobScheduler jobScheduler3 = context2.getSystemService(JobScheduler.class);
                        if (jobScheduler3 != null) {
                            JobInfo.Builder jobBuilder = new JobInfo.Builder(jobId2, new ComponentName(context2, policyJob.className));
                            PersistableBundle persistableBundle = new PersistableBundle();
                            persistableBundle.putBoolean("IS_DELAY_FACTOR", true);
                            // The run window is centred on the due time. With delay 300 and
                            // interval 600, the minimum latency is 0 and the deadline is 600.
                            // Failures back off starting at one hour.
                            long halfInterval = interval / 2;
                            jobScheduler3.schedule(jobBuilder.setExtras(persistableBundle).setMinimumLatency(delay - halfInterval).setOverrideDeadline(halfInterval + delay).setBackoffCriteria(TimeUnit.HOURS.toMillis(1L), 1).build());
                        }
                    }
                }
            }
        }
        // Every start without the delay extra reaches this point, whether or not setup ran above.
        Cache cache = sdkPolicyManager.cache;
        // Dereferences cache so that a null cache fails here, not inside the stream.
        cache.getClass();
        CacheSource cacheSource = new CacheSource(cache);
        ProvisionTask provisionTask2 = new ProvisionTask(sdkPolicyManager, 0);
        SequenceWrapper sequenceWrapper2 = new SequenceWrapper(0, provisionTask2);
        ObservableSubscribeOn observableSubscribeOn2 = new ObservableSubscribeOn(cacheSource, sequenceWrapper2, 0);
        TimeUnit unit = TimeUnit.MINUTES;
        Scheduler scheduler2 = Schedulers.COMPUTATION;
        Preconditions.requireNonNull(unit, "unit is null");
        Preconditions.requireNonNull(scheduler2, "scheduler is null");
        // The work stream gets a minute-based timeout on the computation scheduler and is then
        // wrapped with retry(2L).
        ObservableTimeout observableTimeout = new ObservableTimeout(observableSubscribeOn2, unit, scheduler2);
        RetryStream retryStream = ((Object) observableTimeout instanceof FuseToStream ? ((FuseToStream) (Object) observableTimeout).fuseToStream() : new StreamAdapter(0, observableTimeout)).retry(2L);
        SequenceWrapper sequenceWrapper3 = new SequenceWrapper(2, retryStream);
        ExecutorScheduler cachedScheduler = SchedulerFactory.CACHED.getScheduler(SchedulerFactory.pool);
        ObservableSubscribeOn observeOn = new ObservableSubscribeOn(sequenceWrapper3, cachedScheduler, 2);
        // Both the success and error actions receive this service and jobParameters. The observer
        // is stored so onStopJob can cancel it.
        LambdaObserver lambdaObserver = new LambdaObserver(new StartJobAction(this, 1, jobParameters), new OperatorWrapper(6, new StopJobAction(this, 2, jobParameters)));
        observeOn.subscribe(lambdaObserver);
        this.jobSubscription = lambdaObserver;
        // Returning true tells the system the job continues asynchronously after this method
        // returns.
        return true;
    }

    @Override // android.app.job.JobService
    public final boolean onStopJob(JobParameters jobParameters) {
        Logger.log(TAG, "onStopJob");
        LambdaObserver lambdaObserver = this.jobSubscription;
        // Asks for a reschedule unless a subscription exists and is already disposed. The
        // subscription is then disposed in either case.
        boolean reschedule = !(lambdaObserver != null && lambdaObserver.isDisposed());
        LambdaObserver lambdaObserver2 = this.jobSubscription;
        if (lambdaObserver2 != null) {
            DisposableHelper.dispose(lambdaObserver2);
        }
        return reschedule;
    }
}
