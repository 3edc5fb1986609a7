package unnamed;

/**
 * Combines receiving events with being released, so one object serves both roles.
 */
public interface DisposableObserverContract extends EventObserver, Releasable {
}
