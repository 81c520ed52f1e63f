/*
 * Gives a shared instance, built as a DefaultSentinel with argument 2.
 */
package app.core;

public interface Sentinel {

	Sentinel INSTANCE = new defaults.DefaultSentinel(2);
}
