/*
 * Mutable holder for one CompletionListener, null until assigned.
 */
package app.core;

public class CompletionNotifier {
    public CompletionListener listener;
}
