/*
 * Builds a rounded corner as a 90-degree arc whose radius is the product of the two float
 * arguments, starting on the left edge.
 */
package unnamed;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class ArcCornerTreatment extends CornerTreatment {
    @Override
    public final void getCornerPath(float f, float f2, ShapePath shapePath) {
        shapePath.reset(0.0f, f2 * f, 180.0f, 90.0f);
        // The arc's bounding box is twice the radius on each side; for example 0.5 and 16 give
        // radius 8 and a 16 by 16 box.
        float f3 = f2 * 2.0f * f;
        shapePath.addArc(0.0f, 0.0f, f3, f3, 180.0f, 90.0f);
    }
}
