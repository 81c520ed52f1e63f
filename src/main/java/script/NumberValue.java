/*
 * Holds a Double as a script value and hands it back unchanged as its number.
 */
package script;

/** A numeric script value. */
public class NumberValue implements Argument {
    public final Double value;

    public NumberValue(Double value) { this.value = value; }

    @Override
    public Double numberValue() { return value; }
}
