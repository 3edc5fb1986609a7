/*
 * Holds the state of a suspended Sdk.collect call between suspensions. invokeSuspend stores the
 * resumed result, sets the high bit of labelState and calls Sdk.collect again with this object as
 * its continuation.
 */
package unnamed;

/**
 * Continuation state for the suspending {@link Sdk#collect} call.
 */
public final class SuspendContinuation extends ContinuationBase {

    public SuspendContinuation(Resumable continuation) {
        super(continuation);
    }

    public SuspendIterator sharedFlow;
    public int labelState;
    public MessageChannel channel;
    public ValueCollector repository;
    public Object result;
    public boolean wasCancelled;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelState |= 0x80000000;
        return Sdk.collect(null, null, false, this);
    }

}
