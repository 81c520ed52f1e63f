package app.ui.entries;

import androidx.paging.PagedList;
import androidx.lifecycle.Observer;

import feeddata.EntrySearchResult;

/**
 * Hands each new page list of search results to the search screen's adapter.
 */
public final class SearchResultsObserver implements Observer<PagedList<EntrySearchResult>> {
    public final EntrySearchFragment fragment;

    public SearchResultsObserver(EntrySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(PagedList<EntrySearchResult> results) {
        // Results that arrive while the fragment has no adapter are dropped.
        if (fragment.adapter != null) {
            fragment.adapter.submitList((PagedList) results);
        }
    }
}
