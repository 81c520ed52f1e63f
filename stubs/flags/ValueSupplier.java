// Stand-in for Google measurement's Supplier (SDK not served): only the members this project calls.
package flags;

public interface ValueSupplier {
    Object get();
}
