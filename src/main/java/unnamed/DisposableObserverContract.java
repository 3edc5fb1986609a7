/*
 * Combines the RxJava Observer and Disposable contracts into one type.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public interface DisposableObserverContract extends Observer, Disposable {
}
