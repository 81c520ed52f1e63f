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
import androidx.media2.player.j0_2;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lovesmszamahaba.app.R;

import feed.reader.app.db.AppDatabase;
import feed.reader.app.service.FeedSearchWorker;
import feed.reader.app.views.RecyclerEmptyErrorView;
import feed.viewmodel.CleanupViewModel;
import feed.viewmodel.LiveDataObserver;
import feeddata.EntrySearchResult;
import adapters.EntryAdapter;
import analytics.AnalyticsLogger;
import app.support.HttpUploader;
import decoration.GridSpacingDecoration;
import executor.TaskExecutors;
import markup.MarkupParser;
import paging.DataSourceFactory;
import paging.PagedItems;
import paging.PagedListBuilder;
import parser.ParserContext;
import work.WorkScheduler;

import java.io.StringReader;
import java.util.HashMap;
import java.util.concurrent.Executor;

/**
 * Search screen. Each query runs as tagged background work, and results are read back through a
 * paged database query observed here.
 */
public class EntrySearchFragment extends Fragment implements EntryAdapter.OnEntryClickListener {
    public static final int SEARCH_DEFAULT = 0;
    public String searchQuery;
    public SearchView searchView;
    public EntryAdapter adapter;
    public CleanupViewModel viewModel;
    public RecyclerEmptyErrorView emptyErrorView;
    public ProgressBar progressBar;

    @Override
    public void R(final Bundle savedInstanceState) {
        V = true;

        viewModel = new androidx.lifecycle.b0_2(this).a(CleanupViewModel.class);

        DataSourceFactory<Integer, EntrySearchResult> factory
                = ((AppDatabase) viewModel.holder.value).searchResultDao().getSearchResults();

        PagedItems.Config config = new PagedItems.Config(20, 20, true, 60, Integer.MAX_VALUE);

        if (factory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }

        // Pages load on the disk executor and are delivered on the main thread.
        Executor fetchExecutor = viewModel.executors.diskIO;
        Executor notifyExecutor = TaskExecutors.mainThreadExecutor;

        final LiveData pagedListLiveData = new PagedListBuilder(fetchExecutor, null, factory, config,
                notifyExecutor, fetchExecutor, null).liveData;

        androidx.lifecycle.q_2<PagedItems<EntrySearchResult>> feedLiveData = viewModel.feedLiveData;

        // feedLiveData follows the paged-list source, so each database change reaches the observer
        // registered below.
        feedLiveData.l(pagedListLiveData, new LiveDataObserver(feedLiveData, 0));

        viewModel.feedLiveData.e(M(), new j0_2(this));

        // Observes work carrying the same tag that performSearch adds to each request.
        viewModel.repository.getWorkInfosByTag("tag_x_feed_search_work").e(M(),
                new HttpUploader(this));
    }

    @Override
    public View X(final LayoutInflater inflater,
                  final ViewGroup container,
                  final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_entry_search, container, false);

        if (savedInstanceState != null) {
            // The restored query is put back into the search view in f0.
            searchQuery = savedInstanceState.getString("search_query", "");
        }

        emptyErrorView = view.findViewById(R.id.recycler_view_list);
        progressBar = view.findViewById(R.id.progressBar);

        adapter = new EntryAdapter(r(),
                R.layout.list_item_entry_compact_tight, this);

        final int numColumns = H().getInteger(R.integer.num_entry_columns_compact);

        GridLayoutManager mLayoutManager = new GridLayoutManager(r(), numColumns);

        Resources resources = H();

        // The spacing decoration must use the same column count as the grid manager, or the outer
        // spacing will be wrong.
        final int numOfColumns = resources.getInteger(R.integer.num_entry_columns_compact);
        final int leftRightMargin = resources
                .getDimensionPixelSize(R.dimen.entry_card_side_padding);
        final int topBottomMargin = resources
                .getDimensionPixelSize(R.dimen.entry_card_top_bottom_padding);

        GridSpacingDecoration gridSpacingItemDecoration = new GridSpacingDecoration(numOfColumns,
                leftRightMargin, topBottomMargin, true);

        emptyErrorView.setLayoutManager(mLayoutManager);
        emptyErrorView.g(gridSpacingItemDecoration);
        emptyErrorView.setItemAnimator(new androidx.recyclerview.widget.o_2());
        emptyErrorView.setAdapter(adapter);

        return view;
    }

    @Override
    public void Y() {

        // Search results are cleared whenever Y runs.
        viewModel.clearDatabase();

        V = true;
    }

    @Override
    public void f0(Menu menu) {
        MenuItem mSearchItem = menu.findItem(R.id.action_search);

        if (mSearchItem != null) {

            // Expanded at once so the screen opens with the search field ready. Collapsing it
            // leaves the screen through r().onBackPressed.
            mSearchItem.expandActionView();

            mSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (r() != null) {
                        r().onBackPressed();
                    }

                    return false;
                }
            });

            searchView = (SearchView) mSearchItem.getActionView();

            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.l_2() {

                    @Override
                    public boolean a(String newText) {
                        // Typing alone never starts a search; only submitting does.
                        return true;
                    }

                    @Override
                    public boolean b(String query) {

                        try {
                            performSearch(EntrySearchFragment.this, query.trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Focus is dropped after each submit. SearchFocusListener still saves the
                        // query on that change, but does not clear the results.
                        if (searchView != null) {
                            searchView.clearFocus();
                        }

                        return false;
                    }
                });
                searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
                // Only a non-empty saved query is handed back to the view.
                if (!TextUtils.isEmpty(searchQuery) && searchView != null) {
                    searchView.v(searchQuery, true);
                }
            }
        }

    }

    @Override
    public void V(Bundle savedInstanceState) {
        super.V(savedInstanceState);
        y0(true);
    }

    @Override
    public void W(Menu menu,
                  MenuInflater inflater) {
        inflater.inflate(R.menu.menu_entry_search, menu);
    }

    @Override
    public void h0(Bundle outState) {
        outState.putString("search_query", searchQuery);
    }

    /**
     * Blank queries do nothing. Old results are cleared before the new work is queued, and every
     * search uses the same unique work name.
     */
    public static void performSearch(EntrySearchFragment fragment, String query) {
        if (!TextUtils.isEmpty(query)) {
            fragment.searchQuery = query;
            fragment.viewModel.clearDatabase();

            final Context context = fragment.viewModel.application.getApplicationContext();

            try {
                HashMap<String, Object> myData = new HashMap<>();
                myData.put("search_query", query);
                androidx.work.c_2 inputData
                        = new androidx.work.c_2(myData);

                androidx.work.c_2.e(inputData);

                androidx.work.h_2.a_2 builder
                        = new androidx.work.e_2.a_2(FeedSearchWorker.class);

                builder.b.e = inputData;

                builder.c.add("tag_x_feed_search_work");

                androidx.work.e_2 workerRequestObj = (androidx.work.e_2) builder.b();

                WorkScheduler.getInstance(context)
                        .beginUniqueWork("feed_x_search_work_name", 1,
                                workerRequestObj)
                        .enqueue();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            // Logged even when scheduling the work failed.
            AnalyticsLogger.logSearch(fragment.r(), query);
        }
    }

    /**
     * Returns "" for empty input or a parse failure. Only the first 2048 characters of HTML are
     * parsed, and longer text is cut to 156 characters plus "…". For example, 300 characters of
     * text become 157.
     */
    public final String htmlToPlainText(String html) {
        String plainText = "";

        if (TextUtils.isEmpty(html)) {
            return plainText;
        }

        try {
            String dataString
                    = html.length() <= 2048 ? html : html.substring(0, 2048);

            StringReader stringReader
                    = new StringReader(dataString);

            ParserContext pc = ParserContext.create();

            plainText = ((MarkupParser) pc.treeBuilder).parse(stringReader, "", pc).text();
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
