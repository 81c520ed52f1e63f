package app.ui.entries;

import android.content.Intent;

import feed.reader.app.ui.activities.EntryDetailActivity;
import feeddata.Entry;
import analytics.AnalyticsLogger;

/**
 * Opens the detail screen for one search result. It passes the result's feed as "id" and its url,
 * by which the detail screen reads the row from entry_search, together with the current query,
 * and logs the selection before starting the activity.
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
            Intent intent = new Intent(fragment.getActivity(), EntryDetailActivity.class);
            intent.putExtra("id", entry.feedId);
            intent.putExtra("entry_id", entry.id);
            intent.putExtra("entry_image_url", entry.thumbUrl);
            intent.putExtra("search_result_url", entry.url);
            intent.putExtra("is_single_layout", true);
            intent.putExtra("search_query", fragment.searchQuery);
            AnalyticsLogger.logSelectContent(fragment.getActivity(), entry.title, entry.url, "entry");
            fragment.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
