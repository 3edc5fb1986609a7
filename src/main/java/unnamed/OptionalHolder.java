package unnamed;

/**
 * Holds a nullable Value; isEmpty reports whether it is unset.
 */
public final class OptionalHolder {
    public Value value;

    public final boolean isEmpty() {
        return this.value == null;
    }
}
