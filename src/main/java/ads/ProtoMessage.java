package ads;

/** A serializable key message. */
public interface ProtoMessage {
    /**
     * Serializes the message to immutable bytes.
     */
    ByteData toByteData();
}
