// Stand-in for Google Mobile Ads' state listener (SDK not served): only the members this project calls.
package ads;

public interface StateChangeListener {
    void onStateChanged(boolean enabled);
}
