/*
 * Defines two shared posture constants, FLAT and HALF_OPENED, whose string form is just the label
 * given at construction.
 */
package unnamed;

public final class OpenState {
    public static final OpenState FLAT = new OpenState("FLAT");
    public static final OpenState HALF_OPENED = new OpenState("HALF_OPENED");
    public final String label;

    public OpenState(String str) {
        this.label = str;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
