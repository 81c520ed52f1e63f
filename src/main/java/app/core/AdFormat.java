/*
 * Empty class with no fields or behavior, used only as a type.
 */
package app.core;

public class AdFormat {
}
