/*
 * Interface holding a shared IndexedProvider constant built with the argument 11.
 */
package unnamed;

public interface ConfigHolder {
    IndexedProvider defaultConfig = new IndexedProvider(11);
}
