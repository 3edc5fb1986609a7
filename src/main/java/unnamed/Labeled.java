/*
 * Declares one method that returns a string label for an implementing object.
 */
package unnamed;

public interface Labeled {
    String label();
}
