/*
 * Source of an ad collection, returned as an AbstractCollection of unknown element type.
 */
package app.core;

import java.util.AbstractCollection;

public interface AdList {
    AbstractCollection<?> items();
}
