/*
 * Covers opening feed entries end to end: tapping a list item, the detail pager and its order,
 * read marking, bookmarking, sharing and returning the list to the opened position. Each test
 * seeds the app database through bg, starts real activities with Robolectric, and advances the
 * main looper with idle or polls with waitFor until asynchronous loads settle. Activities started
 * are kept in a list and finished in tearDown.
 */
package app.ui.entries;

import static app.ui.entries.EntrySearchTest.bg;
import static app.ui.entries.EntrySearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.material.navigation.NavigationView;
import com.lovesmszamahaba.app.R;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.EntryDetailActivity;
import feed.reader.app.ui.activities.MainActivity;
import feeddata.Entry;
import feeddata.Folder;
import feeddata.SearchProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Opening entries from the list: pager, read state, favourite, share, return to the list. */
@RunWith(RobolectricTestRunner.class)
public class EntryDetailTest {

    private MyApplication app;
    private AppDatabase db;
    /**
     * Id of the folder made by the latest seed call; detail intents pass it as the list id.
     */
    private int folder;
    /**
     * Every activity a helper starts, so tearDown can finish them and none outlives its test.
     */
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // WorkManager runs on a single background thread, and PRESERVE_EXECUTORS keeps that
        // executor instead of replacing it with synchronous test executors.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        // Taken from the application's holder, so the test reads and writes the same database
        // instance the activities use.
        db = (AppDatabase) app.getDatabaseHolder().value;
    }

    @After
    public void tearDown() throws Exception {
        for (Activity activity : started) activity.finish();
        // Runs the main-looper tasks posted by finish() so the activities are torn down before the
        // next test.
        idle();
    }

    @Test
    public void anEntryOpenedFromTheListShowsItsContentAndIsMarkedRead() throws Exception {
        seed(3);
        EntryListFragment list = firstList(startMain());
        // The list is newest first, so with three entries position 1 is "entry 1"; the intent
        // carries its id, the position and the folder id.
        list.onEntryClick(null, 1);

        Intent intent = shadowOf(list.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(EntryDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id("entry 1"), intent.getIntExtra("entry_id", 0));
        assertEquals(1, intent.getIntExtra("position", 0));
        assertEquals(list.categoryId, intent.getIntExtra("id", 0));
        assertFalse(intent.getBooleanExtra("is_category", true));
        assertFalse(intent.hasExtra("search_query"));

        EntryDetailActivity detail = startDetail(intent);
        EntryDetailFragment page = currentPage(detail);
        waitFor(() -> "entry 1".equals(text(page, R.id.entry_title)));
        assertEquals("Body of entry 1", text(page, R.id.entry_content).trim());
        // The subtitle is position plus one over the entry count: position 1 of 3 shows "2 / 3".
        assertEquals("2 / 3", ((Toolbar) detail.findViewById(R.id.toolbar)).getSubtitle().toString());
        waitFor(() -> entry("entry 1").isUnread == 0);
        assertEquals(1, entry("entry 1").isRecentRead);
        // the pages built ahead of the one on screen stay unread
        assertEquals(1, entry("entry 0").isUnread);
        assertEquals(1, entry("entry 2").isUnread);
    }

    @Test
    public void swipingMovesToTheNextAndPreviousEntryInListOrder() throws Exception {
        seed(3);
        EntryDetailActivity detail = startDetail(detailIntent("entry 1"));
        EntryPagerFragment pager = pager(detail);
        waitFor(() -> pager.viewPager.getAdapter() != null);

        // Page 2 holds the oldest entry, "entry 0", because pages follow the newest-first list
        // order, and the pager's entryId follows the page on screen.
        pager.viewPager.setCurrentItem(2);
        waitFor(() -> "entry 0".equals(text(currentPage(detail), R.id.entry_title)));
        assertEquals(id("entry 0"), pager.entryId);

        pager.viewPager.setCurrentItem(0);
        waitFor(() -> "entry 2".equals(text(currentPage(detail), R.id.entry_title)));
        // Page 0 shows "1 / 3", the position plus one over the count.
        assertEquals("1 / 3", ((Toolbar) detail.findViewById(R.id.toolbar)).getSubtitle().toString());

        // stepping before the first entry stays on it
        pager.moveToEntry(false);
        assertEquals(id("entry 2"), pager.entryId);
        // From page 0 one step forward moves to page 1; idle lets the pager apply the change
        // before it is read.
        pager.moveToEntry(true);
        idle();
        assertEquals(1, pager.viewPager.getCurrentItem());
    }

    @Test
    public void theFavouriteToggleBookmarksTheEntryForTheBookmarksTab() throws Exception {
        seed(3);
        EntryDetailActivity detail = startDetail(detailIntent("entry 2"));
        // Waiting until the page has loaded its entry gives the favourite action something to
        // bookmark.
        waitFor(() -> currentPage(detail) != null && currentPage(detail).loaded);
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_favorite, 0));
        waitFor(() -> entry("entry 2").isBookmarked == 1);
        // The menu title changes to the unfavourite label once the bookmark is stored.
        waitFor(() -> app.getString(R.string.action_unfavorite)
                .equals(toolbar.getMenu().findItem(R.id.action_favorite).getTitle().toString()));

        MainActivity main = startMain();
        // Selecting the bookmarks navigation item must leave the first list with only the
        // bookmarked "entry 2".
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_bookmarks));
        waitFor(() -> titles(firstList(main)).equals(Collections.singletonList("entry 2")));
    }

    @Test
    public void sharingGoesToTheNamedAppOrThroughTheDialog() throws Exception {
        seed(3);
        EntryDetailActivity detail = startDetail(detailIntent("entry 1"));
        waitFor(() -> currentPage(detail) != null && currentPage(detail).loaded);
        EntryDetailFragment page = currentPage(detail);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.socialButtonsContainer).getVisibility());

        page.getView().findViewById(R.id.share_whatsapp).performClick();
        Intent whatsapp = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // The share text is the entry title, a newline, then the entry URL.
        assertEquals("entry 1\nhttp://127.0.0.1:1/entry 1", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        // Registers an activity that accepts plain-text ACTION_SEND so the share dialog's grid has
        // one target to list.
        ComponentName notes = new ComponentName("com.example.notes", "com.example.notes.Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, filter);

        assertTrue(((Toolbar) detail.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_share, 0));
        idle();
        ShareDialogFragment dialog = (ShareDialogFragment) page.getChildFragmentManager()
                .findFragmentByTag("shareDialog");
        GridView grid = find(dialog.getDialog().getWindow().getDecorView(), GridView.class);
        assertEquals(1, grid.getCount());
        // Clicking the single grid item sends the same text to that component, and after idle the
        // dialog is gone from the fragment manager.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent shared = shadowOf(detail).getNextStartedActivity();
        assertEquals(notes, shared.getComponent());
        assertEquals("entry 1\nhttp://127.0.0.1:1/entry 1", shared.getStringExtra(Intent.EXTRA_TEXT));
        idle();
        assertNull(page.getChildFragmentManager().findFragmentByTag("shareDialog"));
    }

    @Test
    public void returningToTheListScrollsBackToTheOpenedEntry() throws Exception {
        // Forty entries put position 30 off screen at first, so the scroll-back is observable.
        seed(40);
        EntryListFragment list = firstList(startMain());
        LinearLayoutManager layout = (LinearLayoutManager) list.entryList.getLayoutManager();
        assertEquals(0, layout.findFirstVisibleItemPosition());
        // The click stores the position under "current_list_position" plus the category id, which
        // the return path later reads.
        list.onEntryClick(null, 30);
        assertEquals(30, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt("current_list_position" + list.categoryId, 0));

        // the result comes back through the fragment's request code 101
        ShadowActivity.IntentForResult sent = shadowOf(list.getActivity()).getNextStartedActivityForResult();
        // After the result arrives, idling 1200 ms runs delayed main-looper work such as the
        // scroll, and the stored position is then reset to 0, not removed, since the -1 default is
        // not returned.
        shadowOf(list.getActivity()).receiveResult(sent.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        idle();
        assertTrue(layout.findFirstVisibleItemPosition() <= 30 && 30 <= layout.findLastVisibleItemPosition());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt("current_list_position" + list.categoryId, -1));
    }

    // ---- helpers ----

    /** One folder with one feed and n unread entries, "entry 0" oldest. */
    private void seed(int n) throws Exception {
        // bg runs the inserts off the main thread and returns the new folder id for the helpers
        // below.
        folder = bg(() -> {
            Folder f = new Folder();
            f.name = "News";
            // insertAll returns the generated row ids, and the single folder's id is the first.
            int folderId = db.categoryDao().insertAll(Collections.singletonList(f)).get(0).intValue();
            SearchProvider feed = new SearchProvider();
            feed.categoryId = folderId;
            feed.feedUrl = "http://127.0.0.1:1/feed.xml";
            feed.siteUrl = "http://127.0.0.1:1/wp";
            feed.isGoogleJson = 0;
            db.feedDao().insertAll(Collections.singletonList(feed));
            // The feed's id is read back by folder so the entries can point at it.
            int feedId = db.feedDao().getByCategoryId(folderId).get(0).id;
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                Entry e = new Entry();
                e.feedId = feedId;
                e.title = "entry " + i;
                e.content = "<p>Body of entry " + i + "</p>";
                e.excerpt = "Body";
                // Dates of 1000, 2000, 3000 ms make higher indexes newer, so "entry 0" is the
                // oldest and sorts last in the list.
                e.dateMillis = 1000L * (i + 1);
                e.date = String.valueOf(e.dateMillis);
                // The URL embeds the title, and entry() looks rows up by this URL, so titles must
                // stay unique within a seed.
                e.url = "http://127.0.0.1:1/entry " + i;
                e.isUnread = 1;
                entries.add(e);
            }
            db.entryDao().insertEntries(entries);
            return folderId;
        });
        // The refreshed flag is keyed by folder id and written with commit(), so it is stored
        // before any activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("is_category_refreshed_" + folder, true).commit();
    }

    private Entry entry(String title) {
        try {
            // The query runs through bg, and any checked exception is rethrown unchecked so this
            // helper can sit inside waitFor lambdas.
            return bg(() -> db.entryDao().getEntryByUrl("http://127.0.0.1:1/" + title));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private int id(String title) {
        return entry(title).id;
    }

    private Intent detailIntent(String title) {
        // Position 1 and is_category false mirror the extras the list sends for its second item.
        return new Intent(app, EntryDetailActivity.class).putExtra("entry_id", id(title))
                .putExtra("position", 1).putExtra("id", folder).putExtra("is_category", false);
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        started.add(main);
        idle();
        return main;
    }

    private EntryDetailActivity startDetail(Intent intent) {
        EntryDetailActivity detail = Robolectric.buildActivity(EntryDetailActivity.class, intent).setup().get();
        started.add(detail);
        idle();
        return detail;
    }

    private static EntryListFragment firstList(MainActivity main) {
        // Polls until the tab fragment, its pager adapter and the first list page exist and that
        // list shows at least one title, so callers get a loaded list.
        waitFor(() -> {
            ViewModeFragment tabs = (ViewModeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
            return tabs != null && tabs.pagerAdapter != null && !tabs.pagerAdapter.fragmentList.isEmpty()
                    && tabs.pagerAdapter.fragmentList.get(0) instanceof EntryListFragment
                    && !titles((EntryListFragment) tabs.pagerAdapter.fragmentList.get(0)).isEmpty();
        });
        ViewModeFragment tabs = (ViewModeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        return (EntryListFragment) tabs.pagerAdapter.fragmentList.get(0);
    }

    private static List<String> titles(EntryListFragment list) {
        List<String> out = new ArrayList<>();
        // Before the adapter exists or its first page arrives, this gives an empty list, which
        // keeps waitFor conditions false instead of throwing.
        PagedList<Entry> entries = list.adapter == null ? null : list.adapter.getCurrentList();
        if (entries != null) {
            // A PagedList slot not yet loaded is null and is kept as a null title.
            for (Entry e : entries) out.add(e == null ? null : e.title);
        }
        return out;
    }

    private static EntryPagerFragment pager(EntryDetailActivity detail) {
        return (EntryPagerFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static EntryDetailFragment currentPage(EntryDetailActivity detail) {
        // Settles pending fragment work first, then returns the child page whose entryId matches
        // the pager's, or null if that page is not attached yet.
        idle();
        EntryPagerFragment pager = pager(detail);
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof EntryDetailFragment && ((EntryDetailFragment) f).entryId == pager.entryId) {
                return (EntryDetailFragment) f;
            }
        }
        return null;
    }

    private static String text(EntryDetailFragment page, int id) {
        idle();
        // A missing page or view gives null, so title comparisons in waitFor fail and retry rather
        // than throwing.
        if (page == null || page.getView() == null) return null;
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search that returns the first matching view in pre-order, or null when no view
     * matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Advances the main looper clock by 300 ms, running every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
