package ad.bridge;

import com.mopub.common.Preconditions;
import com.mopub.mobileads.e_2;

import org.w3c.dom.Node;

public class CheckedNodeAdapter extends e_2 {
    public CheckedNodeAdapter(final Node node) {
        super(node);
        // Checks the node only after the parent constructor has already received it.
        Preconditions.checkNotNull(node);
    }
}
