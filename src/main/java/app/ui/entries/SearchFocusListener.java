/*
 * Copies the search field's text into the fragment's searchQuery on every focus change, and clears
 * the earlier results from the database whenever the field gains focus.
 */
package app.ui.entries;

import android.view.View;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final EntrySearchFragment fragment;

    public SearchFocusListener(EntrySearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        try {
            fragment.searchQuery = fragment.searchView.getQuery().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasFocus) {
            fragment.viewModel.clearDatabase();
        }
    }
}
