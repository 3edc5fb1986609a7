/*
 * Abstract callback whose subclasses supply one no-argument action, run through execute.
 */
package unnamed;

public abstract class ActionCallback {
    public abstract void execute();
}
