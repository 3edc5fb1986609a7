/*
 * Abstract task base that exposes a default state constant of zero.
 */
package unnamed;

public abstract class BaseTask extends SourceObservable {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    protected BaseTask() {
        super(null);
    }
}
