/*
 * Merges single Element values and the collections that Element inputs supply into one set. The
 * set is built again on each get(), so it reflects the inputs' current values.
 */
package ads;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A set made from single-element inputs and collection inputs, read afresh on each get(). */
public class ElementLists {
    public final List<Element> inputs;
    public final List<Element> collections;

    public ElementLists(List<Element> inputs, List<Element> collections) {
        this.inputs = inputs;
        this.collections = collections;
    }

    public Set<Object> get() {
        // LinkedHashSet drops duplicates and keeps first-seen order: the single values come first,
        // then the collection members.
        Set<Object> set = new LinkedHashSet<>();
        for (Element input : inputs) {
            set.add(input.get());
        }
        for (Element collection : collections) {
            // Each collection input must supply a Collection, or this cast throws
            // ClassCastException.
            set.addAll((Collection<?>) collection.get());
        }
        return set;
    }
}
