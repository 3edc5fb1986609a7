/*
 * Holds one shared ProviderHelper, created when the interface is first initialized.
 */
package unnamed;

public interface ProviderHelperHolder {
    ProviderHelper INSTANCE = new ProviderHelper();
}
