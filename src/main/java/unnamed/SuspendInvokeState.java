/*
 * A continuation frame: resuming through k stores the result, sets the sign bit of labelBits, and
 * re-enters suspendFunction.a with this frame.
 */
package unnamed;

public final class SuspendInvokeState extends nk {
    public final en1 suspendFunction;
    public Object result;
    public ux0 continuation;
    public int labelBits;

    public SuspendInvokeState(en1 suspendFunction, mk completion) {
        super(completion);
        this.suspendFunction = suspendFunction;
    }

    public final Object k(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.suspendFunction.a(null, this);
    }
}
