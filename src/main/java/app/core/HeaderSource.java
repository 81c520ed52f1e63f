/*
 * A Reader whose getHeaders maps each header name to its values.
 */
package app.core;

import java.util.List;
import java.util.Map;

public interface HeaderSource extends Reader {
    @Override
    public Map<String, List<String>> getHeaders();
}
