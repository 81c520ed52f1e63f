package script;

/** A value of the script interpreter. */
public interface Argument {
    /** The value as a number; NaN when it is not one. */
    Double numberValue();
}
