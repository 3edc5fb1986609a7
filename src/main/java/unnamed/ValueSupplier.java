package unnamed;

/**
 * Supplier interface with one method, getValue, which returns an untyped Object.
 */
public interface ValueSupplier extends SupplierBase {
    Object getValue();
}
