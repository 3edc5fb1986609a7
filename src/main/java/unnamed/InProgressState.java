/*
 * A CornerTreatment subtype whose only own behaviour is printing IN_PROGRESS.
 */
package unnamed;

public final class InProgressState extends CornerTreatment {
    @Override
    public final String toString() {
        return "IN_PROGRESS";
    }
}
