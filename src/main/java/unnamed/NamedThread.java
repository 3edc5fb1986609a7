/*
 * Thread subclass that only passes on a target runnable and a thread name.
 */
package unnamed;

public final class NamedThread extends Thread {
    public NamedThread(Runnable target, String name) {
        super(target, name);
    }
}
