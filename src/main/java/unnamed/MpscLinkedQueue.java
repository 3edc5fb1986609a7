/*
 * A single class whose int kind decides which of several unrelated roles it plays, with primary
 * and secondary cast differently per role. Kind 8 is a linked queue. primary holds the producer
 * end and secondary the consumer end, both AtomicReferences to ej0 nodes. Kind 7 prepares an HTTP
 * GET connection. Kind 1 holds parallel int and float arrays. Kind 0 holds a TaggedValue with a
 * throwable. Kind 3 supplies a toString. Calling a method built for another role fails with
 * ClassCastException, so callers must match methods to kind.
 */
package unnamed;

import android.content.Context;

import androidx.transition.Transition;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class MpscLinkedQueue implements kc, fm0, y61 {
    public final int kind;
    public Object primary;
    public Object secondary;

    
    public MpscLinkedQueue(Object secondary, int kind, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    
    /**
     * Only kind 8 gets fields here. Any other kind leaves both fields null.
     */
    public MpscLinkedQueue(int switch_field) {
        kind = switch_field;
        if (kind != 8) {
            return;
        }
        primary = new AtomicReference<>();
        secondary = new AtomicReference<>();
        // Both ends start at one empty stub node, so the queue is empty exactly while both
        // references point to the same node.
        ej0 stub = new ej0();
        ((AtomicReference) secondary).lazySet(stub);
        ej0 prev2 = (ej0) ((AtomicReference) primary).getAndSet(stub);
    }

    
    public MpscLinkedQueue(Context context) {
        kind = 7;
        this.primary = null;
        try {
            String EPL = iw0.a;
            // The connection is configured here but not opened for reading, so a caller must
            // connect and read it.
            String urlStr = "https://api.example".concat("/v2/common/authtoken");

            URL url = new URL(urlStr);
            this.secondary = new lg();
            primary = (HttpURLConnection) url.openConnection();
            ((HttpURLConnection) primary).setRequestMethod("GET");
            ((HttpURLConnection) primary).setRequestProperty("Content-Type", "application/json");
            ((HttpURLConnection) primary).setRequestProperty("Accept", "application/json");
            // the token itself is not written to the log
            hm0.h("getJwtAuth(): requested");
            ((HttpURLConnection) primary).setRequestProperty("Authorization", iw0.e(context));

            ((HttpURLConnection) primary).setConnectTimeout(2000);
            ((HttpURLConnection) primary).setReadTimeout(2000);
            ((HttpURLConnection) primary).setDoInput(true);

        } catch (IOException e) {
            // Failures are only logged. primary stays null if openConnection failed, or holds a
            // partly configured connection if a later step threw.
            hm0.i( e + " constructor?");
        }
    }

    
    public MpscLinkedQueue(int valueToAppend1, int valueToAppend2) {
        kind = 1;
        // Two values placed at fractions 0 and 1.
        primary = new int[] { valueToAppend1, valueToAppend2 };
        secondary = new float[] { 0f, 1f };
    }

    public MpscLinkedQueue(int valueToAppend1, int valueToAppend2, int valueToAppend3) {
        kind = 1;
        primary = new int[] { valueToAppend1, valueToAppend2, valueToAppend3 };
        // Three values evenly spaced at 0, 0.5 and 1.
        secondary = new float[] { 0f, 0.5f, 1f };
    }

    
    public MpscLinkedQueue(ArrayList<Integer> positions, ArrayList<Float> values) {
        kind = 1;
        // Sizes come from positions. A shorter values list throws IndexOutOfBoundsException, and a
        // null element throws NullPointerException on unboxing.
        int length = positions.size();
        primary = new int[length];
        secondary = new float[length];
        for (int i = 0; i < length; i++) {
            ((int[]) primary)[i] = positions.get(i);
            ((float[]) secondary)[i] = values.get(i);
        }
    }

    
    public MpscLinkedQueue(TaggedValue x, Throwable throwable) {
        kind = 0;
        this.primary = x;
        this.secondary = throwable;
    }

    public final void h() {
        ((Transition) primary).cancel();
    }

    /**
     * Polls until g returns null or isEmpty reports empty.
     */
    public final void clear() {
        while (g() != null && !isEmpty()) {
        }
    }

    /**
     * For kind 3, primary is a list of strings and secondary names the class. Two entries a and b
     * on a Foo give "Foo{a, b}".
     */
    public final String toString() {
        switch (kind) {
            case 3:
                StringBuilder stringBuilder = new StringBuilder(100);
                stringBuilder.append(secondary.getClass().getSimpleName());
                stringBuilder.append('{');

                int length = ((List<String>) primary).size();
                for (int i = 0; i < length; i++) {
                    stringBuilder.append(((List<String>) primary).get(i));
                    if (i < length - 1) {
                        stringBuilder.append(", ");
                    }
                }
                stringBuilder.append('}');
                return stringBuilder.toString();
        }
        return super.toString();
    }

    /**
     * Calls primary's no-arg constructor. An exception thrown inside the constructor is rethrown
     * wrapped with that cause instead of the reflection wrapper.
     */
    public final Object f() {
        try {
            return ((Constructor<?>) primary).newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + primary + " with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke " + primary + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public final boolean isEmpty() {
        return ((AtomicReference) secondary).get() == ((AtomicReference) primary).get();
    }

    /**
     * Multi-producer offer. getAndSet claims the producer slot atomically, then the previous node
     * is linked forward. Between those two steps a consumer can see the producer moved while the
     * link is still missing.
     */
    public final boolean j(Object value) {
        if (value == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        ej0 nextNode = new ej0();
        nextNode.j = value;
        ej0 prevNode = (ej0) ((AtomicReference) primary).getAndSet(nextNode);
        prevNode.lazySet(nextNode);
        return true;
    }

    /**
     * Polls from the consumer end. Since tail is moved with lazySet and no compare-and-set, only
     * one thread may call g at a time.
     */
    public final Object g() {
        AtomicReference tail = (AtomicReference) secondary;
        ej0 currNode = (ej0) ((AtomicReference) tail).get();
        ej0 nextNode = (ej0) currNode.get();
        if (nextNode != null) {
            Object valueToRet = nextNode.j;
            // The node becomes the new stub, so clearing its value stops the queue from holding
            // the returned element.
            nextNode.j = null;
            ((AtomicReference) tail).lazySet(nextNode);
            return valueToRet;
        }
        // No next link and the producer points here too, so the queue is truly empty.
        if (currNode == ((AtomicReference) primary).get()) {
            return null;
        }
        // A producer has swapped the producer reference but not yet linked its node, so spin until
        // the link appears.
        do {
            nextNode = (ej0) currNode.get();
        } while (nextNode == null);
        Object valueToRet = nextNode.j;
        nextNode.j = null;
        ((AtomicReference) tail).lazySet(nextNode);
        return valueToRet;
    }
}
