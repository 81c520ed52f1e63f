/*
 * Supplies DataWriter instances on demand.
 */
package ads;

public interface WriterFactory {
    DataWriter createWriter();
}
