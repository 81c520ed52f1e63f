package common;

/** Holds one value. */
public class ValueBox {
    public Object value;
}
