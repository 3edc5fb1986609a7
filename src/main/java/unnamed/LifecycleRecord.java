package unnamed;

/**
 * Mutable record of an id, an owning HostedComponent, four size values, a retained flag, and
 * target and current lifecycle states. The two-argument constructor leaves retained false. The
 * three-argument one sets it true and uses the marker only to choose that overload. Both start in
 * the RESUMED state. No constructor sets the sizes, so they start at zero, and the no-argument
 * constructor leaves every field at its default.
 */
public final class LifecycleRecord {
    public int initialSize;
    public int currentSize;
    public int minSize;
    public int maxSize;
    public int id;
    public HostedComponent owner;
    public boolean retained;
    public LifecycleState targetState;
    public LifecycleState currentState;

    public LifecycleRecord(final int id, final HostedComponent owner) {
        this.id = id;
        this.owner = owner;
        this.retained = false;
        this.targetState = LifecycleState.RESUMED;
        this.currentState = LifecycleState.RESUMED;
    }

    public LifecycleRecord(final int id, final HostedComponent owner, final int marker) {
        this.id = id;
        this.owner = owner;
        this.retained = true;
        this.targetState = LifecycleState.RESUMED;
        this.currentState = LifecycleState.RESUMED;
    }

    public LifecycleRecord() {
    }
}
