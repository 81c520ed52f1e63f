/*
 * Runnable that performs one of two database writes for an id; which one depends on the
 * constructor that built it. For a FeedRefreshViewModel it looks up the entry's URL and passes it
 * in a one-item list to setUnread with 0 and to setRecentRead with 1. For a YoutubeFeedViewModel
 * it clears the videos stored under the id.
 */
package feed.viewmodel;

import feed.reader.app.db.AppDatabase;

import java.util.Collections;
import java.util.List;

public final class DatabaseTask implements Runnable {
    public final Object payload;
    public final int id;
    // 0: payload is a FeedRefreshViewModel, otherwise a YoutubeFeedViewModel
    public final int type;

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                FeedRefreshViewModel viewModel = (FeedRefreshViewModel) payload;
                try {
                    // The entry's URL looked up by id; the single result is passed on as a one-item
                    // list.
                    List list = Collections.singletonList(((AppDatabase) viewModel.database.value)
                            .entryDao().getUrlById(id));
                    viewModel.database.setUnread(0, list);
                    ((AppDatabase) viewModel.database.value).entryDao().setRecentRead(1, list);
                } catch (Exception exception) {
                    // Any failure, including a failed lookup, is printed and swallowed, so the
                    // caller gets no signal. If setUnread throws, setRecentRead is skipped.
                    exception.printStackTrace();
                }
                break;
            }
            default: {
                YoutubeFeedViewModel viewModel = (YoutubeFeedViewModel) payload;
                try {
                    ((AppDatabase) viewModel.database.value).youtubeVideoDao().clearVideos(id);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }
        }
    }

    public DatabaseTask(FeedRefreshViewModel payload, int id) {
        this.type = 0;
        this.payload = payload;
        this.id = id;
    }

    public DatabaseTask(YoutubeFeedViewModel payload, int id) {
        this.type = 1;
        this.payload = payload;
        this.id = id;
    }
}
