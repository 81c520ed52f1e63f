/*
 * Callback that receives an AdResponse describing an error.
 */
package app.core;

public interface AdListener {
    void onError(AdResponse error);
}
