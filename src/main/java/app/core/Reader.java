package app.core;

import java.util.List;
import java.util.Map;

/** An HTTP data source. */
public interface Reader {
    /** The response headers by name; empty while no response has been read. */
    Map<String, List<String>> getHeaders();
}
