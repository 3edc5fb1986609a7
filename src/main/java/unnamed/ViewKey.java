/*
 * Pairs a FloatingActionButton with a Key. Equality and hashing use only the key, so ViewKeys for
 * different buttons with equal keys match each other in maps and sets.
 */
package unnamed;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ViewKey {
    public final FloatingActionButton view;
    public final Key key;

    public ViewKey(final FloatingActionButton view, final Key key) {
        this.view = view;
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ViewKey) && ((ViewKey) obj).key.equals(this.key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
