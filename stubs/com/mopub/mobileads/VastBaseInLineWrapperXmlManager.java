// Stand-in for MoPub's VAST XML manager base (SDK not served): keeps the node it manages.
package com.mopub.mobileads;

import org.w3c.dom.Node;

public class VastBaseInLineWrapperXmlManager {
    public final Node node;

    public VastBaseInLineWrapperXmlManager(Node node) {
        this.node = node;
    }
}
