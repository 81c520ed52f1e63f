/*
 * A Creator that returns a new, empty ArrayList with capacity 2 on every create call.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class ListSupplier<V> implements Serializable, Creator {
	public ListSupplier() {
		super();
	}

	@Override
	public final Object create() {
		return new ArrayList(2);
	}
}
