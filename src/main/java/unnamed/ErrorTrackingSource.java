package unnamed;

import java.io.IOException;

/**
 * Forwards reads to a delegate and records any {@link IOException} in the tracker.
 */
public final class ErrorTrackingSource extends DelegatingSource {

    public final ErrorTracker tracker;

    /**
     * Create a new source which delegates calls to {@code delegate}.
     *
     * @param tracker receives the failure of a read.
     * @param delegate the source to delegate to.
     */
    public ErrorTrackingSource(ErrorTracker tracker, ByteSource delegate) {
        super(delegate);
        this.tracker = tracker;
    }

    /**
     * Only an IOException is stored in tracker.error, and the exception is always rethrown
     * unchanged. A later failure overwrites an earlier one.
     */
    @Override
    public final long read(DataBuffer sink, long byteCount) {
        try {
            return super.read(sink, byteCount);
        } catch (Exception e) {
            // The delegate may throw an IOException without declaring it.
            if (e instanceof IOException) {
                tracker.error = (IOException) e;
            }
            throw e;
        }
    }

}
