package ads;

/** Builds KeyRecords; once built, the next change works on a copy so built records stay fixed. */
public final class KeyRecordBuilder {
    public Object instance = new KeyRecord();
    public boolean isBuilt;

    /**
     * Swaps in a copy, so records already returned by build stay unchanged.
     */
    public void copyOnWrite() {
        instance = ((KeyRecord) instance).copy();
    }

    public Object build() {
        isBuilt = true;
        return instance;
    }
}
