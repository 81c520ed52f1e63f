/*
 * Shows one feed entry. onViewCreated starts LoadEntryTask, which reads either the stored entry by
 * entryId or the search row by searchResultUrl. showEntry then fills the fields that the menu,
 * sharing and related posts read, sets loaded and refreshes the menu. While resumed, a stored
 * entry starts EntryDetailRunnable kind 0 on its own thread, and favourite toggles run on a thread
 * through FavoriteToggleRunnable. The background tasks hold the fragment through a WeakReference
 * and check isAdded before they touch it.
 */
package app.ui.entries;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.lovesmszamahaba.app.R;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.bridge.DatabaseHolder;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.EntryDetailActivity;
import feeddata.Entry;
import sharing.ShareTarget;
import utils.AppUtils;

/**
 * One entry on screen: title, date and content, a favourite toggle and share actions. Args `id`
 * (category/feed id of the list) and `entry_id`; `search_result_url` instead shows a row of the
 * remote search results (entry_search), which can be read and shared but not marked or starred.
 */
public class EntryDetailFragment extends Fragment {

    /**
     * Id of the list from the "id" argument; related entries opened from here are started with it.
     */
    public int feedId;
    public int entryId;
    /**
     * Feed of the loaded entry, used to look up its category for related posts; stays 0 until
     * showEntry.
     */
    public int entryFeedId;
    /**
     * Non-null means search mode: the row comes from entry_search, the resume task is skipped and
     * the favourite item stays hidden.
     */
    public String searchResultUrl;
    /**
     * 1 means bookmarked; any other value shows the off icon and the favourite title.
     */
    public int favorite;
    public String link;
    public String title;
    public String description;
    /**
     * False until showEntry receives an entry; while false the share and favourite items stay
     * hidden.
     */
    public boolean loaded;

    /**
     * onCreate reads these args back; a null searchResultUrl selects the stored entry by entryId.
     */
    public static EntryDetailFragment newInstance(int feedId, int entryId, String searchResultUrl) {
        EntryDetailFragment fragment = new EntryDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", feedId);
        args.putInt("entry_id", entryId);
        args.putString("search_result_url", searchResultUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        // With no args the fields stay 0 and null, so LoadEntryTask looks up entry id 0.
        if (args != null) {
            feedId = args.getInt("id");
            entryId = args.getInt("entry_id");
            searchResultUrl = args.getString("search_result_url");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry_detail, container, false);
        // Each share button gets a listener whose index selects its target; the two listener
        // classes split the four buttons.
        view.findViewById(R.id.share_facebook).setOnClickListener(new ShareClickListener(this, 0));
        view.findViewById(R.id.share_whatsapp).setOnClickListener(new ShareClickListener(this, 1));
        view.findViewById(R.id.share_twitter).setOnClickListener(new TwitterSmsClickListener(this, 0));
        view.findViewById(R.id.share_sms).setOnClickListener(new TwitterSmsClickListener(this, 1));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because showEntry writes into it; if the view
        // is gone first, showEntry returns without effect.
        new LoadEntryTask(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page on screen is resumed, so neighbours the pager builds ahead stay unread. The
        // pager's first page is resumed for a moment before it jumps to the requested entry: the
        // check runs once that is over.
        if (searchResultUrl == null && getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) new Thread(new EntryDetailRunnable(EntryDetailFragment.this, 0)).start();
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_entry_detail, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem favoriteItem = menu.findItem(R.id.action_favorite);
        if (favoriteItem != null) {
            // A loaded search result shows Share but not the favourite item; a loaded stored entry
            // shows both.
            favoriteItem.setVisible(loaded && searchResultUrl == null);
            favoriteItem.setIcon(favorite == 1 ? R.drawable.ic_favorite_on : R.drawable.ic_favorite_off);
            favoriteItem.setTitle(favorite == 1 ? R.string.action_unfavorite : R.string.action_favorite);
        }
        MenuItem shareItem = menu.findItem(R.id.action_share);
        if (shareItem != null) shareItem.setVisible(loaded);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            // The toggle gets its own thread so its database work stays off the main thread.
            new Thread(new FavoriteToggleRunnable(this, 0)).start();
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            ShareDialogFragment dialog = new ShareDialogFragment();
            // The bundle is built from the current title, link and description.
            dialog.setArguments(shareBundle());
            dialog.show(getChildFragmentManager(), "shareDialog");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Title, link and excerpt in AppUtils' share bundle; the share dialogs read "shareBody". */
    public Bundle shareBundle() {
        // link fills two of the bundle parameters; the last argument is the app scheme string.
        return AppUtils.buildShareBundle(title, link, description, link,
                getString(R.string.scheme_my_app));
    }

    /**
     * Sends the bundle's share text to the target app. When that app is not installed, the grid
     * of apps that can share text opens instead.
     */
    public void shareWithTarget(Bundle bundle, ShareTarget target) {
        // Starting an activity and showing a dialog both need the host activity, so nothing
        // happens once the fragment is detached.
        if (getActivity() == null) return;
        Intent intent;
        // SMS goes to an smsto: uri with sms_body; every other target is a text/plain ACTION_SEND
        // limited to target.packageName.
        if (target == ShareTarget.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", bundle.getString("shareBody"));
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("shareSubject"));
            intent.putExtra(Intent.EXTRA_TEXT, bundle.getString("shareBody"));
            intent.setPackage(target.packageName);
        }
        try {
            // When no installed app matches the package, ActivityNotFoundException opens
            // FormattedShareDialogFragment with the same bundle.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FormattedShareDialogFragment dialog = new FormattedShareDialogFragment();
            dialog.setArguments(bundle);
            dialog.show(getChildFragmentManager(), "formattedShareDialog");
        }
    }

    /** Native ads are not served here (the MoPub stand-in inserts none), so no row is shown. */
    public static void showHorizontalNatives(EntryDetailFragment fragment) {
    }

    /**
     * A null entry, whether not found or a failed load, leaves loaded false, so the menu keeps
     * Share and favourite hidden.
     */
    final void showEntry(Entry entry) {
        View view = getView();
        if (entry == null || view == null) return;
        title = entry.title;
        link = entry.url;
        description = entry.excerpt;
        favorite = entry.isBookmarked;
        entryFeedId = entry.feedId;
        loaded = true;

        ((TextView) view.findViewById(R.id.entry_title)).setText(entry.title);
        ((TextView) view.findViewById(R.id.entry_date)).setText(entry.dateMillis > 0
                ? DateFormat.getDateTimeInstance().format(new Date(entry.dateMillis)) : entry.date);
        ((TextView) view.findViewById(R.id.entry_content)).setText(TextUtils.isEmpty(entry.content)
                ? "" : HtmlCompat.fromHtml(entry.content, HtmlCompat.FROM_HTML_MODE_COMPACT));
        // Makes onPrepareOptionsMenu run again, now with loaded true and the entry's favourite
        // state.
        if (getActivity() != null) getActivity().invalidateOptionsMenu();
        // Kind 1 runs directly on the calling main thread, unlike kind 0, which onResume starts on
        // a new thread.
        new EntryDetailRunnable(this, 1).run();
    }

    /**
     * requireActivity throws when the fragment is detached, so callers check isAdded first.
     */
    static DatabaseHolder holder(Fragment fragment) {
        return ((MyApplication) fragment.requireActivity().getApplicationContext()).getDatabaseHolder();
    }

    /** Reads the entry (or the search result) off the main thread. */
    public static class LoadEntryTask extends AsyncTask<Void, Void, Entry> {
        /**
         * Holding the fragment weakly lets it be collected while the load is still running.
         */
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public LoadEntryTask(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Entry doInBackground(Void... voids) {
            EntryDetailFragment fragment = fragmentRef.get();
            // A detached or collected fragment gives null, which showEntry and onPostExecute treat
            // as nothing to show.
            if (fragment == null || !fragment.isAdded()) return null;
            try {
                AppDatabase db = (AppDatabase) holder(fragment).value;
                return fragment.searchResultUrl != null
                        ? db.entrySearchDao().findByUrl(fragment.searchResultUrl)
                        : db.entryDao().getEntryById(fragment.entryId);
            } catch (Exception e) {
                // A failed read gives null, the same result as an entry that was not found.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Entry entry) {
            EntryDetailFragment fragment = fragmentRef.get();
            // isAdded is checked again because the fragment can detach while the read runs.
            if (fragment != null && fragment.isAdded()) fragment.showEntry(entry);
        }
    }

    /** Lists other entries of the same category under the content; a tap opens one. */
    public static class RelatedPostsTask extends AsyncTask<Void, Void, List<Entry>> {
        public final WeakReference<EntryDetailFragment> fragmentRef;

        public RelatedPostsTask(EntryDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected List<Entry> doInBackground(Void... voids) {
            EntryDetailFragment fragment = fragmentRef.get();
            // link is set only by showEntry, so this task finds nothing before an entry has
            // loaded; null makes onPostExecute return.
            if (fragment == null || !fragment.isAdded() || fragment.link == null) return null;
            try {
                AppDatabase db = (AppDatabase) holder(fragment).value;
                // The category comes from the entry's own feed; the query asks for at most 5
                // entries of that category whose url differs from link.
                int categoryId = db.feedDao().getCategoryId(fragment.entryFeedId);
                return db.entryDao().getCategoryEntriesExcludingUrl(categoryId, fragment.link, 5);
            } catch (Exception e) {
                e.printStackTrace();
                // Errors give an empty list, which onPostExecute handles like null, leaving the
                // container as it was.
                return Collections.emptyList();
            }
        }

        @Override
        protected void onPostExecute(List<Entry> entries) {
            final EntryDetailFragment fragment = fragmentRef.get();
            if (fragment == null || !fragment.isAdded() || fragment.getView() == null
                    || entries == null || entries.isEmpty()) return;
            LinearLayout container = fragment.getView().findViewById(R.id.relatedPostsContainer);
            // Old rows are removed first so that running the task again does not duplicate them.
            container.removeAllViews();
            for (final Entry entry : entries) {
                TextView item = (TextView) LayoutInflater.from(fragment.getActivity())
                        .inflate(R.layout.list_item_related_post, container, false);
                item.setText(entry.title);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry opens with this fragment's feedId, not the related entry's own
                        // feed, and with is_single_layout set.
                        Intent intent = new Intent(fragment.getActivity(), EntryDetailActivity.class);
                        intent.putExtra("id", fragment.feedId);
                        intent.putExtra("entry_id", entry.id);
                        intent.putExtra("is_single_layout", true);
                        fragment.startActivity(intent);
                    }
                });
                container.addView(item);
            }
            // The container is shown only once at least one row has been added.
            container.setVisibility(View.VISIBLE);
        }
    }
}
