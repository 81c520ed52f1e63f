// Stand-in for MoPub's obfuscated VAST XML manager base (SDK not served): keeps the node it manages.
package com.mopub.mobileads;

import org.w3c.dom.Node;

public class e_2 {
    public final Node node;

    public e_2(Node node) {
        this.node = node;
    }
}
