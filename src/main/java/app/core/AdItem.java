package app.core;

/** A media period in the player's queue. */
public class AdItem {
}
