/*
 * Drives MainActivity's category tabs, entry lists, toolbar menu actions and drawer destinations
 * under Robolectric. setUp initialises WorkManager with a SynchronousExecutor and takes the
 * application's database. Most tests call seed() to write two folders, a feed each and three
 * entries, while the rest expect the four folders the app creates on its own. Tests build the
 * activity with start(), reach pages through tabsFragment, open and page, drive menus with menu(),
 * and poll with waitFor until the paged adapters show the expected titles. bg and count run
 * database calls off the main thread, and tearDown destroys the activity, closes the database and
 * resets the remote config.
 */
package app.ui.entries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lovesmszamahaba.app.R;

import config.RemoteConfig;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.ui.activities.EntryDetailActivity;
import feed.reader.app.ui.activities.EntrySearchActivity;
import feed.reader.app.ui.activities.MainActivity;
import feeddata.Entry;
import feeddata.Folder;
import feeddata.SearchProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's category tabs and entry lists, driven through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Context app;
    private AppDatabase db;
    private ActivityController<MainActivity> controller;
    /**
     * Row ids assigned by seed(); they stay 0 in tests that do not call it.
     */
    private int folderA;
    private int folderB;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A SynchronousExecutor runs each worker inline on the thread that hands it over. This is
        // why work info queried right after an action already shows that work's state.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        db = (AppDatabase) ((MyApplication) app).getDatabaseHolder().value;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Closed only after the activity is destroyed, so no screen is still reading from it.
        db.close();
        RemoteConfig.reset();
    }

    // ---- the program as it joins the jobs ----

    @Test
    public void categoryTabsLoadFromSeededFoldersWithOneListPerFolder() throws Exception {
        MainActivity activity = start();
        ViewModeFragment tabs = tabsFragment(activity);
        waitFor(() -> tabs.tabLayout.getTabCount() == 4);

        // Folders are read back in table order, which the loop below pairs with pager pages by
        // index.
        List<Folder> folders = bg(() -> db.categoryDao().getAll());
        assertEquals(Arrays.asList("Technology", "Science", "Sports", "World"), tabTitles(tabs));
        assertEquals(View.VISIBLE, tabs.tabLayout.getVisibility());
        for (int i = 0; i < 4; i++) {
            EntryListFragment list = (EntryListFragment) tabs.pagerAdapter.fragmentList.get(i);
            // Page i carries folder i's id, including page 0, even though page 0 lists every
            // folder.
            assertEquals(folders.get(i).id, list.getArguments().getInt("id"));
            // the first page lists every folder's entries, the others one folder each
            assertEquals(i > 0, list.getArguments().getBoolean("is_category"));
        }
        // The app's own seeding also fills four rows in the youtubeTypeDao table.
        assertEquals(4, (int) bg(() -> db.youtubeTypeDao().getAll().size()));

        // shown again, the screen finds its folders: the check is done, nothing is reseeded
        activity.onNavigationItemSelected(navItem(activity, R.id.nav_all_items));
        // Waiting on the stored flag confirms the database check has completed before the new tabs
        // are inspected.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("is_rss_db_checked", false));
        ViewModeFragment again = tabsFragment(activity);
        waitFor(() -> again.tabLayout.getTabCount() == 4);
        // The first folder keeps its id, so the folders were not deleted and inserted again.
        assertEquals(folders.get(0).id, bg(() -> db.categoryDao().getAll()).get(0).id);
    }

    @Test
    public void listsShowAllCategoryAndBookmarkedEntriesNewestFirst() throws Exception {
        seed();
        MainActivity activity = start();
        ViewModeFragment tabs = tabsFragment(activity);
        waitFor(() -> tabs.tabLayout.getTabCount() == 2);

        // Newest first by dateMillis: b-new at 3000, b-mid at 2000, a-old at 1000. Page 1 shows
        // folder B only.
        waitForTitles(page(tabs, 0), "b-new", "b-mid", "a-old");
        waitForTitles(page(tabs, 1), "b-new", "b-mid");

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ViewModeFragment bookmarks = open(activity, R.id.nav_bookmarks);
        // The drawer destination builds a new tabs fragment instead of reusing the category one.
        assertNotEquals(tabs, bookmarks);
        waitForTitles(page(bookmarks, 0), "b-mid");
        // With a single bookmarks page, the tab strip is hidden.
        assertEquals(View.GONE, bookmarks.tabLayout.getVisibility());
        assertEquals("Bookmarks", toolbar.getTitle().toString());
    }

    @Test
    public void unreadFilterAndSortOrderSwitchTheList() throws Exception {
        seed();
        MainActivity activity = start();
        ViewModeFragment tabs = tabsFragment(activity);
        waitFor(() -> tabs.tabLayout.getTabCount() == 2);
        waitForTitles(page(tabs, 0), "b-new", "b-mid", "a-old");
        assertTrue(menuItem(activity, R.id.action_toggle_unread).isVisible());
        assertEquals(R.drawable.ic_view_unread, icon(activity, R.id.action_toggle_unread));

        menu(activity, R.id.action_sort_by_date);
        // The first sort toggle flips to oldest first: 1000, 2000, 3000.
        waitForTitles(page(tabs, 0), "a-old", "b-mid", "b-new");

        menu(activity, R.id.action_toggle_unread);
        // unread or recently read only: b-mid was read earlier
        waitForTitles(page(tabs, 0), "a-old", "b-new");
        waitFor(() -> getString(R.string.action_view_all)
                .equals(menuItem(activity, R.id.action_toggle_unread).getTitle().toString()));
        assertEquals(R.drawable.ic_view_all, icon(activity, R.id.action_toggle_unread));

        menu(activity, R.id.action_sort_by_date);
        // A second toggle returns to newest first, and folder B's page keeps only its unread
        // b-new.
        waitForTitles(page(tabs, 0), "b-new", "a-old");
        waitForTitles(page(tabs, 1), "b-new");

        // the bookmarks and their pager list just the bookmarked entry, read or not
        ViewModeFragment bookmarks = open(activity, R.id.nav_bookmarks);
        waitForTitles(page(bookmarks, 0), "b-mid");
        page(bookmarks, 0).onEntryClick(null, 0);
        ActivityController<EntryDetailActivity> detail = Robolectric.buildActivity(EntryDetailActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup();
        Toolbar detailBar = detail.get().findViewById(R.id.toolbar);
        // One bookmarked entry, so the detail toolbar counts it as item 1 of 1.
        waitFor(() -> detailBar.getSubtitle() != null && "1 / 1".equals(detailBar.getSubtitle().toString()));
        detail.pause().stop().destroy();

        ViewModeFragment all = open(activity, R.id.nav_all_items);
        // This toggle turns the filter off, which shows it was still on after the drawer rebuilt
        // the tabs.
        menu(activity, R.id.action_toggle_unread);
        waitForTitles(page(all, 0), "b-new", "b-mid", "a-old");

        // a new entry reaches the rebuilt list only through the filter now in force
        List<Integer> sizes = new ArrayList<>();
        // observeForever delivers the current list at once and every later one, recording each
        // size.
        page(all, 0).viewModel.entries.observeForever(list -> sizes.add(list.size()));
        // Drops the sizes delivered at registration so only emissions caused by the insert below
        // are counted.
        sizes.clear();
        // a-first is read (unread 0) and dated 500, so it sorts last and would be hidden if the
        // unread filter were still on.
        bg(() -> db.entryDao().insertEntries(Collections.singletonList(
                entry(db.feedDao().getByCategoryId(folderA).get(0).id, "a-first", "Read long ago", 500, 0, 0))));
        waitForTitles(page(all, 0), "b-new", "b-mid", "a-old", "a-first");
        // The sleep and idle give any late emission time to arrive before the sizes are checked.
        Thread.sleep(300);
        idle();
        // Every recorded emission held four entries, so no list built under the earlier filter was
        // delivered.
        assertEquals(Collections.nCopies(sizes.size(), 4), sizes);
    }

    @Test
    public void layoutToggleCyclesListDoubleAndLarge() throws Exception {
        seed();
        MainActivity activity = start();
        ViewModeFragment tabs = tabsFragment(activity);
        waitFor(() -> tabs.tabLayout.getTabCount() == 2);
        waitForTitles(page(tabs, 0), "b-new", "b-mid", "a-old");
        assertEquals(R.layout.list_item_entry_compact, page(tabs, 0).adapter.layoutId);
        assertEquals(R.drawable.ic_layout_list, icon(activity, R.id.action_toggle_layout));

        // Each row is one toggle's expected layout, grid span count and menu icon. Three steps
        // lead back to the starting compact layout.
        int[][] cycle = {
                {R.layout.list_item_entry_compact_media, 2, R.drawable.ic_layout_double},
                {R.layout.list_item_entry_large, 1, R.drawable.ic_layout_large},
                {R.layout.list_item_entry_compact, 1, R.drawable.ic_layout_list}};
        for (int[] step : cycle) {
            EntryListFragment before = page(tabs, 0);
            // Captured before the toggle, so replaced() turns true only once the rebuild swaps in
            // a new adapter.
            EntryAdapterProbe old = new EntryAdapterProbe(before);
            menu(activity, R.id.action_toggle_layout);
            // Needs both the new adapter and all three titles reloaded into it before the layout
            // is checked.
            waitFor(() -> old.replaced() && titles(before).size() == 3);
            assertEquals(step[0], before.adapter.layoutId);
            // The entry list uses a GridLayoutManager in every mode, with span 1 outside the
            // double layout.
            assertEquals(step[1], ((GridLayoutManager) before.entryList.getLayoutManager()).getSpanCount());
            assertEquals(step[2], icon(activity, R.id.action_toggle_layout));
        }
    }

    @Test
    public void choosingAnotherFeedLanguageReseedsTheFolders() throws Exception {
        MainActivity activity = start();
        ViewModeFragment tabs = tabsFragment(activity);
        waitFor(() -> tabs.tabLayout.getTabCount() == 4);

        menu(activity, R.id.action_language);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView languages = dialog.getListView();
        assertEquals(2, languages.getCount());
        // The first of the two languages is checked when the dialog opens.
        assertEquals(0, languages.getCheckedItemPosition());
        // Clicking position 1 picks the second language, with row id 1.
        languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);

        // The reseed replaces the four default folders with two.
        waitFor(() -> tabs.tabLayout.getTabCount() == 2);
        assertEquals(Arrays.asList("Monde", "Sciences et techniques"), tabTitles(tabs));
        assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("feeds_language_code", null));
        // The choice is also recorded as the feeds_language analytics user property.
        assertEquals("fr", FirebaseAnalytics.getInstance(app).userProperties.get("feeds_language"));
        // The new set brings three feeds and one row in the youtubeTypeDao table.
        assertEquals(3, (int) bg(() -> db.feedDao().getAll().size()));
        assertEquals(1, (int) bg(() -> db.youtubeTypeDao().getAll().size()));
    }

    @Test
    public void aReseedFromRemoteFeedsWithoutDefaultsKeepsTheFolders() throws Exception {
        MainActivity activity = start();
        ViewModeFragment tabs = tabsFragment(activity);
        waitFor(() -> tabs.tabLayout.getTabCount() == 4);

        // The remote JSON carries a version number but no feed or folder lists.
        RemoteConfig.getInstance().setDefaults(Collections.singletonMap("default_feeds_json", "{\"version\":7}"));
        // Writing the language preference directly, synchronously with commit(), starts a reseed
        // without using the dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("feeds_language_code", "fr").commit();
        // The stored version reaching 7 shows the reseed read the remote JSON.
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).getInt("default_feeds_version", 0) == 7);
        idle();
        // With nothing to import, the four existing folders and youtubeTypeDao rows stay.
        assertEquals(4, (int) bg(() -> db.categoryDao().getAll().size()));
        assertEquals(4, (int) bg(() -> db.youtubeTypeDao().getAll().size()));
        assertEquals(4, tabs.tabLayout.getTabCount());
    }

    @Test
    public void markAllAsReadAsksThenMarksTheShownCategory() throws Exception {
        seed();
        MainActivity activity = start();
        ViewModeFragment tabs = tabsFragment(activity);
        waitFor(() -> tabs.tabLayout.getTabCount() == 2);
        // Page 1 is folder B, which is the category mark-all-as-read should act on.
        tabs.viewPager.setCurrentItem(1);
        waitForTitles(page(tabs, 1), "b-new", "b-mid");
        idle();

        menu(activity, R.id.action_mark_all_as_read);
        // The confirmation dialog may appear asynchronously, so the poll waits until it is
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // count() queries off the main thread on each poll until folder B has nothing unread.
        waitFor(() -> count(() -> db.entryDao().getUnreadCountByCategory(folderB)) == 0);
        // a-old in folder A stays unread, so only the shown category was marked.
        assertEquals(1, (int) bg(() -> db.entryDao().getUnreadCount()));

        // nothing unread left here: no question is asked again
        ShadowDialog.reset();
        menu(activity, R.id.action_mark_all_as_read);
        // Gives any dialog time to appear before concluding that none was shown.
        Thread.sleep(300);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void listSearchRunsTheSearchWorkAndShowsFullTextResults() throws Exception {
        seed();
        MainActivity activity = start();
        ViewModeFragment tabs = tabsFragment(activity);
        waitFor(() -> tabs.tabLayout.getTabCount() == 2);
        EntryListFragment list = page(tabs, 0);
        waitForTitles(list, "b-new", "b-mid", "a-old");

        SearchView search = (SearchView) menuItem(activity, R.id.action_search).getActionView();
        search.setQuery("solar", true);

        // a-old and b-new contain "solar" in their content, case aside, while b-mid's football
        // text does not.
        waitForTitles(list, "b-new", "a-old");
        assertEquals("solar", ((Toolbar) activity.findViewById(R.id.toolbar)).getSubtitle().toString());
        // The search work's tag ends with the list's category id, so each list has its own tag.
        List<WorkInfo> work = WorkManager.getInstance(app)
                .getWorkInfosByTag("tag_feed_search_work" + list.categoryId).get();
        assertEquals(1, work.size());
        // Already finished, since the SynchronousExecutor ran it inline.
        assertTrue(work.get(0).getState().isFinished());

        // leaving through the drawer ends the search
        waitForTitles(page(open(activity, R.id.nav_all_items), 0), "b-new", "b-mid", "a-old");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theToolbarSearchIconOpensTheSearchScreenAndLeavesTheListSearchOpen() throws Exception {
        seed();
        MainActivity activity = start();
        ViewModeFragment tabs = tabsFragment(activity);
        waitFor(() -> tabs.tabLayout.getTabCount() == 2);
        EntryListFragment list = page(tabs, 0);
        waitForTitles(list, "b-new", "b-mid", "a-old");

        // performClick returns true only when a listener on the toolbar's search item view handled
        // the click.
        assertTrue(activity.findViewById(R.id.action_search).performClick());
        idle();
        assertEquals(EntrySearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // back on the list its search field is open, and a reselected tab leaves the typed text
        controller.pause().resume();
        idle();
        SearchView search = (SearchView) menuItem(activity, R.id.action_search).getActionView();
        assertTrue(search.isShown());
        // false types the text without submitting it.
        search.setQuery("sol", false);
        tabs.tabLayout.getTabAt(0).select();
        idle();
        // Selecting the tab again keeps the same SearchView instance, so the typed text survives.
        assertSame(search, menuItem(activity, R.id.action_search).getActionView());
        assertEquals("sol", search.getQuery().toString());
        // Submitting the full word applies the same filter as the menu search test.
        search.setQuery("solar", true);
        waitForTitles(list, "b-new", "a-old");
    }

    @Test
    public void refreshEnqueuesTaggedSyncWorkAndTheSpinnerFollowsIt() throws Exception {
        seed();
        MainActivity activity = start();
        ViewModeFragment tabs = tabsFragment(activity);
        waitFor(() -> tabs.tabLayout.getTabCount() == 2);
        EntryListFragment list = page(tabs, 0);
        waitForTitles(list, "b-new", "b-mid", "a-old");
        // The refresh work's tag ends with the list's category id.
        String tag = "tag_feed_refresh_work" + list.categoryId;
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(tag).get().isEmpty());

        // pull-to-refresh: the layout shows the spinner, the finished work takes it away
        list.swipeRefresh.setRefreshing(true);
        list.onRefresh();
        List<WorkInfo> pulled = WorkManager.getInstance(app).getWorkInfosByTag(tag).get();
        assertEquals(1, pulled.size());
        // The spinner follows the work's state and stops once the work ends.
        waitFor(() -> !list.swipeRefresh.isRefreshing());

        menu(activity, R.id.menu_refresh);
        List<WorkInfo> refreshed = WorkManager.getInstance(app).getWorkInfosByTag(tag).get();
        assertEquals(1, refreshed.size());
        // The tag still yields one WorkInfo but with a new id, so the menu refresh took the place
        // of the earlier request instead of adding a second.
        assertNotEquals(pulled.get(0).getId(), refreshed.get(0).getId());
        // After the menu refresh, the refresh item is no longer visible.
        assertFalse(menuItem(activity, R.id.menu_refresh).isVisible());
    }

    // ---- helpers ----

    /** Remembers a list's adapter, to see when a rebuild has replaced it. */
    private static final class EntryAdapterProbe {
        final EntryListFragment fragment;
        final Object adapter;

        EntryAdapterProbe(EntryListFragment fragment) {
            this.fragment = fragment;
            // Holds the adapter present at construction; replaced() compares by identity, not
            // content.
            this.adapter = fragment.adapter;
        }

        boolean replaced() {
            return fragment.adapter != adapter;
        }
    }

    /** Two folders, a feed each, and three entries: a-old (A, unread), b-mid (B, read, bookmarked), b-new (B, unread). */
    private void seed() throws Exception {
        bg(() -> {
            Folder a = new Folder();
            a.name = "A";
            Folder b = new Folder();
            b.name = "B";
            // The inserted row ids come back in input order, giving A's id first and B's second.
            List<Long> ids = db.categoryDao().insertAll(Arrays.asList(a, b));
            folderA = ids.get(0).intValue();
            folderB = ids.get(1).intValue();
            List<SearchProvider> feeds = new ArrayList<>();
            // One feed per folder, named and addressed by the folder id.
            for (int folder : new int[]{folderA, folderB}) {
                SearchProvider feed = new SearchProvider();
                feed.categoryId = folder;
                feed.name = "feed" + folder;
                feed.feedUrl = "http://127.0.0.1:1/feeds/" + folder + ".xml";
                feed.siteUrl = "http://127.0.0.1:1/wp/" + folder;
                feed.isGoogleJson = 0;
                feeds.add(feed);
            }
            db.feedDao().insertAll(feeds);
            // Feed ids are read back per folder because the feed insert's return value is not
            // kept.
            int feedA = db.feedDao().getByCategoryId(folderA).get(0).id;
            int feedB = db.feedDao().getByCategoryId(folderB).get(0).id;
            // The dateMillis values 1000, 2000 and 3000 fix the newest-first order b-new, b-mid,
            // a-old.
            db.entryDao().insertEntries(Arrays.asList(
                    entry(feedA, "a-old", "Solar panels on the roof", 1000, 1, 0),
                    entry(feedB, "b-mid", "The football final", 2000, 0, 1),
                    entry(feedB, "b-new", "A solar eclipse tonight", 3000, 1, 0)));
            return null;
        });
        // Marks folder A as refreshed in the app's preferences before any activity starts,
        // committed synchronously.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("is_category_refreshed_" + folderA, true).commit();
    }

    private static Entry entry(int feedId, String title, String content, long millis, int unread,
                               int bookmarked) {
        Entry e = new Entry();
        e.feedId = feedId;
        e.title = title;
        e.content = content;
        e.excerpt = content;
        // The same millis go into both the text date and dateMillis.
        e.date = String.valueOf(millis);
        e.dateMillis = millis;
        e.url = "http://127.0.0.1:1/" + title;
        e.isUnread = unread;
        e.isBookmarked = bookmarked;
        return e;
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Flushes work the activity posted while being created and resumed.
        idle();
        return controller.get();
    }

    private static ViewModeFragment tabsFragment(MainActivity activity) {
        // Idles first so a pending fragment transaction has been committed before the container is
        // searched.
        idle();
        return (ViewModeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens a drawer destination and returns its tabs once the seeded two pages are lists. */
    private static ViewModeFragment open(MainActivity activity, int navId) {
        activity.onNavigationItemSelected(navItem(activity, navId));
        ViewModeFragment tabs = tabsFragment(activity);
        // Expects exactly the two pages seeded by seed(), and waits until the first page is an
        // entry list rather than some other fragment.
        waitFor(() -> tabs.pagerAdapter != null && tabs.pagerAdapter.getCount() == 2
                && tabs.pagerAdapter.fragmentList.get(0) instanceof EntryListFragment);
        return tabs;
    }

    private static EntryListFragment page(ViewModeFragment tabs, int i) {
        return (EntryListFragment) tabs.pagerAdapter.fragmentList.get(i);
    }

    private static List<String> tabTitles(ViewModeFragment tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.tabLayout.getTabCount(); i++) {
            // String.valueOf turns a tab with no text into "null" instead of throwing.
            out.add(String.valueOf(tabs.tabLayout.getTabAt(i).getText()));
        }
        return out;
    }

    private static List<String> titles(EntryListFragment list) {
        List<String> out = new ArrayList<>();
        // Tolerates a list whose adapter has not been created yet, returning an empty list.
        PagedList<Entry> entries = list.adapter == null ? null : list.adapter.getCurrentList();
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                // Unloaded placeholders are kept as null, so an exact match needs every row
                // loaded.
                out.add(e == null ? null : e.title);
            }
        }
        return out;
    }

    private static void waitForTitles(EntryListFragment list, String... expected) {
        // Passes only on the exact titles in the exact order, with no extras.
        waitFor(() -> Arrays.asList(expected).equals(titles(list)));
    }

    private static android.view.MenuItem menuItem(MainActivity activity, int id) {
        // Idles first so the latest menu invalidation has been applied before the item is read.
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static int icon(MainActivity activity, int id) {
        // Robolectric's shadow reports the resource the drawable was created from, giving an id to
        // compare against R.drawable.
        return shadowOf(menuItem(activity, id).getIcon()).getCreatedFromResId();
    }

    private static void menu(MainActivity activity, int id) {
        idle();
        // Fails the test if no handler consumed the id. Idling before and after lets the menu
        // settle and the action's posted work run.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0));
        idle();
    }

    private static android.view.MenuItem navItem(MainActivity activity, int id) {
        return ((com.google.android.material.navigation.NavigationView)
                activity.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    private String getString(int id) {
        return app.getString(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls with a 10 second deadline, advancing the main looper 100 ms and sleeping 10 ms of
        // real time on each pass so background threads progress.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs work on a fresh thread and waits up to 10 seconds. Failures come back wrapped in
     * ExecutionException, and an overrun raises TimeoutException.
     */
    private static <T> T bg(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get(10, TimeUnit.SECONDS);
    }

    /**
     * Rethrows checked exceptions unchecked so a query can be used inside a BooleanSupplier passed
     * to waitFor.
     */
    private static int count(Callable<Integer> query) {
        try {
            return bg(query);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
