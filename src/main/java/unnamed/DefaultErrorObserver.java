/*
 * Completion observer that keeps its upstream Releasable in the inherited AtomicReference through
 * DisposalHelper. On completion or error it marks itself disposed, and on error it wraps the
 * throwable in OnErrorNotImplementedException and passes it to CommonUtils.reportError.
 */
package unnamed;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

public final class DefaultErrorObserver extends AtomicReference implements CompletionObserver, Releasable {


    @Override
    public final void onComplete() {
        // lazySet stores the disposed marker without releasing the held upstream, since a terminal
        // event means the upstream is already finished.
        lazySet(DisposalHelper.DISPOSED);
    }

    @Override
    public final void onError(Throwable throwable) {
        lazySet(DisposalHelper.DISPOSED);
        OnErrorNotImplementedException notImplementedException = new OnErrorNotImplementedException(throwable);
        CommonUtils.reportError(notImplementedException);
    }

    @Override
    public final void onSubscribe(Releasable disposable) {
        DisposalHelper.set(this, disposable);
    }

    @Override
    public final void dispose() {
        DisposalHelper.dispose(this);
    }
}
