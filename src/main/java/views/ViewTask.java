/*
 * Declares a task run by one no-argument execute call with no result.
 */
package views;

public interface ViewTask {
    void execute();
}
