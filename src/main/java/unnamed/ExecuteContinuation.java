/*
 * Continuation that records a resumed result and re-enters its owner's handle method with itself.
 */
package unnamed;

public final class ExecuteContinuation extends SuspendContinuation {
    public Object result;
    public int label;
    public final SuspendingHandler owner;

    public ExecuteContinuation(SuspendingHandler owner, CallerContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before handing control back, keeping the lower bits as they
        // were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handle(null, this);
    }
}
