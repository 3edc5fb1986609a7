/*
 * Weak reference to a TrackedTarget that also keeps a strong tag object, so the tag remains
 * available after the referent is cleared.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class WeakReferenceWithTag extends WeakReference {
    public final Object tag;

    public WeakReferenceWithTag(TrackedTarget trackedTarget, Object obj) {
        super(trackedTarget);
        Intrinsics.checkNotNullParameter(trackedTarget, "referent");
        this.tag = obj;
    }
}
