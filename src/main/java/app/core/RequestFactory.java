/*
 * Builds a Reader using the owner's connect timeout, read timeout and configuration. Mode 0
 * creates a ReaderImpl and registers a weak reference to it in owner.readers. Other modes create a
 * StreamReader with Options(0), which is not registered. The enabled flag decides whether the
 * owner is attached as the host.
 */
package app.core;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class RequestFactory implements Writer {
	public final int mode;
	public final Host owner;
    public final String key;
    public final boolean enabled;
    
	public RequestFactory(Host owner, String key, boolean enabled, int type) {
		mode = type;
		// Both branches store the same fields; mode matters only in create.
		if (type != 1) {
	        this.owner = owner;
	        this.key = key;
	        this.enabled = enabled;
		}
		else {
			this.owner = owner;
	        this.key = key;
	        this.enabled = enabled;
		}
    }

    @Override
    public final Reader create() {
    	switch (mode) {
    	case 0:
    		{
    	    	Host owner = this.owner;
    	        String key = this.key;
    	        boolean enabled = this.enabled;

    	        Objects.requireNonNull(owner);
    	        // When enabled is false the host is null, so the reader is built with no host.
    	        Host hostOrNull = true != enabled ? null : owner;
    	        ReaderImpl obj = new ReaderImpl(key, hostOrNull, owner.config.connectTimeoutMillis, owner.config.readTimeoutMillis, owner.config.allowCrossProtocolRedirects);
   				// A weak reference lets the owner track the reader without keeping it from being
   				// garbage-collected.
   				owner.readers.add(new WeakReference(obj));
    	        return obj;
    		}
    	default:
    		{
    	        Host owner = this.owner;
    	        String key = this.key;
    	        boolean enabled = this.enabled;

    	        Objects.requireNonNull(owner);
    	        Options options = new Options(0);
    	        Host hostOrNull = true != enabled ? null : owner;
    	        BaseReader reader = new StreamReader(key, owner.config.connectTimeoutMillis, owner.config.readTimeoutMillis, true, options, null);
    	        // StreamReader takes its host afterwards, through setHost, and only when enabled
    	        // is true.
    	        if (hostOrNull != null) {
    	            reader.setHost(hostOrNull);
    	        }
    	        return reader;
    		}
    	}
    }
}
