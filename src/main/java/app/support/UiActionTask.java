package app.support;

import app.ui.entries.FeedObserver;
import app.ui.entries.YoutubeVideoListFragment;
import feed.reader.app.db.AppDatabase;
import feed.viewmodel.YoutubeFeedViewModel;

/**
 * Runnable whose job is fixed by the constructor: for a video list (run on the main thread once
 * the loader is queued) it attaches the list's observers; for the YouTube view model (run on its
 * background executor) it clears the stored search results.
 */
public final class UiActionTask implements Runnable {

    /**
     * 0 means a video list fragment and 1 the view model; run casts target according to this
     * value.
     */
    public final int kind;
    public final Object target;

    public UiActionTask(YoutubeVideoListFragment fragment) {
        this.kind = 0;
        this.target = fragment;
    }

    public UiActionTask(YoutubeFeedViewModel viewModel) {
        this.kind = 1;
        this.target = viewModel;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                YoutubeVideoListFragment fragment = (YoutubeVideoListFragment) target;
                // The view may be gone by the time the delayed task runs.
                if (fragment.getView() == null || fragment.viewModel == null) {
                    return;
                }
                // Observers are tied to the view lifecycle, so they are removed when the view is
                // destroyed and cannot reach a dead view.
                fragment.viewModel.videos.observe(fragment.getViewLifecycleOwner(),
                        new FeedObserver(fragment, 0));
                // The tag is built from the list's typeId; for example typeId 3 gives
                // "tag_type_load_more_work3".
                fragment.viewModel.workManager
                        .getWorkInfosByTagLiveData("tag_type_load_more_work" + fragment.typeId)
                        .observe(fragment.getViewLifecycleOwner(), new FeedObserver(fragment, 1));
                break;
            }
            default: {
                YoutubeFeedViewModel viewModel = (YoutubeFeedViewModel) target;
                // Delete failures are printed and swallowed, so the executor thread is not brought
                // down.
                try {
                    ((AppDatabase) viewModel.database.value).youtubeSearchDao().deleteAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
