/*
 * Slot array backed by an AtomicReferenceArray that grows when set writes past its end. get
 * returns null for an index past the end instead of throwing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableArray {
    /**
     * Volatile, so readers see the replacement array that set publishes.
     */
    private volatile AtomicReferenceArray array;

    public GrowableArray(final int capacity) {
        this.array = new AtomicReferenceArray(capacity);
    }

    public final int length() {
        return this.array.length();
    }

    public final Object get(final int index) {
        final AtomicReferenceArray array = this.array;
        return index < array.length() ? array.get(index) : null;
    }

    public final void set(final int index, final Slot slot) {
        AtomicReferenceArray array = this.array;
        final int length = array.length();
        if (index < length) {
            array.set(index, slot);
            return;
        }
        // Grows to double the length, or to index + 1 if that is larger. With length 4, index 5
        // gives capacity 6, which is below 8, so the size is 8; index 9 gives capacity 10, so the
        // size is 10.
        final int capacity = index + 1;
        int size = length * 2;
        if (capacity >= size) {
            size = capacity;
        }
        final AtomicReferenceArray array2 = new AtomicReferenceArray(size);
        // Existing slots are copied and the new slot written before the field is replaced, so
        // readers see either the old array or the filled new one.
        for (int i = 0; i < length; i++) {
            array2.set(i, array.get(i));
        }
        array2.set(index, slot);
        this.array = array2;
    }
}
