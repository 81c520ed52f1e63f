/*
 * Runnable that asks the user to confirm before marking a list as read. The dialog's message names
 * the list through the given name. Cancel only dismisses the dialog. OK sends the work to the
 * background executor held by the fragment's view model. There the stored query goes to the entry
 * DAO's rawCount inside a Room transaction.
 */
package actions;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.lovesmszamahaba.app.R;

import app.bridge.DatabaseHolder;
import app.ui.entries.EntryListFragment;
import feed.reader.app.db.AppDatabase;

/**
 * Asks whether to mark the list's entries as read; on yes the prepared update runs off the main
 * thread, inside a transaction so the shown lists reload.
 */
public final class MarkAllReadAction implements Runnable {

    public final EntryListFragment fragment;
    public final String name;
    public final DatabaseHolder holder;
    public final SupportSQLiteQuery query;

    public MarkAllReadAction(EntryListFragment fragment, String name, DatabaseHolder holder,
                             SupportSQLiteQuery query) {
        this.fragment = fragment;
        this.name = name;
        this.holder = holder;
        this.query = query;
    }

    @Override
    public void run() {
        // The dialog needs an Activity context. Once the fragment is detached, getActivity()
        // returns null, so nothing is shown and no work is scheduled.
        if (fragment.getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.action_mark_all_as_read)
                .setMessage(fragment.getString(R.string.mark_all_as_read_message, name))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The click only schedules the work, because Room by default rejects
                        // queries made on the main thread.
                        fragment.viewModel.appExecutors.backgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // holder.value is cast on each confirmed click, so by then it must
                                // hold an AppDatabase. Any other type throws ClassCastException on
                                // the executor thread.
                                final AppDatabase db = (AppDatabase) holder.value;
                                db.runInTransaction(new Runnable() {
                                    @Override
                                    public void run() {
                                        db.entryDao().rawCount(query);
                                    }
                                });
                            }
                        });
                    }
                })
                .show();
    }
}
