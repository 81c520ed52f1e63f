/*
 * Declares one unit of work that takes no arguments, returns nothing and runs through perform().
 */
package app.core;

public interface PendingWork {
    void perform();
}
