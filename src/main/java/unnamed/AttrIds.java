/*
 * Two shared static arrays of fixed integer ids, one with two entries and one with seven.
 */
package unnamed;

public abstract class AttrIds {
    public static final int[] fontAttrs = {2130903640, 2130904051};
    public static final int[] textAppearanceAttrs = {16842931, 2130903650, 2130903651, 2130903652, 2130903701, 2130903711, 2130903712};
}
