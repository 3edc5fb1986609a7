/*
 * Abstract base that requires an upstream source, checked with the message "source is null".
 */
package unnamed;

public abstract class SourceObservable extends BaseSource {
    public final BaseSource source;

    public SourceObservable(BaseSource source) {
        Preconditions.checkNotNull(source, "source is null");
        this.source = source;
    }
}
