package app.ui.entries;

import android.content.Intent;

import feed.reader.app.ui.activities.EntryDetailActivity;
import feeddata.Entry;
import analytics.AnalyticsLogger;

/**
 * Opens the detail screen for one search result. It passes the result's list position as "id"
 * together with the current query, and logs the selection before starting the activity.
 */
public final class EntryOpenRunnable implements Runnable {
    public final EntrySearchFragment fragment;
    public final int position;
    public final Entry entry;

    public EntryOpenRunnable(EntrySearchFragment fragment, int position, Entry entry) {
        this.fragment = fragment;
        this.position = position;
        this.entry = entry;
    }

    @Override
    public final void run() {
        try {
            Intent intent = new Intent(fragment.r(), EntryDetailActivity.class);
            intent.putExtra("id", position);
            intent.putExtra("entry_id", entry.id);
            intent.putExtra("entry_image_url", entry.imageUrl);
            intent.putExtra("is_single_layout", true);
            intent.putExtra("search_query", fragment.searchQuery);
            AnalyticsLogger.logSelectContent(fragment.r(), entry.title, entry.url, "entry");
            fragment.r().startActivity(intent);
        } catch (Exception e) {
        }
    }
}
