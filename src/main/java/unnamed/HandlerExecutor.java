/*
 * Holds a four-thread fixed pool built with NamedThreadFactory, a lock object and a volatile main
 * Handler field that nothing in this class assigns. The static helper builds an asynchronous
 * Handler for a given Looper, using the public API where available, otherwise reflection,
 * otherwise a plain Handler.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HandlerExecutor extends yn1
{
    public final Object lock;

    public final ExecutorService executor;
    /**
     * Volatile, so a Handler stored by one thread is visible to others without holding lock.
     */
    public volatile Handler mainHandler;

    public HandlerExecutor() {
        lock = new Object();
        executor = Executors.newFixedThreadPool(4, new NamedThreadFactory());
    }

    public static Handler createHandler(final Looper looper) {
        // From API 28 the async factory method is public, so no reflection is needed.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        // Before API 28 the async Handler is only reachable through its hidden constructor
        try {
            return (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(looper, null, true);
        }
        catch (IllegalAccessException ex2) {}
        catch (InstantiationException ex3) {}
        catch (NoSuchMethodException ex4) {}
        catch (InvocationTargetException ex) {}
        // Any reflection failure falls back to an ordinary synchronous Handler on the same looper.
        return new Handler(looper);
    }
}
