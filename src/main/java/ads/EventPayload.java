package ads;

/** One posted event: its name and data. */
public class EventPayload {
    public final String name;
    public final Object data;

    /**
     * Nothing here checks name or data; either may be null.
     */
    public EventPayload(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
