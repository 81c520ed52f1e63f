package app.core;

/** An analytics event of the given kind at an event time, delivered to each listener. */
public final class Command implements Event<Command.Listener> {
    public interface Listener {
        void onAction(Action action, int kind);
    }

    public final Action action;
    public final int kind;

    public Command(Action action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void invoke(Listener listener) {
        listener.onAction(action, kind);
    }
}
