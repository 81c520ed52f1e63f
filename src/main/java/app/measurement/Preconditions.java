/*
 * One guard, which throws IllegalStateException for a null component.
 */
package app.measurement;

public final class Preconditions {
    private Preconditions() {}

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
