/*
 * Interface exposing Defaults.DEFAULT as DEFAULT to any implementing type.
 */
package unnamed;

public interface ServiceConstants {

    Defaults DEFAULT =
        Defaults.DEFAULT;
}
