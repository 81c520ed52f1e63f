/*
 * Holds one CompletableFuture of a Boolean result, which starts out incomplete.
 */
package app.core;

import java.util.concurrent.CompletableFuture;

public class AdResultFuture {
    public final CompletableFuture<Boolean> result = new CompletableFuture<>();
}
