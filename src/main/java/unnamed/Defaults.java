/*
 * Holds a single DisplayHelper, created once when the interface is initialized.
 */
package unnamed;

public interface Defaults {
    DisplayHelper DEFAULT_INSTANCE = new DisplayHelper();
}
