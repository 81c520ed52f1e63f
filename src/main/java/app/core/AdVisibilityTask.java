/*
 * Task interface that reports one AdErrorCode through its report method.
 */
package app.core;

public interface AdVisibilityTask {
    void report(AdErrorCode error);
}
