/*
 * Toggles an entry's bookmark flag and then refreshes the options menu, as the two actions of one
 * runnable. Action 0 writes the flipped value for the fragment's link and reads the stored
 * isBookmarked back by entryId into fragment.favorite. It then posts action 1 to the UI thread,
 * which invalidates the options menu so it is rebuilt from the new state.
 */
package app.ui.entries;

import app.bridge.DatabaseHolder;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

import java.util.Collections;

public final class FavoriteToggleRunnable implements Runnable {
    // 0: toggle favorite status, otherwise refresh the options menu
    public final int action;
    public final EntryDetailFragment fragment;

    public FavoriteToggleRunnable(EntryDetailFragment fragment, int action){
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                if (null != fragment.getActivity()) {
                    try {
                        final MyApplication app = (MyApplication) fragment
                                .getActivity().getApplicationContext();
                        final DatabaseHolder holder = app.getDatabaseHolder();

                        // toggle favorite

                        final int bookmarkValue;
                        // Only a value of 1 counts as bookmarked. For example, favorite 1 writes
                        // 0, while 0 or any other value writes 1.
                        if (fragment.favorite == 1) {
                            bookmarkValue = 0;
                        } else {
                            bookmarkValue = 1;
                        }

                        ((AppDatabase) holder.value).entryDao().setBookmarked(bookmarkValue, Collections.singletonList(fragment.link));

                        // get updated status
                        fragment.favorite = ((AppDatabase) holder.value).entryDao()
                                .getEntryById(fragment.entryId).isBookmarked;

                        if (null != fragment.getActivity()) {
                            // invalidateOptionsMenu has to run on the UI thread, so a new instance
                            // with action 1 is posted there instead of being called from this
                            // thread.
                            fragment.getActivity().runOnUiThread(new FavoriteToggleRunnable(fragment, 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            default:
                // The fragment may have left its activity before this posted refresh runs.
                if (null != fragment.getActivity()) {
                    fragment.getActivity().invalidateOptionsMenu();
                }
                return;
        }
    }
}
