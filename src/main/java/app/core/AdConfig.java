package app.core;

import java.util.ArrayList;
import java.util.List;

/** Configuration of one ad: the ping URLs and the load listener. */
public class AdConfig {
    /**
     * The list starts empty; the listener stays null until set.
     */
    public List<String> urls = new ArrayList<>();
    public AdLoadListener adLoadListener;
}
