package unnamed;

/**
 * Constants holder that adds DEFAULT_FLAGS, set to zero in a static initializer.
 */
public abstract class BaseConstants extends ConstantsBase {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
