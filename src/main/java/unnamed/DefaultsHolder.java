package unnamed;

/**
 * Holds one shared DefaultsImpl instance, created when the class is initialized.
 */
public abstract class DefaultsHolder {
    public static final DefaultsImpl DEFAULT = new DefaultsImpl();
}
