/*
 * Holds one DOM media node and refuses null at construction with a descriptive message.
 */
package ad.bridge;

import com.mopub.common.Preconditions;

import org.w3c.dom.Node;

public class MediaNodeHolder {
    public final Node mediaNode;

    public MediaNodeHolder(Node node) {
        Preconditions.checkNotNull(node, "mediaNode cannot be null");
        this.mediaNode = node;
    }
}
