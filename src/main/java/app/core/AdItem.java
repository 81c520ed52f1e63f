package app.core;

/** One media period in the queue. */
public class AdItem {
}
