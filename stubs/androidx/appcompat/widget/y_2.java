// Stand-in for an obfuscated Ads SDK class that R8 placed in this package (not served): the holder
// of an event listener (s).
package androidx.appcompat.widget;

public class y_2 {
    public final Object s;

    public y_2(Object listener) {
        this.s = listener;
    }
}
