/*
 * Base for one-argument functions; toString shows the simple class name and the identity hash in
 * hex.
 */
package unnamed;

public abstract class Mapper
{
    public abstract Object apply(Object item);

    @Override
    public final String toString() {
        return this.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
