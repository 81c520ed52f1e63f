/*
 * Supplies DataReader instances on demand.
 */
package ads;

public interface ReaderFactory {
    DataReader createReader();
}
