/*
 * Runs one of several small tasks, chosen by a kind code that each constructor fixes together with
 * the object it stores in target. run casts target to the type its kind expects, so kind and
 * target must always stay paired. The tasks toggle the stored view mode, remove a comments view,
 * expand the app bar, stop a refresh spinner, show the legal documents dialog, clear a database
 * table, report an inline ad's expiry, and build paged search results. Kinds 0 and 1 expect a
 * ChangeTracker or a QueuedCallback in target, and every kind without its own case, 9 included,
 * falls through to the default branch.
 */
package app.support;

import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInline;

import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.FbCommentsActivity;
import feed.reader.app.ui.activities.MainActivity;

import app.ui.entries.EntryListFragment;
import app.ui.entries.YoutubeTabsFragment;
import app.ui.entries.ViewModeFragment;
import app.ui.entries.LegalDocsDialogFragment;
import app.bridge.DatabaseHolder;
import utils.AppSettings;
import feeddata.YoutubeSearchResult;
import feed.viewmodel.YoutubeFeedViewModel;
import feed.viewmodel.LoadMoreCallback;
import feed.viewmodel.LiveDataObserver;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run; the constructors here set values 2 to 9.
     */
    public final int kind;
    public final Object target;

    // ---------------------------------------------------------
    // toggle view mode (unread ↔ all entries)
    // ---------------------------------------------------------
    public TaskRunnable(ViewModeFragment fragment) {
        this.kind = 6;
        this.target = fragment;
    }

    // ---------------------------------------------------------
    // remove the comments view and update the activity
    // ---------------------------------------------------------
    public TaskRunnable(FbCommentsActivity entityActivity) {
        this.kind = 3;
        this.target = entityActivity;
    }

    // ---------------------------------------------------------
    // delete everything through the feed DAO
    // ---------------------------------------------------------
    public TaskRunnable(DatabaseHolder dbContainer) {
        this.kind = 8;
        this.target = dbContainer;
    }

    // ---------------------------------------------------------
    // expand app bar (main UI)
    // ---------------------------------------------------------
    public TaskRunnable(MainActivity mainActivity) {
        this.kind = 4;
        this.target = mainActivity;
    }

    // ---------------------------------------------------------
    // show legal docs dialog
    // ---------------------------------------------------------
    public TaskRunnable(YoutubeTabsFragment tabsFragment) {
        this.kind = 7;
        this.target = tabsFragment;
    }

    // ---------------------------------------------------------
    // stop the pull-to-refresh indicator
    // ---------------------------------------------------------
    public TaskRunnable(EntryListFragment listFragment) {
        this.kind = 5;
        this.target = listFragment;
    }

    // ---------------------------------------------------------
    // build paged entries from the database
    // ---------------------------------------------------------
    public TaskRunnable(YoutubeFeedViewModel feedViewModel) {
        // Kind 9 has no case of its own and runs through the default branch.
        this.kind = 9;
        this.target = feedViewModel;
    }

    // ---------------------------------------------------------
    // report inline ad expiry
    // ---------------------------------------------------------
    public TaskRunnable(MoPubInline bannerAd) {
        this.kind = 2;
        this.target = bannerAd;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ChangeTracker tracker = (ChangeTracker)this.target;
                // The tracker's monitor is held while the observed-tables monitor is taken, so
                // code synchronized on these objects never sees the tracker reset with old trigger
                // states.
                synchronized (tracker) {
                    tracker.initialized = false;
                    ChangeTracker.ObservedTables observedTables = tracker.observedTables;
                    synchronized (observedTables) {
                        // Every trigger state goes back to false and needsSync is set to true.
                        Arrays.fill(observedTables.triggerStates, false);
                        observedTables.needsSync = true;
                    }
                }
                break;
            }

            case 1: {
                QueuedCallback call = (QueuedCallback)this.target;
                // Passes the two stored values to the queued callback.
                call.callback.deliver(call.first, call.second);
                break;
            }

            case 2: {
                MoPubInline bannerAd = (MoPubInline)this.target;
                // A null target fails here with NullPointerException before anything is logged.
                Objects.requireNonNull(bannerAd);
                MoPubLog.log(
                        MoPubLog.AdapterLogEvent.EXPIRED,
                        MoPubInline.ADAPTER_NAME,
                        "time in seconds"
                );
                AdLifecycleListener.InteractionListener listener =
                        bannerAd.mInteractionListener;
                // With no listener registered, the expiry is only logged.
                if (listener != null) {
                    listener.onAdFailed(MoPubErrorCode.EXPIRED);
                }
                break;
            }

            case 3: {
                FbCommentsActivity entityActivity = (FbCommentsActivity)this.target;

                // The comments view is removed before updateView runs.
                entityActivity.container.removeView(entityActivity.commentsView);
                entityActivity.updateView();
                break;
            }

            case 4: {
                MainActivity mainActivity = (MainActivity)this.target;
                Objects.requireNonNull(mainActivity);
                try {
                    AppBarLayout appBar =
                            mainActivity.appBarLayout;
                    if (appBar != null) {
                        // Expands the app bar with animation; a null bar is skipped and any
                        // exception is printed instead of thrown.
                        appBar.setExpanded(true, true);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }

            case 5: {
                EntryListFragment listFragment =
                        (EntryListFragment)this.target;

                SwipeRefreshLayout swipeRefreshLayout =
                        listFragment.swipeRefresh;
                // The layout field can be null, and then nothing happens.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            }

            case 6: {
                ViewModeFragment viewModeFragment = (ViewModeFragment)this.target;

                String s =
                        AppSettings.getViewMode(viewModeFragment.getActivity());

                FragmentActivity activity = viewModeFragment.getActivity();
                // Toggles the mode: "unread" becomes "all_entries", and any other stored value,
                // null included, becomes "unread".
                String viewMode =
                        "unread".equals(s)
                                ? "all_entries"
                                : "unread";
                try {
                    // apply() writes the preference in the background, and any exception from the
                    // write is printed so the menu refresh still runs.
                    PreferenceManager
                            .getDefaultSharedPreferences(activity)
                            .edit()
                            .putString(
                                    "view_mode",
                                    viewMode
                            )
                            .apply();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // The fragment may be detached by now, so the activity is checked before the menu is
                // refreshed.
                if (viewModeFragment.getActivity() != null) {
                    viewModeFragment.getActivity()
                            .invalidateOptionsMenu();
                }
                break;
            }

            case 7: {
                YoutubeTabsFragment tabsFragment =
                        (YoutubeTabsFragment)this.target;
                Objects.requireNonNull(tabsFragment);
                try {
                    // The dialog is only shown while the fragment is added and not being removed.
                    if (tabsFragment.isAdded() && !tabsFragment.isRemoving()) {
                        // The tag "legalDocsFragment" lets the child fragment manager find this
                        // dialog again.
                        LegalDocsDialogFragment.newInstance(
                                false
                        ).show(
                                tabsFragment.getChildFragmentManager(),
                                "legalDocsFragment"
                        );
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }

            case 8: {
                DatabaseHolder databaseHolder = (DatabaseHolder)this.target;

                AppDatabase appDatabase =
                        (AppDatabase)databaseHolder.value;
                // Clears the previous remote search results (entry_search).
                appDatabase.entrySearchDao().deleteAll();
                break;
            }

            default: {
                YoutubeFeedViewModel feedViewModel = (YoutubeFeedViewModel)this.target;
                Objects.requireNonNull(feedViewModel);
                try {
                    DataSource.Factory<Integer, YoutubeSearchResult> factory = ((AppDatabase) feedViewModel.database.value).youtubeSearchDao().loadFactory();
                    // Pages of 20 rows, with the next load starting when 5 rows remain,
                    // placeholders for rows not yet loaded, a first load of 20, and no maximum
                    // size so no loaded page is dropped.
                    PagedList.Config config =
                            new PagedList.Config.Builder()
                                    .setPageSize(20)
                                    .setPrefetchDistance(5)
                                    .setEnablePlaceholders(true)
                                    .setInitialLoadSizeHint(20)
                                    .setMaxSize(Integer.MAX_VALUE)
                                    .build();
                    // The factory is checked only after the config is built, and the exception
                    // thrown here is caught below and printed.
                    if (factory == null) {
                        throw new IllegalArgumentException("DataSource.Factory must be provided");
                    }
                    Executor executor =
                            feedViewModel.appExecutors.backgroundExecutor;
                    // Passed as the boundary callback, so paging notifies it when the list reaches
                    // the edges of the stored rows.
                    LoadMoreCallback loadMoreCallback =
                            new LoadMoreCallback(
                                    feedViewModel
                            );
                    // Pages are fetched on the view model's executor; the paged lists are delivered
                    // on the main thread.
                    LiveData<PagedList<YoutubeSearchResult>> pagedLiveData = new LivePagedListBuilder<>(factory, config)
                            .setFetchExecutor(executor)
                            .setBoundaryCallback(loadMoreCallback)
                            .build();
                    MediatorLiveData<PagedList<YoutubeSearchResult>> searchResults = feedViewModel.searchResults;
                    Objects.requireNonNull(searchResults);
                    // Each run adds a fresh paged LiveData as a new source, and LiveDataObserver
                    // forwards its lists into searchResults.
                    searchResults.addSource(pagedLiveData, new LiveDataObserver(searchResults, 1));
                } catch (Exception e) {
                    // On any failure the stack trace is printed and searchResults keeps its
                    // earlier sources.
                    e.printStackTrace();
                }
                break;
            }

        }
    }
}
