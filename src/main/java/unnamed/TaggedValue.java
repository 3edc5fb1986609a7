/*
 * Pairs an ItemDefinition with an arbitrary payload, and toString shows only the item, never the
 * payload.
 */
package unnamed;

public final class TaggedValue<T> {
    public final ItemDefinition item;
    public final Object payload;

    public TaggedValue(ItemDefinition itemDefinition, Object payload) {
        this.item = itemDefinition;
        this.payload = payload;
    }

    @Override
    public final String toString() {
        return this.item.toString();
    }
}
