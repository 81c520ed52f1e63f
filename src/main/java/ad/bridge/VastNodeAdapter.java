/*
 * Wraps a DOM node in the VAST inline/wrapper XML manager without adding any checks.
 */
package ad.bridge;

import com.mopub.mobileads.VastBaseInLineWrapperXmlManager;

import org.w3c.dom.Node;

public class VastNodeAdapter extends VastBaseInLineWrapperXmlManager {
    public VastNodeAdapter(Node node) {
        super(node);
    }
}
