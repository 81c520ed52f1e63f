// Stand-in for Google measurement's Optional (SDK not served): only the members this project calls.
package flags;

public interface Option {
    boolean isPresent();

    Object get();
}
