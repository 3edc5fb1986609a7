package unnamed;

/**
 * Mutable date holder that starts at year 1900, month 1, day 1, disabled.
 */
public final class DateState {
    public int year = 1900;
    public int month = 1;
    public int day = 1;
    public boolean enabled = false;

    public DateState(int variant) {
    }
}
