/*
 * Wraps a DOM node in the VAST inline/wrapper XML manager and rejects a null node once the base
 * constructor has run.
 */
package ad.bridge;

import com.mopub.common.Preconditions;
import com.mopub.mobileads.VastBaseInLineWrapperXmlManager;

import org.w3c.dom.Node;

public class CheckedNodeAdapter extends VastBaseInLineWrapperXmlManager {
    public CheckedNodeAdapter(final Node node) {
        super(node);
        Preconditions.checkNotNull(node);
    }
}
