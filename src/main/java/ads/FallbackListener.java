/*
 * Empty interface that declares no methods, so it only marks types.
 */
package ads;

public interface FallbackListener {
}
