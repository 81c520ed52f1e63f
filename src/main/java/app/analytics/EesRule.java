package app.analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * An EES rule set of one app: evaluate() runs it on an event and fills result with the edited
 * event (if it changed it) and the events it created.
 */
public abstract class EesRule {
    /**
     * Made once with the rule; every evaluate() call fills this same object.
     */
    public final Result result = new Result();

    public abstract boolean evaluate(EesEvent event) throws EesException;

    /**
     * False while the rule has left the event unchanged and editedEvent is still null.
     */
    public boolean hasEditedEvent() {
        return result.editedEvent != null;
    }

    public static class Result {
        public EesEvent editedEvent;
        public final List<EesEvent> createdEvents = new ArrayList<>();
    }
}
