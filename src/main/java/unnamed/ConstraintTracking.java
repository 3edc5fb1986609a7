package unnamed;

/**
 * Starts constraint tracking for a work item on a dispatcher.
 */
public abstract class ConstraintTracking {
    public static final String TAG = WorkLogger.tagWithPrefix("WorkConstraintsTracker");

    /**
     * Starts listening for the constraints of {@code spec} and returns the job that runs the tracking.
     */
    public static final TrackingJob startConstraintTracking(
            ConstraintsTracker tracker,
            WorkDescriptor spec,
            TaskDispatcher dispatcher,
            ConstraintsListener listener
    ) {
        // The returned job is the one the scope is built on, so the caller holds the handle of the
        // launched tracking block.
        final TrackingJob job = Sdk.createJob();
        Utils.launch(RuntimeUtils.asCoroutineScope(Sdk.createScope(dispatcher, job)),
                new ConstraintsTrackingBlock(tracker, spec, listener, null));
        return job;
    }
}
