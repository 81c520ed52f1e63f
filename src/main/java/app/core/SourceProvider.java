/*
 * A Supplier that calls source.getSource() on every call; getOptions returns that same value typed
 * as AdOptions.
 */
package app.core;

import java.util.function.Supplier;

public final class SourceProvider implements Supplier {
	public final Source source;
    
    public SourceProvider(Source source) {
    	super();
        this.source = source;
    }

    @Override
    public final Object get() {
    	return source.getSource();
    }

    public final AdOptions getOptions() {
        return source.getSource();
    }
}
