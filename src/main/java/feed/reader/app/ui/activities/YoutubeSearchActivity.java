/*
 * search() stores the query in the view model, sets the searching flag and enqueues a unique
 * YoutubeSearchWorker request. The worker's rows reach viewModel.searchResults, which is submitted
 * to SearchResultAdapter, and its diff keys rows by video id. A WorkManager observer on the search
 * and load-more tags shows the progress bar while any of that work is unfinished. The query is
 * kept in the view model across rotation and in the saved state after process death, and the
 * cached results are cleared only when the screen finishes.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.lovesmszamahaba.app.R;

import java.util.Arrays;
import java.util.List;

import adapters.VideoListAdapter;
import app.support.TaskRunnable;
import feed.reader.app.service.YoutubeSearchWorker;
import feed.viewmodel.YoutubeFeedViewModel;
import feeddata.YoutubeSearchResult;
import listeners.PlayerModeClickListener;
import utils.AppSettings;

/**
 * YouTube video search: a query runs YoutubeSearchWorker, the stored results (youtube_search) show
 * as a paged list whose end loads the next page (LoadMoreCallback), and a tap plays the video.
 */
public class YoutubeSearchActivity extends AppCompatActivity implements VideoListAdapter.Callback {

    public YoutubeFeedViewModel viewModel;
    public SearchResultAdapter adapter;
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_search);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The up arrow closes the screen directly rather than going through onOptionsItemSelected.
        toolbar.setNavigationOnClickListener(v -> finish());
        progressBar = findViewById(R.id.progressBar);

        final RecyclerView list = findViewById(R.id.results_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchResultAdapter(this);
        list.setAdapter(adapter);

        viewModel = new ViewModelProvider(this).get(YoutubeFeedViewModel.class);
        // A view model that survived rotation already holds the query; only a fresh one, as after
        // process death, takes it from the saved state.
        if (savedInstanceState != null && viewModel.searchQuery == null) {
            viewModel.searchQuery = savedInstanceState.getString("search_query");
        }
        // The paged list is built only once per view model, so a rotation reuses the existing list
        // instead of building it again.
        if (viewModel.searchResults.getValue() == null) {
            // Pages youtube_search into searchResults, with LoadMoreCallback at the end.
            new TaskRunnable(viewModel).run();
        }
        // Each new paged list is diffed against the shown one, and the observer stops with this
        // screen's lifecycle.
        viewModel.searchResults.observe(this, adapter::submitList);
        observeWork("tag_youtube_search_work", "tag_load_more_work");

        final SearchView searchView = findViewById(R.id.search_view);
        // Passing false writes the text without submitting, so recreation does not start a new
        // search.
        searchView.setQuery(viewModel.searchQuery, false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                searchView.clearFocus();
                // Returning true marks the submit as handled, and clearing focus takes the cursor
                // out of the field.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No search runs while typing; only a submit starts one.
                return false;
            }
        });
    }

    /** The progress bar shows while a search or load-more runs. */
    private void observeWork(String... tags) {
        WorkManager.getInstance(this).getWorkInfosLiveData(
                WorkQuery.Builder.fromTags(Arrays.asList(tags)).build()).observe(this,
                (List<WorkInfo> infos) -> {
                    // running becomes true if any tagged work is enqueued, blocked or running; a
                    // finished search alongside a running load-more still shows the bar.
                    boolean running = false;
                    for (WorkInfo info : infos) {
                        running |= !info.getState().isFinished();
                    }
                    progressBar.setVisibility(running ? View.VISIBLE : View.GONE);
                });
    }

    public void search(String query) {
        // A null or empty query enqueues nothing and leaves the searching flag untouched.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        viewModel.searchQuery = query;
        // The flag is set before enqueueing, and the worker clears it in its finally block,
        // whether it succeeds or fails.
        AppSettings.setYoutubeSearching(this, true);
        final Data input = new Data.Builder()
                .putString("search_query", query)
                .putBoolean("is_load_more", false)
                .build();
        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(YoutubeSearchWorker.class)
                .setInputData(input)
                .addTag("tag_youtube_search_work")
                .build();
        // REPLACE cancels an unfinished search under this name, so the latest submit wins; with
        // is_load_more false, the worker deletes the old results before inserting.
        WorkManager.getInstance(this)
                .beginUniqueWork("youtube_search_work", ExistingWorkPolicy.REPLACE, request)
                .enqueue();
    }

    @Override
    public void onVideoClick(String videoId) {
        PlayerModeClickListener.playVideo(this, videoId);
    }

    @Override
    protected void onDestroy() {
        // On a rotation the view model outlives the activity, so the cache is cleared only when
        // the screen is really closing.
        if (isFinishing()) {
            // The results belong to this visit of the search screen.
            viewModel.clearCache();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The query outlives process death this way, and onCreate reads it back when the view
        // model is new.
        outState.putString("search_query", viewModel.searchQuery);
        super.onSaveInstanceState(outState);
    }

    /** Search results in the video list's rows. */
    public static class SearchResultAdapter
            extends PagedListAdapter<YoutubeSearchResult, VideoListAdapter.VideoHolder> {

        private final VideoListAdapter.Callback callback;

        public SearchResultAdapter(VideoListAdapter.Callback callback) {
            super(new DiffUtil.ItemCallback<YoutubeSearchResult>() {
                @Override
                public boolean areItemsTheSame(@NonNull YoutubeSearchResult a, @NonNull YoutubeSearchResult b) {
                    // Rows are matched by video id; a change only in thumbnail, duration or views
                    // counts as the same contents and is not rebound.
                    return TextUtils.equals(a.videoId, b.videoId);
                }

                @Override
                public boolean areContentsTheSame(@NonNull YoutubeSearchResult a, @NonNull YoutubeSearchResult b) {
                    return TextUtils.equals(a.title, b.title)
                            && TextUtils.equals(a.channel, b.channel)
                            && TextUtils.equals(a.date, b.date);
                }
            });
            this.callback = callback;
        }

        @NonNull
        @Override
        public VideoListAdapter.VideoHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                              int viewType) {
            return new VideoListAdapter.VideoHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoListAdapter.VideoHolder holder, int position) {
            final YoutubeSearchResult item = getItem(position);
            // A null item is a placeholder row; binding nulls clears a recycled holder's text, and
            // dropping the listener stops a tap from playing the previous video.
            if (item == null) {
                holder.bind(null, null, null, null, null);
                holder.itemView.setOnClickListener(null);
                return;
            }
            holder.bind(item.title, item.channel, item.date, item.duration, item.views);
            // The listener captures this item's id, so a tap plays the video bound at bind time.
            holder.itemView.setOnClickListener(v -> callback.onVideoClick(item.videoId));
        }
    }
}
