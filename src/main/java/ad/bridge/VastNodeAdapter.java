package ad.bridge;

import com.mopub.mobileads.e_2;

import org.w3c.dom.Node;

public class VastNodeAdapter extends e_2 {
    /**
     * Passes the node straight to the parent constructor, with no null check here.
     */
    public VastNodeAdapter(Node node) {
        super(node);
    }
}
