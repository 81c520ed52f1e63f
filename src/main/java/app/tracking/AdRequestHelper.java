package app.tracking;

import com.google.common.collect.ImmutableList;

import java.util.Collections;

import app.core.AdFormat;
import app.core.AdItem;
import app.core.AdSettings;

/**
 * Tracks the player's queue of media periods (items): the playing item, the reading item, the
 * item the player is at (resolved once) and the player state last seen.
 */
public class AdRequestHelper {
    /**
     * Starts as an empty immutable list instead of null.
     */
    public Object items = ImmutableList.copyOf(Collections.emptyList());
    public Object firstItem;
    public Object currentItem;
    public Object resolvedItem;
    public Object format;
    public Object state;

    /** The queue item the player is at, else the playing item. */
    public static AdItem resolve(AdSettings player, ImmutableList queue, AdItem playing, AdFormat period) {
        // Items are compared by identity, not equals, and the first match wins. An empty queue
        // returns playing.
        for (Object item : queue) {
            if (item == player.currentItem) {
                return (AdItem) item;
            }
        }
        return playing;
    }

    public void refresh(Object playerState) {
        // Only the stored state changes; the item fields are left as they are.
        this.state = playerState;
    }
}
