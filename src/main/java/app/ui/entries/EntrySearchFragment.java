/*
 * Shows feed-entry search results in a grid and starts the background search that fills them.
 * onActivityCreated builds a paged list over the entry-search table, passes it through the view
 * model's searchResults mediator to SearchResultsObserver, and watches the search work through
 * SearchProgressObserver. Submitting a query runs performSearch, which stores the query, clears
 * earlier results and enqueues a FeedSearchWorker under one unique work name. The view model is
 * only set in onActivityCreated, so performSearch and onDestroy rely on that call having run
 * first. searchQuery is shared with SearchFocusListener and EntryOpenRunnable, and it is kept
 * across recreation through the saved state.
 */
package app.ui.entries;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.lovesmszamahaba.app.R;

import feed.reader.app.db.AppDatabase;
import feed.reader.app.service.FeedSearchWorker;
import feed.reader.app.views.RecyclerEmptyErrorView;
import feed.viewmodel.CleanupViewModel;
import feed.viewmodel.LiveDataObserver;
import feeddata.Entry;
import feeddata.EntrySearchResult;
import adapters.EntryAdapter;
import analytics.AnalyticsLogger;
import decorations.GridSpacingDecoration;

import org.jsoup.Jsoup;

import java.util.HashMap;

public class EntrySearchFragment extends Fragment implements EntryAdapter.OnEntryClickListener {
    public static final int SEARCH_DEFAULT = 0;
    /**
     * Holds the last submitted or focused query. performSearch and SearchFocusListener write it,
     * onSaveInstanceState saves it, and EntryOpenRunnable sends it to the detail screen.
     */
    public String searchQuery;
    public SearchView searchView;
    public EntryAdapter adapter;
    public CleanupViewModel viewModel;
    public RecyclerEmptyErrorView emptyErrorView;
    public ProgressBar progressBar;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The view model is scoped to this fragment, so its searchResults mediator and database
        // handle outlive a configuration change of the fragment.
        viewModel = new ViewModelProvider(this).get(CleanupViewModel.class);

        DataSource.Factory<Integer, EntrySearchResult> factory
                = ((AppDatabase) viewModel.database.value).entrySearchDao().createPagingFactory();

        // Pages hold 20 rows and the next page loads when 20 rows remain. The first load asks for
        // 60 rows. Placeholders let the grid size itself to the full count, and Integer.MAX_VALUE
        // means no loaded page is ever dropped.
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(20)
                .setPrefetchDistance(20).setEnablePlaceholders(true).setInitialLoadSizeHint(60)
                .setMaxSize(Integer.MAX_VALUE).build();

        // Guards a null factory from the DAO before LivePagedListBuilder receives it.
        if (factory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }

        // Loading runs on the view model's background executor. Being LiveData, it only starts
        // querying once searchResults has an active observer.
        final LiveData pagedListLiveData = new LivePagedListBuilder<>(factory, config)
                .setFetchExecutor(viewModel.appExecutors.backgroundExecutor).build();

        MediatorLiveData<PagedList<EntrySearchResult>> searchResults = viewModel.searchResults;

        // searchResults follows the paged-list source, so each database change reaches the observer
        // registered below.
        searchResults.addSource(pagedListLiveData, new LiveDataObserver(searchResults, 0));

        // Bound to the view lifecycle, which exists here because onActivityCreated follows
        // onCreateView. The observer is dropped when the view is destroyed.
        viewModel.searchResults.observe(getViewLifecycleOwner(), new SearchResultsObserver(this));

        // The tag matches the one performSearch adds to each request, so every search run reports
        // its state to SearchProgressObserver.
        viewModel.workManager.getWorkInfosByTagLiveData("tag_x_feed_search_work").observe(
                getViewLifecycleOwner(), new SearchProgressObserver(this));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager inserts the returned view into the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_entry_search, container, false);

        if (savedInstanceState != null) {
            // The restored query is put back into the search view in onPrepareOptionsMenu.
            searchQuery = savedInstanceState.getString("search_query", "");
        }

        emptyErrorView = view.findViewById(R.id.recycler_view_list);
        progressBar = view.findViewById(R.id.progressBar);

        adapter = new EntryAdapter(getActivity(),
                R.layout.list_item_entry_compact_tight, this);

        final int numColumns = getResources().getInteger(R.integer.num_entry_columns_compact);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), numColumns);

        Resources resources = getResources();

        final int numOfColumns = resources.getInteger(R.integer.num_entry_columns_compact);
        final int leftRightMargin = resources
                .getDimensionPixelSize(R.dimen.entry_card_side_padding);
        final int topBottomMargin = resources
                .getDimensionPixelSize(R.dimen.entry_card_top_bottom_padding);

        // Uses the same column count resource as the layout manager, so the spacing lines up with
        // the grid's columns.
        GridSpacingDecoration gridSpacingItemDecoration = new GridSpacingDecoration(numOfColumns,
                leftRightMargin, topBottomMargin, true);

        emptyErrorView.setLayoutManager(layoutManager);
        emptyErrorView.addItemDecoration(gridSpacingItemDecoration);
        emptyErrorView.setItemAnimator(new DefaultItemAnimator());
        emptyErrorView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroy() {

        // Search results are cleared when the screen is destroyed.
        viewModel.clearDatabase();

        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The item comes from menu_entry_search, inflated in onCreateOptionsMenu.
        MenuItem searchItem = menu.findItem(R.id.action_search);

        if (searchItem != null) {

            // Expanded at once so the screen opens with the search field ready. Collapsing it
            // leaves the screen through getActivity().onBackPressed.
            searchItem.expandActionView();

            searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }

                    // Returning false vetoes the collapse, so the field stays expanded while the
                    // activity handles back.
                    return false;
                }
            });

            searchView = (SearchView) searchItem.getActionView();

            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Returning true marks typing as handled, so only a submit starts a
                        // search.
                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {

                        try {
                            // Trimming turns an all-space query into an empty one, which
                            // performSearch ignores. The catch keeps a failed search from escaping
                            // the listener.
                            performSearch(EntrySearchFragment.this, query.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (searchView != null) {
                            // Dropping focus fires SearchFocusListener with hasFocus false. That
                            // copies the query but does not clear the results.
                            searchView.clearFocus();
                        }

                        // Returning false lets SearchView also perform its default submit action.
                        return false;
                    }
                });
                searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
                // Submitting with true calls onQueryTextSubmit, so a restored non-empty query
                // starts a fresh search, which replaces any search still queued.
                if (!TextUtils.isEmpty(searchQuery) && searchView != null) {
                    searchView.setQuery(searchQuery, true);
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, neither onCreateOptionsMenu nor onPrepareOptionsMenu is called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        inflater.inflate(R.menu.menu_entry_search, menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null query is stored as null, and getString with a default gives "" for it in
        // onCreateView.
        outState.putString("search_query", searchQuery);
    }

    /** A tapped result opens in the detail screen. */
    @Override
    public void onEntryClick(View view, int position) {
        Entry entry = adapter.getItem(position);
        // Skips positions where the adapter has no loaded item.
        if (entry != null) {
            // Runs at once on the calling UI thread rather than being posted.
            new EntryOpenRunnable(this, position, entry).run();
        }
    }

    /**
     * A null or empty query does nothing. Otherwise the old results are cleared first, so the list
     * shows only rows from this search. REPLACE under "feed_x_search_work_name" cancels any
     * unfinished search. For example, submitting "a" and then quickly "ab" leaves only the "ab"
     * worker running.
     */
    public static void performSearch(EntrySearchFragment fragment, String query) {
        if (!TextUtils.isEmpty(query)) {
            fragment.searchQuery = query;
            fragment.viewModel.clearDatabase();

            // The application context is used, so the enqueue holds no reference to the activity.
            final Context context = fragment.viewModel.getApplication().getApplicationContext();

            try {
                HashMap<String, Object> myData = new HashMap<>();
                // The query reaches the worker as input data under the key "search_query".
                myData.put("search_query", query);
                Data inputData
                        = new Data.Builder().putAll(myData).build();

                OneTimeWorkRequest.Builder builder
                        = new OneTimeWorkRequest.Builder(FeedSearchWorker.class);

                builder.setInputData(inputData);

                builder.addTag("tag_x_feed_search_work");

                OneTimeWorkRequest workerRequestObj = builder.build();

                WorkManager.getInstance(context)
                        .beginUniqueWork("feed_x_search_work_name", ExistingWorkPolicy.REPLACE,
                                workerRequestObj)
                        .enqueue();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            // Logged even when enqueuing failed, because the catch above does not return.
            AnalyticsLogger.logSearch(fragment.getActivity(), query);
        }
    }

    /**
     * A null or empty input gives "". Only the first 2048 characters are parsed, and Jsoup drops
     * the markup. Text longer than 156 characters is cut to 156 and gets "…", so the result is at
     * most 157 characters long; 300 characters of text become 156 plus the ellipsis. A parse
     * failure also gives "".
     */
    public final String htmlToPlainText(String html) {
        String plainText = "";

        if (TextUtils.isEmpty(html)) {
            return plainText;
        }

        try {
            String dataString
                    = html.length() <= 2048 ? html : html.substring(0, 2048);

            plainText = Jsoup.parse(dataString).text();
        } catch (Exception ignored) {
            return plainText;
        }

        try {
            if (plainText.length() > 156) {
                plainText = plainText.substring(0, 156) + "…";
            }
        } catch (Exception ignored) {
        }

        return plainText;
    }
}
