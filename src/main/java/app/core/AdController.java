/*
 * Mutable holder for a single listener object of unspecified type.
 */
package app.core;

public class AdController {
    public Object listener;
}
