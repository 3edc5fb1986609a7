/*
 * Turns an ItemSequence into a List, walking its iterator once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class IterableUtils extends SequenceUtilsBase {

    public static List toList(ItemSequence sequence) {
        Iterator it = sequence.iterator();
        // No items returns the shared empty instance, and one item returns a singleton list. An
        // ArrayList is built only for two or more.
        if (!it.hasNext()) {
            return EmptyItems.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return ListUtils.singletonListOf(next);
        }
        ArrayList arrayList = new ArrayList();

        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }
}
