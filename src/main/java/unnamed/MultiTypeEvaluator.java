/*
 * An Android TypeEvaluator that interpolates three kinds of values by type: 0 for float arrays, 1
 * for Rects, and any other value for nq0 arrays. When cachedValue is set it is filled and returned
 * instead of a new object, so successive results share one instance and a caller must copy it to
 * keep it.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public final class MultiTypeEvaluator implements TypeEvaluator {
    public final int type;
    public Object cachedValue;

    public MultiTypeEvaluator(int type) {
        this.type = type;
    }

    public MultiTypeEvaluator(int type, Object cachedValue) {
        this.type = type;
        this.cachedValue = cachedValue;
    }

    
    public final Object evaluate(float f, Object startValue, Object endValue) {
        switch (type) {
            case 0:
                // float arrays
                float[] startF = (float[]) startValue;
                float[] endF = (float[]) endValue;
                float[] resultF = (float[]) cachedValue;
                if (resultF == null) {
                    resultF = new float[startF.length];
                }
                // The loop length comes from the result array. With a cached array, start and end
                // must each have at least that many entries.
                int m = resultF.length;

                for (int j = 0; j < m; ++j) {
                    float start = startF[j];
                    resultF[j] = c11.j(endF[j], start, f, start);
                }
                return resultF;

            case 1:
                // Rect bounds
                Rect startR = (Rect) startValue;
                Rect endR = (Rect) endValue;

                // The int cast truncates toward zero. For left moving from 0 to 100 at f = 0.25,
                // the result is 25. From 0 to 10 at f = 0.33, 3.3 becomes 3.
                int left = startR.left + (int) ((endR.left - startR.left) * f);
                int top = startR.top + (int) ((endR.top - startR.top) * f);
                int right = startR.right + (int) ((endR.right - startR.right) * f);
                int bottom = startR.bottom + (int) ((endR.bottom - startR.bottom) * f);

                Rect result;
                if (cachedValue == null) {
                    result = new Rect(left, top, right, bottom);
                } else {
                    ((Rect) cachedValue).set(left, top, right, bottom);
                    result = (Rect) cachedValue;
                }
                return result;

            default:
                // path data nodes
                nq0[] startV = (nq0[]) startValue;
                nq0[] endV = (nq0[]) endValue;
                // Start and end must pass LogFileUtil.b, or no result is produced.
                if (!LogFileUtil.b(startV, endV)) {
                    throw new IllegalArgumentException("Can't interpolate between" +
                            " two incompatible pathData");
                }

                // The cache is rebuilt from the start nodes only when it fails the same check
                // against them. Otherwise the existing nodes are overwritten in place.
                if (!LogFileUtil.b((nq0[]) cachedValue, startV)) {
                    cachedValue = LogFileUtil.n(startV);
                }
                for (int i = 0; i < startV.length; i++) {
                    nq0 node = ((nq0[]) cachedValue)[i];
                    nq0 startNode = startV[i];
                    nq0 endNode = endV[i];
                    node.a = startNode.a;
                    for (int k = 0; k < startNode.b.length; k++) {
                        // A linear blend, start*(1-f) + end*f. A start of 2, an end of 6 and f =
                        // 0.5 give 1 + 3 = 4.
                        float startPart = (1.0f - f) * startNode.b[k];
                        node.b[k] = endNode.b[k] * f + startPart;
                    }
                }
                return (nq0[]) cachedValue;
        }
    }
}
