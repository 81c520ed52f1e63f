package ad.bridge;

import com.mopub.common.Preconditions;

import org.w3c.dom.Node;

/**
 * Wraps a DOM node that must not be null.
 */
public class XmlNodeHolder {
    public final Node node;

    public XmlNodeHolder(final Node node) {
        Preconditions.checkNotNull(node);
        this.node = node;
    }
}
