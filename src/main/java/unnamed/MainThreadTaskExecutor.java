/*
 * Lazily creates one process-wide executor and reports whether the caller runs on the main thread.
 * Its HandlerExecutor posts runnables to the main looper.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadTaskExecutor extends yn1 {
    public static volatile MainThreadTaskExecutor sInstance;
    public HandlerExecutor mTaskQueue;
    public static final SentinelPool sDefaultTaskExecutor = new SentinelPool(1);

    public static MainThreadTaskExecutor getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        // The volatile field plus a second null check under the class lock make concurrent first
        // calls settle on one instance.
        synchronized (MainThreadTaskExecutor.class) {
            if (sInstance == null) {
                MainThreadTaskExecutor mainThreadTaskExecutor = new MainThreadTaskExecutor();
                // The queue is set before sInstance is published, so a reader of sInstance never
                // finds it without one.
                mainThreadTaskExecutor.mTaskQueue = new HandlerExecutor();
                sInstance = mainThreadTaskExecutor;
            }
        }
        return sInstance;
    }

    public final boolean isMainThread() {
        this.mTaskQueue.getClass();
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final void postToMainThread(Runnable runnable) {
        HandlerExecutor handlerExecutor = this.mTaskQueue;
        // The main-thread handler is also created lazily, double-checked under the executor's own
        // lock.
        if (handlerExecutor.mainHandler == null) {
            synchronized (handlerExecutor.lock) {
                if (handlerExecutor.mainHandler == null) {
                    handlerExecutor.mainHandler = HandlerExecutor.createHandler(Looper.getMainLooper());
                }
            }
        }
        handlerExecutor.mainHandler.post(runnable);
    }
}
