/*
 * Draws a shadow band along an elliptical arc. draw reads the angles and bounds from the
 * ArcShadowState, then fills the static colour and stop arrays shared through ShadowPaints. From
 * those it builds a radial gradient that fades over the outer i pixels of the radius, and paints
 * the arc under the given matrix inside a save/restore pair.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ArcShadowDrawable extends ArcShadowBase {
    public final ArcShadowState state;

    public ArcShadowDrawable(ArcShadowState arcShadowState) {
        this.state = arcShadowState;
    }

    @Override
    public final void draw(Matrix matrix, ShadowPaints shadowPaints, int i, Canvas canvas) {
        ShadowPaints shadowPaints2 = shadowPaints;
        ArcShadowState arcShadowState = this.state;
        float f = arcShadowState.startAngle;
        float f2 = arcShadowState.sweepAngle;
        RectF rectF = new RectF(arcShadowState.left, arcShadowState.top, arcShadowState.right, arcShadowState.bottom);
        // A negative sweep reverses the colour order and skips both the wedge path and the outward
        // inset.
        boolean z = f2 < 0.0f;
        int[] iArr = ShadowPaints.colors;
        if (z) {
            iArr[0] = 0;
            iArr[1] = shadowPaints2.endColor;
            iArr[2] = shadowPaints2.midColor;
            iArr[3] = shadowPaints2.startColor;
        } else {
            shadowPaints2.path.rewind();
            shadowPaints2.path.moveTo(rectF.centerX(), rectF.centerY());
            shadowPaints2.path.arcTo(rectF, f, f2);
            shadowPaints2.path.close();
            // A negative inset grows the bounds by i on every side, so the gradient reaches i past
            // the arc.
            float f3 = -i;
            rectF.inset(f3, f3);
            iArr[0] = 0;
            iArr[1] = shadowPaints2.startColor;
            iArr[2] = shadowPaints2.midColor;
            iArr[3] = shadowPaints2.endColor;
        }
        float width = rectF.width() / 2.0f;
        if (width <= 0.0f) {
            return;
        }
        // The fade starts at this fraction of the radius. For example, radius 20 and i 4 give
        // stops 0.8 and 0.9.
        float f4 = 1.0f - (i / width);
        float[] fArr = ShadowPaints.stops;
        fArr[1] = f4;
        fArr[2] = ((1.0f - f4) / 2.0f) + f4;
        RadialGradient radialGradient = new RadialGradient(rectF.centerX(), rectF.centerY(), width, iArr, ShadowPaints.stops, Shader.TileMode.CLAMP);
        shadowPaints2.paint.setShader(radialGradient);
        canvas.save();
        canvas.concat(matrix);
        // Scaling y by height/width stretches the circular gradient to the ellipse of the bounds.
        canvas.scale(1.0f, rectF.height() / rectF.width());
        if (!z) {
            canvas.clipPath(shadowPaints2.path, Region.Op.DIFFERENCE);
            canvas.drawPath(shadowPaints2.path, shadowPaints2.shadowPaint);
        }
        canvas.drawArc(rectF, f, f2, true, shadowPaints2.paint);
        canvas.restore();
    }
}
