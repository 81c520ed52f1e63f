package app.core;

/** Builds a {@link KeyProto}; once built, the next change works on a copy. */
public final class ProtoBuilder {
    public KeyProto message;
    public boolean copyNeeded;

    public ProtoBuilder(KeyProto message) {
        this.message = message;
    }

    public void copyOnWrite() {
        message = message.copy();
    }

    public KeyProto build() {
        // The caller now shares this message, so a later change must copy it first.
        copyNeeded = true;
        return message;
    }
}
