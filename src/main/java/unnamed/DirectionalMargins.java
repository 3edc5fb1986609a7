package unnamed;

/**
 * Horizontal margins resolved from start and end values according to the layout direction.
 */
public final class DirectionalMargins {

    /**
     * The resolved left margin.
     */
    public int left;

    /**
     * The resolved right margin.
     */
    public int right;

    /**
     * The start value last passed to {@link #setRelative(int, int)}.
     */
    public int rawLeft;

    /**
     * The end value last passed to {@link #setRelative(int, int)}.
     */
    public int rawRight;

    public int start;

    public int end;

    /**
     * True once {@link #setRelative(int, int)} has been called.
     */
    public boolean hasRelative;

    /**
     * True if the layout direction is right-to-left.
     */
    public boolean isRtl;

    /**
     * Sets the relative margins. In left-to-right layouts {@code start} goes to the left and
     * {@code end} to the right; in right-to-left layouts the other way round. A value of
     * {@link Integer#MIN_VALUE} leaves that side unchanged.
     *
     * @param start the start margin
     * @param end the end margin
     */
    public final void setRelative(int start, int end) {
        // rawLeft and rawRight keep the arguments as given, MIN_VALUE included, whatever the
        // direction; only left and right are resolved.
        rawLeft = start;
        rawRight = end;
        hasRelative = true;
        // isRtl is read now, so changing it later does not re-resolve left and right. E.g. with
        // isRtl, start=8 and end=MIN_VALUE set right to 8 and keep left.
        if (isRtl) {
            if (end != Integer.MIN_VALUE) {
                left = end;
            }
            if (start != Integer.MIN_VALUE) {
                right = start;
            }
        } else {
            if (start != Integer.MIN_VALUE) {
                left = start;
            }
            if (end != Integer.MIN_VALUE) {
                right = end;
            }
        }
    }

}
