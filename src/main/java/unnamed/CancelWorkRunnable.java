/*
 * Hands each listener in the list the executor's a value, then passes the work specs, database and
 * the same listener list to rz0.b.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public final class CancelWorkRunnable implements Runnable {

    public final rn1 taskExecutor;
    public final List<gz0> listeners;
    public final ci workSpecs;
    public final WorkDatabase database;

    public CancelWorkRunnable(
            List<gz0> listeners,
            rn1 taskExecutor,
            ci workSpecs,
            WorkDatabase database) {

        this.listeners = listeners;
        this.taskExecutor = taskExecutor;
        this.workSpecs = workSpecs;
        this.database = database;
    }

    public final void run() {
        for (gz0 listener : listeners) {
            listener.a(taskExecutor.a);
        }
        // This runs only after every listener has been called, so each one has seen the executor
        // value first.
        rz0.b(workSpecs, database, listeners);
    }
}
