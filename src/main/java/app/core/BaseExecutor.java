package app.core;

/** Base of executors that register listeners with an executor of their own. */
public abstract class BaseExecutor {
}
