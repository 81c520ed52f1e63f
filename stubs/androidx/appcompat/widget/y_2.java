package androidx.appcompat.widget;

// Stand-in for an Ads SDK event dispatcher that R8 placed under this name (not appcompat's): s
// holds its listener.
public class y_2 {
    public Object s;
}
