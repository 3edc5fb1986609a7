/*
 * Sequence holding a source m11 and a non-negative count; each iterator call returns a new
 * TakeIterator built from this object.
 */
package unnamed;

import java.util.Iterator;

public final class lr implements m11 {

    public final m11 a;

    public final int b;

    public lr(final m11 sequence, final int count) {
        super();
        ge.l(sequence, "sequence");
        this.a = sequence;
        this.b = count;
        // The check runs after both fields are set; for example, -1 throws with a message ending
        // "but was -1."
        if (count < 0) {
            throw new IllegalArgumentException(("count must be non-negative, but was " + this.b + '.').toString());
        }
    }

    @Override
    public final Iterator iterator() {
        return new TakeIterator(this);
    }
}
