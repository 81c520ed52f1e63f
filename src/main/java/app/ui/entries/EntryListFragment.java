/*
 * Shows a paged grid of feed entries for one tab or category, with native ads mixed in when
 * allowed, and opens an entry's detail screen on tap. onCreateView reads the tab position,
 * category id and category flag from saved state or arguments and creates the entry adapter.
 * onViewCreated wraps that adapter in an ad adapter when ads apply and installs the grid.
 * onActivityCreated picks a paging query from the stored search and view settings, routes it
 * through the view model's mediator, observes the mediator and the refresh work, then asks for the
 * first refresh. Swipe, the refresh menu item and search submissions enqueue refresh or search
 * work, and list positions pass through the ad adapter to map back to data positions.
 */
package app.ui.entries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.lovesmszamahaba.app.R;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import feed.reader.app.db.AppDatabase;
import feed.reader.app.service.FeedSyncWorker;
import feed.reader.app.ui.activities.EntryDetailActivity;
import feed.reader.app.ui.activities.EntrySearchActivity;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.views.RecyclerEmptyErrorView;

import adapters.EntryAdapter;
import ads.AdUnits;
import analytics.AnalyticsLogger;
import app.support.TaskRunnable;
import config.RemoteConfig;
import app.bridge.DatabaseHolder;
import decorations.GridSpacingDecoration;
import feeddata.Entry;
import feed.viewmodel.FeedRefreshViewModel;
import feed.viewmodel.LiveDataObserver;
import listeners.EntryListChangeListener;
import utils.AppSettings;
import utils.AppUtils;

import java.util.EnumSet;
import java.util.HashMap;

/**
 * Acts as its own swipe-refresh and entry-click listener; EntryObserver, EntryListRunnable,
 * TaskRunnable and EntryListChangeListener each receive this fragment and work on its public
 * fields.
 */
public class EntryListFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,
        EntryAdapter.OnEntryClickListener {

    public static final int FLAG_NONE = 0;

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerEmptyErrorView entryList;
    public View emptyView;

    public EntryAdapter adapter;

    /**
     * Tab index from arguments or saved state: 2 selects the bookmark queries, and 1 on a
     * non-category tab turns on the refreshed-flag check in refreshEntries.
     */
    public int position;
    /**
     * Used for category queries only when isCategory is true, but always appended to work tags,
     * the unique search work name, the saved list position and the refreshed flag key.
     */
    public int categoryId;
    public boolean isCategory;

    /**
     * Compared against each submitted query, so submitting the same text again stores nothing and
     * enqueues no work; onActivityCreated overwrites it from preferences.
     */
    public String searchQuery = "";

    /**
     * Null when ads are off for this tab; later uses check for null, and without it list positions
     * are treated as data positions.
     */
    public MoPubRecyclerAdapter adRecyclerAdapter;
    public RequestParameters adRequestParameters;

    public FeedRefreshViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        String savedQuery = "";
        super.onActivityCreated(savedInstanceState);
        // The provider is scoped to this fragment, so the model, its mediator and entriesSource
        // survive view recreation but not the fragment itself.
        FeedRefreshViewModel model = new ViewModelProvider(this).get(FeedRefreshViewModel.class);
        viewModel = model;

        boolean isSearch;
        try {
            // Each preference read falls back on failure (false, or an empty query), which leads
            // to the non-search listing.
            isSearch = PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getBoolean("is_search", false);
        } catch (Exception e) {
            e.printStackTrace();
            isSearch = false;
        }
        String query;
        try {
            query = PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getString("search_query", "");
        } catch (Exception e) {
            e.printStackTrace();
            query = "";
        }

        DataSource.Factory<Integer, Entry> dataSourceFactory;

        // Search wins over every other filter, but only with a non-empty stored query. Searching
        // on the bookmarks tab searches bookmarks, and on any other tab it searches all entries,
        // ignoring the category. The bookmarks tab lists its bookmarks under either read filter.
        // isSortAscending: true lists the oldest entries first (the Asc queries).
        if (isSearch && !TextUtils.isEmpty(query)) {
            DatabaseHolder database = model.database;
            // Example: position 2 with query "news" uses pagedBookmarkedSearch; position 0 on a
            // category tab uses pagedSearch over all entries.
            if (2 == position) {
                dataSourceFactory = ((AppDatabase) database.value).entryDao().pagedBookmarkedSearch(query);
            } else {
                dataSourceFactory = ((AppDatabase) database.value).entryDao().pagedSearch(query);
            }
        } else if (2 == position || "all_entries".equals(AppSettings.getViewMode(getActivity()))) {
            // Reached when not searching and either on position 2 or in the all_entries view mode;
            // these queries apply none of the unread filters used in the last branch.
            DatabaseHolder database = model.database;
            if (AppSettings.isSortAscending(getActivity())) {
                if (2 == position) {
                    dataSourceFactory = ((AppDatabase) database.value).entryDao().pagedBookmarkedAsc();
                } else if (isCategory) {
                    dataSourceFactory = ((AppDatabase) database.value).entryDao().pagedCategoryEntriesAsc(categoryId);
                } else {
                    dataSourceFactory = ((AppDatabase) database.value).entryDao().pagedAllAsc();
                }
            } else {
                if (2 == position) {
                    dataSourceFactory = ((AppDatabase) database.value).entryDao().pagedBookmarkedDesc();
                } else if (isCategory) {
                    dataSourceFactory = ((AppDatabase) database.value).entryDao().pagedCategoryEntriesDesc(categoryId);
                } else {
                    dataSourceFactory = ((AppDatabase) database.value).entryDao().pagedAllDesc();
                }
            }
        } else {
            // Default view mode: category tabs use the unread-in-category queries, and other tabs
            // use the UnreadOrRecent queries.
            DatabaseHolder database = model.database;
            if (AppSettings.isSortAscending(getActivity())) {
                if (isCategory) {
                    dataSourceFactory = ((AppDatabase) database.value).entryDao().pagedCategoryUnreadAsc(categoryId);
                } else {
                    dataSourceFactory = ((AppDatabase) database.value).entryDao().pagedUnreadOrRecentAsc();
                }
            } else {
                if (isCategory) {
                    dataSourceFactory = ((AppDatabase) database.value).entryDao().pagedCategoryUnreadDesc(categoryId);
                } else {
                    dataSourceFactory = ((AppDatabase) database.value).entryDao().pagedUnreadOrRecentDesc();
                }
            }
        }

        // Pages of 20, a first load of 60 and a prefetch 20 items ahead. With placeholders on, the
        // list knows its full size at once and rows not loaded yet are null. Integer.MAX_VALUE
        // keeps every loaded page in memory.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(20)
                .setInitialLoadSizeHint(60)
                .setEnablePlaceholders(true)
                .setPrefetchDistance(20)
                .setMaxSize(Integer.MAX_VALUE)
                .build();

        if (dataSourceFactory == null) {
            throw new IllegalArgumentException("DataSource.Factory must be provided");
        }
        // Pages load on the view model's background executor instead of the paging library's
        // default fetch executor.
        LiveData<PagedList<Entry>> pagedEntries = new LivePagedListBuilder<>(dataSourceFactory, config)
                .setFetchExecutor(model.appExecutors.backgroundExecutor)
                .build();
        MediatorLiveData<PagedList<Entry>> entries = model.entries;
        // Paged results go through the view model's mediator, so the observer below keeps
        // receiving lists across view recreation. Each onActivityCreated builds a new paged list
        // (the filter may have changed), so the previous source is removed first.
        if (model.entriesSource != null) {
            entries.removeSource(model.entriesSource);
        }
        model.entriesSource = pagedEntries;
        entries.addSource(pagedEntries, new LiveDataObserver(entries, 0));

        try {
            // Runs after onCreateView, so a query restored there from saved state is replaced here
            // by the stored one, or by "" if the read fails.
            savedQuery = PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .getString("search_query", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchQuery = savedQuery;

        // Bound to the view lifecycle, so this observer goes away with the view while the mediator
        // keeps its current list for the next view.
        viewModel.entries.observe(getViewLifecycleOwner(), new EntryObserver(this, 1));

        // observe refresh work
        String workName = "tag_feed_refresh_work" + categoryId;
        // The tag includes the category id, so category 7, for example, observes only the work
        // tagged tag_feed_refresh_work7.
        viewModel.workManager.getWorkInfosByTagLiveData(workName).observe(getViewLifecycleOwner(),
                new EntryObserver(this, 0));

        // refresh on create
        refreshEntries(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101, the one onEntryClick starts the detail screen with, is handled.
        // When the single-detail layout flag is off, a runnable is posted one second later on a
        // Handler bound to the calling thread's looper.
        switch (requestCode) {
            case 101:
                if (!RemoteConfig.getInstance().getBoolean(
                        "show_single_entry_detail_layout")) {
                    new Handler().postDelayed(
                            new EntryListRunnable(this, 1), 1000);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Saved state wins over arguments and also restores searchQuery; with neither, the fields
        // keep their defaults of 0, 0 and false.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            categoryId = savedInstanceState.getInt("id");
            isCategory = savedInstanceState.getBoolean("is_category");
            searchQuery = savedInstanceState.getString("search_query");
        } else if (getArguments() != null) {
            position = getArguments().getInt("position");
            categoryId = getArguments().getInt("id");
            isCategory = getArguments().getBoolean("is_category");
        }
        View loView = inflater.inflate(R.layout.fragment_entry_list,
                container, false);

        swipeRefresh = (SwipeRefreshLayout) loView.findViewById(R.id.swipe_refresh_layout);
        entryList = (RecyclerEmptyErrorView) loView.findViewById(R.id.entry_list);

        emptyView = loView.findViewById(R.id.empty_view);

        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(
                    AppUtils.getSwipeColor(getActivity(), true));
            swipeRefresh.setProgressBackgroundColorSchemeResource(
                    AppUtils.getSwipeColor(getActivity(), false));
            swipeRefresh.setOnRefreshListener(this);
        }

        String layoutType = AppSettings.getLayoutType(getActivity());
        // layout_type_list gives compact rows, layout_type_double gives compact media rows, and
        // any other value gives large cards. setupRecycler and onViewCreated use the same
        // three-way split for column counts and ad layouts.
        int itemLayoutId = "layout_type_list".equals(layoutType) ? R.layout.list_item_entry_compact
                : "layout_type_double".equals(layoutType) ? R.layout.list_item_entry_compact_media
                : R.layout.list_item_entry_large;
        // Created here but attached only in onViewCreated, either directly or inside the ad
        // adapter.
        adapter = new EntryAdapter(getActivity(), itemLayoutId, this);
        return loView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        int adsToDisplay = 0;

        // natives in categories can be switched off remotely
        if (!isCategory || RemoteConfig.getInstance().getBoolean(
                "show_natives_in_entry_list_categories")) {
            // Ads always show on non-category tabs; on category tabs they show only when the
            // remote flag is true.
            adsToDisplay = 1;
        }

        if (adsToDisplay != 0) {
            // make native ad request
            try {
                EnumSet<RequestParameters.NativeAdAsset> desiredAssets =
                        EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                                RequestParameters.NativeAdAsset.TEXT,
                                RequestParameters.NativeAdAsset.ICON_IMAGE,
                                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);

                // A null location and empty keywords send no targeting; only the five assets
                // listed above are requested.
                adRequestParameters = new RequestParameters.Builder()
                        .location(null)
                        .keywords("")
                        .desiredAssets(desiredAssets)
                        .build();

                // Wraps the entry adapter, and the server positioning decides where ad slots go.
                // After ads are inserted, list positions no longer equal data positions, and
                // getEntryAt and onEntryClick convert them back.
                adRecyclerAdapter = new MoPubRecyclerAdapter(
                        getActivity(),
                        adapter,
                        new MoPubNativeAdPositioning.MoPubServerPositioning());

                // facebook
                String layoutType = AppSettings.getLayoutType(getActivity());
                // Each of the three ad renderers gets a media variant of its layout when the
                // layout type is layout_type_double.
                int layoutId = R.layout.native_ad_list_item_facebook;
                if ("layout_type_double".equals(layoutType)) {
                    layoutId = R.layout.native_ad_list_item_facebook_media;
                }

                FacebookAdRenderer.FacebookViewBinder facebookViewBinder =
                        new FacebookAdRenderer.FacebookViewBinder.Builder(layoutId)
                                .textId(R.id.native_ad_body)
                                .mediaViewId(R.id.native_ad_media)
                                .adIconViewId(R.id.native_ad_icon)
                                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                                .advertiserNameId(R.id.native_ad_title)
                                .callToActionId(R.id.native_ad_call_to_action)
                                .build();
                FacebookAdRenderer facebookAdRenderer =
                        new FacebookAdRenderer(facebookViewBinder);

                // admob
                layoutId = R.layout.native_ad_list_item_admob;
                if ("layout_type_double".equals(layoutType)) {
                    layoutId = R.layout.native_ad_list_item_admob_media;
                }

                GooglePlayServicesViewBinder gmsServicesViewBinder =
                        new GooglePlayServicesViewBinder.Builder(layoutId)
                                .mediaLayoutId(R.id.native_media_layout)
                                .iconImageId(R.id.native_icon_image)
                                .titleId(R.id.native_title)
                                .textId(R.id.native_text)
                                .callToActionId(R.id.native_cta)
                                .build();
                GooglePlayServicesAdRenderer gmsServicesAdRenderer =
                        new GooglePlayServicesAdRenderer(gmsServicesViewBinder);

                // mopub static
                layoutId = R.layout.native_ad_static_list_mopub;
                if ("layout_type_double".equals(layoutType)) {
                    layoutId = R.layout.native_ad_static_list_mopub_media;
                }

                ViewBinder staticNativeViewBinder = new ViewBinder
                        .Builder(layoutId)
                        .titleId(R.id.native_title)
                        .textId(R.id.native_text)
                        .mainImageId(R.id.native_main_image)
                        .iconImageId(R.id.native_icon_image)
                        .callToActionId(R.id.native_cta)
                        .privacyInformationIconImageId(R.id.native_privacy_information_icon_image)
                        .build();
                MoPubStaticNativeAdRenderer staticNativeAdRenderer =
                        new MoPubStaticNativeAdRenderer(
                                staticNativeViewBinder);

                // All three renderers are registered and the wrapped adapter is installed before
                // loadAds(true) makes the first request.
                adRecyclerAdapter.registerAdRenderer(facebookAdRenderer);
                adRecyclerAdapter.registerAdRenderer(gmsServicesAdRenderer);
                adRecyclerAdapter.registerAdRenderer(staticNativeAdRenderer);
                setupRecycler(adRecyclerAdapter);
                loadAds(true);
            } catch (Exception e) {
                // Any exception during ad setup falls back to the plain entry adapter, so the list
                // still shows.
                setupRecycler(adapter);
            }
        } else {
            setupRecycler(adapter);
        }

    }

    /**
     * Builds a grid whose column count follows the layout type, for example
     * num_entry_columns_compact for layout_type_list. It adds a spacing decoration with the same
     * column count and sets the empty view. Each call adds one more decoration to entryList.
     */
    public final void setupRecycler(RecyclerView.Adapter listAdapter) {
        Resources resources = getResources();

        String layoutType = AppSettings.getLayoutType(getActivity());
        int spanCount = resources.getInteger(
                R.integer.num_entry_columns_large);
        if ("layout_type_list".equals(layoutType)) {
            spanCount = resources.getInteger(
                    R.integer.num_entry_columns_compact);
        } else if ("layout_type_double".equals(layoutType)) {
            spanCount = resources.getInteger(
                    R.integer.num_entry_columns_compact_media);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(
                getActivity(), spanCount);

        // Computes the column count again with the same rules, so the decoration always matches
        // the layout manager.
        resources = getResources();
        layoutType = AppSettings.getLayoutType(getActivity());
        spanCount = resources.getInteger(
                R.integer.num_entry_columns_large);
        if ("layout_type_list".equals(layoutType)) {
            spanCount = resources.getInteger(
                    R.integer.num_entry_columns_compact);
        } else if ("layout_type_double".equals(layoutType)) {
            spanCount = resources.getInteger(
                    R.integer.num_entry_columns_compact_media);
        }
        int padding = resources.getDimensionPixelSize(
                R.dimen.entry_card_side_padding);
        int topBottomPadding = resources.getDimensionPixelSize(
                R.dimen.entry_card_top_bottom_padding);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(spanCount,
                padding, topBottomPadding, true);
        entryList.setLayoutManager(layoutManager);
        entryList.addItemDecoration(itemDecoration);
        entryList.setItemAnimator(new DefaultItemAnimator());
        entryList.setAdapter(listAdapter);
        entryList.setEmptyView(emptyView);
    }

    @Override
    public void onDestroyView() {
        // Releases the ad adapter's loaded ads along with the view.
        if (adRecyclerAdapter != null) {
            // Releases the ad adapter's loaded ads together with the view.
            adRecyclerAdapter.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Undoes the registration made in onAttach, using the same listener instance.
        AppSettings.unregisterPrefsListener(getActivity(),
                prefsListener);
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppSettings.registerPrefsListener(context,
                prefsListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume posts the delayed task again; refreshLayoutDelayed does nothing while there
        // is no view.
        refreshLayoutDelayed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as newInstance's arguments, plus search_query, which onCreateView
        // reads back.
        outState.putInt("position", position);
        outState.putInt("id", categoryId);
        outState.putBoolean("is_category", isCategory);
        outState.putString("search_query", searchQuery);
    }

    @Override
    public void onRefresh() {
        // A swipe refreshes both the ads and the feed.
        refreshEntries(false);
    }

    /**
     * Maps a list position, which counts ad slots, to the data position and reads that item. It
     * returns null if the item is missing or any step throws; if only the mapping throws, the
     * unmapped position is used. Example: with one ad at list position 3, list position 5 reads
     * data item 4.
     */
    public final Entry getEntryAt(int position) {
        Entry entry = null;
        try {
            int originalPos = position;
            // account for ads
            try {
                if (adRecyclerAdapter != null) {
                    originalPos = adRecyclerAdapter.getOriginalPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            entry = adapter.getItem(originalPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Opens the tapped entry in the detail screen, whose pager follows this list's order. The
     * entry's data position is saved so that onActivityResult can scroll back to it.
     */
    @Override
    public void onEntryClick(View view, int listPosition) {
        Entry entry = getEntryAt(listPosition);
        if (entry == null) return;
        // The saved list position is keyed by categoryId and is a data position, so it does not
        // include ad offsets.
        int dataPosition = adRecyclerAdapter != null
                ? adRecyclerAdapter.getOriginalPosition(listPosition) : listPosition;
        AppSettings.saveListPosition(getActivity(), categoryId, dataPosition);
        Intent intent = new Intent(getActivity(), EntryDetailActivity.class);
        intent.putExtra("entry_id", entry.id);
        intent.putExtra("position", position);
        intent.putExtra("id", categoryId);
        intent.putExtra("is_category", isCategory);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The query goes along only while search mode is stored as on.
        if (prefs.getBoolean("is_search", false)) {
            intent.putExtra("search_query", prefs.getString("search_query", ""));
        }
        // Request code 101 is the one onActivityResult acts on.
        startActivityForResult(intent, 101);
    }

    /**
     * onCreateView reads these arguments when there is no saved state.
     */
    public static EntryListFragment newInstance(int position, int categoryID, boolean isCategory) {
        EntryListFragment f = new EntryListFragment();
        // supply arguments.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("id", categoryID);
        args.putBoolean("is_category", isCategory);
        f.setArguments(args);
        return f;
    }

    /**
     * With onCreate false (swipe or menu), ads refresh and a feed refresh is always enqueued. With
     * onCreate true, ads are left alone and a refresh is enqueued only if the tab has not
     * refreshed yet. For position 1 outside categories that depends on the stored
     * is_category_refreshed_<id> flag, whose false default means the first open refreshes; every
     * other tab counts as already refreshed. Nothing is enqueued while viewModel is null.
     */
    public final void refreshEntries(boolean onCreate) {

        // always load ads on refresh
        if (!onCreate) {
            loadAds(false);
        }

        if (viewModel != null) {
            if (onCreate) {
                boolean hasRefreshed = true;
                if (1 == position && !isCategory) {
                    try {
                        hasRefreshed = PreferenceManager.getDefaultSharedPreferences(getActivity())
                                .getBoolean("is_category_refreshed_" + categoryId, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (!hasRefreshed) {
                    viewModel.enqueueFeedRefresh(categoryId, isCategory);

                }
            } else {
                viewModel.enqueueFeedRefresh(categoryId, isCategory);
            }
        }

    }

    /**
     * isInitialLoad picks loadAds for the first request and refreshAds after that. The ad unit is
     * the default one, except in the double layout, which uses the remote-config id and falls back
     * to a fixed string when that is blank. Request parameters are passed when onViewCreated built
     * them. Nothing happens without the ad adapter, and any exception is only logged.
     */
    public final void loadAds(boolean isInitialLoad) {
        try {
            if (adRecyclerAdapter != null) {

                // use default native ad id
                String nativeAdUnit = AdUnits.getDefaultAdUnitId();

                // use custom native ad unit for double layout
                String layoutType = AppSettings.getLayoutType(getActivity());
                if ("layout_type_double".equals(layoutType)) {
                    nativeAdUnit = RemoteConfig.getInstance().getString(
                            "mopub_native_id_entry_list_tiny");
                    if (TextUtils.isEmpty(nativeAdUnit.trim())) {
                        nativeAdUnit = "YOUR_MOPUB_NATIVE_AD_UNIT_ID";
                    }
                }

                if (isInitialLoad) {
                    if (adRequestParameters != null) {
                        adRecyclerAdapter.loadAds(nativeAdUnit, adRequestParameters);
                    } else {
                        adRecyclerAdapter.loadAds(nativeAdUnit);
                    }
                } else {
                    if (adRequestParameters != null) {
                        adRecyclerAdapter.refreshAds(nativeAdUnit, adRequestParameters);
                    } else {
                        adRecyclerAdapter.refreshAds(nativeAdUnit);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshLayoutDelayed() {
        // handle refresh delay while animating
        ViewGroup refreshLayout = swipeRefresh;
        if (refreshLayout != null) {
            // The task runs on an animation frame at least 250 ms later, after any refresh
            // animation in progress.
            refreshLayout.postOnAnimationDelayed(
                    new TaskRunnable(this), 250);
        }
    }

    /**
     * Created when the fragment is constructed, so it already exists when onAttach registers it
     * and is the same instance onDetach unregisters.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            new EntryListChangeListener(this);

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            SearchView searchView = (SearchView) item.getActionView();
            if (searchView != null) {
                // Set again each time the menu is prepared; the SearchView keeps only the most
                // recent listener.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // The trimmed text is compared with searchQuery. A repeated query skips
                        // storing, work and logging, but the menu is still invalidated.
                        query = query.trim();
                        if (!searchQuery.equals(query)) {
                            searchQuery = query;

                            AppSettings.setIsSearch(getActivity(), true);
                            AppSettings.setSearchQuery(getActivity(), searchQuery);

                            // update search query
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).showSearch("", searchQuery);
                            }

                            // fetch search records
                            if (viewModel != null) {
                                // Observed with the fragment as lifecycle owner, not the view, and
                                // a new observer is added for each distinct query submitted.
                                EntryObserver searchObs = new EntryObserver(EntryListFragment.this, 0);
                                // Matches the tag added to the request below, so searchObs
                                // receives this request's state.
                                String searchWorkTag = "tag_feed_search_work" + categoryId;
                                viewModel.workManager.getWorkInfosByTagLiveData(searchWorkTag).observe(EntryListFragment.this, searchObs);

                                Context applicationContext = viewModel.getApplication().getApplicationContext();
                                try {
                                    // FeedSyncWorker receives the category id, a search flag and
                                    // the query as input data.
                                    HashMap<String, Object> inputValues = new HashMap<>();
                                    inputValues.put("id", categoryId);
                                    inputValues.put("is_search", Boolean.TRUE);
                                    inputValues.put("search_query", searchQuery);
                                    Data inputData = new Data.Builder().putAll(inputValues).build();
                                    OneTimeWorkRequest searchRequest = new OneTimeWorkRequest.Builder(FeedSyncWorker.class)
                                            .setInputData(inputData)
                                            .addTag("tag_feed_search_work" + categoryId)
                                            .build();
                                    // REPLACE under a unique name per category cancels any
                                    // unfinished search for the same category, so only the newest
                                    // query's work completes.
                                    WorkManager.getInstance(applicationContext)
                                            .beginUniqueWork("feed_search_work_name" + categoryId,
                                                    ExistingWorkPolicy.REPLACE, searchRequest)
                                            .enqueue();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                AnalyticsLogger.logSearch(getActivity(), searchQuery);
                            }
                        }

                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        // Returning false lets the SearchView carry out its default submit
                        // handling as well.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        // Typing alone does nothing; only submitting starts a search.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            // The refresh menu item behaves like a swipe: ads and feed both refresh.
            refreshEntries(false);
            return true;
        } else if (item.getItemId() == R.id.action_search) {
            try {
                if (getActivity() == null) {
                    return false;
                }

                Intent intent = new Intent();
                intent.setClass(getActivity(), EntrySearchActivity.class);
                // Opens the search screen without a transition animation; a null activity returns
                // false before this point.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (item.getItemId() == R.id.action_mark_all_as_read) {
            // Mark-all-as-read runs EntryListRunnable on a new plain thread, off the main thread.
            new Thread(new EntryListRunnable(this, 0)).start();
            return true;
        }

        // Items not handled here return false so other handlers can process them.
        return false;
    }

}
