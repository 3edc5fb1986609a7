/*
 * Serves as a base for context elements that carry their own key, handing lookup, combination and
 * key removal to KotlinHelpers.
 */
package unnamed;

public abstract class KeyedElement implements Element {
    public final ElementKey key;

    public KeyedElement(ElementKey key) {
        this.key = key;
    }

    @Override
    public final ElementKey getKey() {
        return this.key;
    }

    @Override
    public Element get(ElementKey elementKey) {
        return KotlinHelpers.get(this, elementKey);
    }

    @Override
    public final Context2 plus(Context2 context2) {
        return KotlinHelpers.plus(this, context2);
    }

    @Override
    public final Object fold(Object initial, PairFunction operation) {
        // A lone element folds in one step: the operation runs once on the initial value and this
        // element.
        return operation.invoke(initial, this);
    }

    @Override
    public Context2 minusKey(ElementKey elementKey) {
        return KotlinHelpers.minusKey(this, elementKey);
    }
}
