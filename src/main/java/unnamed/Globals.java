/*
 * Holds a single SharedHelper instance created when the class loads.
 */
package unnamed;

public abstract class Globals {
    public static final SharedHelper sharedHelper = new SharedHelper();
}
