/*
 * Empty class passed alongside format-evaluation callbacks as request info.
 */
package app.core;

public class AdRequestInfo {
}
