/*
 * Tests the Room DAO for feed entries on an in-memory database, seeded before each test with two
 * folders, one feed in each and seven entries. Each paged list must match its plain id query in
 * both date orders. Url-based flag updates must drive the unread counts. The lookups, updates,
 * inserts and deletes used during a feed sync must behave as asserted. A paging helper pulls whole
 * lists through PagedList so that paged and id results can be compared element by element.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.paging.DataSource;
import androidx.paging.PagedList;
import androidx.room.Room;
import androidx.sqlite.db.SimpleSQLiteQuery;

import feed.reader.app.db.AppDatabase;
import feeddata.Entry;
import feeddata.Folder;
import feeddata.SearchProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntryDaoTest {
    /**
     * A fresh database for each test, built in seed and closed in close.
     */
    AppDatabase db;
    EntryDao dao;
    int news, tech, feedNews, feedTech;
    /**
     * Ids of the first, second, third, fourth and sixth inserted rows; the other rows are never
     * looked up by id.
     */
    int e1, e2, e3, e4, e6;

    static <T> List<T> page(DataSource.Factory<Integer, T> factory) {
        // pages of 2, so the lists below span several LIMIT/OFFSET loads
        PagedList.Config config = new PagedList.Config.Builder().setPageSize(2).setEnablePlaceholders(false).build();
        PagedList<T> list = new PagedList.Builder<>(factory.create(), config)
                .setNotifyExecutor(Runnable::run).setFetchExecutor(Runnable::run).build();
        // Loads around the last item until a load adds nothing; an empty first page stops the loop
        // at once.
        for (int size = -1; size != list.size() && list.size() > 0; ) {
            size = list.size();
            list.loadAround(size - 1);
        }
        // Copied into a plain list, so callers never hold the PagedList.
        return new ArrayList<>(list);
    }

    static int[] ids(List<Entry> entries) {
        return entries.stream().mapToInt(e -> e.id).toArray();
    }

    static List<String> urls(List<Entry> entries) {
        List<String> urls = new ArrayList<>();
        for (Entry e : entries) urls.add(e.url);
        return urls;
    }

    /**
     * Builds an entry whose content equals its title; the three flags are each 0 or 1.
     */
    static Entry entry(int feedId, String title, long millis, String url, int unread, int recent, int bookmarked) {
        Entry e = new Entry();
        e.feedId = feedId;
        e.title = title;
        e.content = title;
        e.dateMillis = millis;
        e.url = url;
        e.isUnread = unread;
        e.isRecentRead = recent;
        e.isBookmarked = bookmarked;
        return e;
    }

    @Before
    public void seed() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
        dao = db.entryDao();
        Folder a = new Folder(), b = new Folder();
        a.name = "News";
        b.name = "Tech";
        List<Long> cats = db.categoryDao().insertAll(Arrays.asList(a, b));
        news = cats.get(0).intValue();
        tech = cats.get(1).intValue();
        SearchProvider f1 = new SearchProvider(), f2 = new SearchProvider();
        f1.categoryId = news;
        f1.feedUrl = "https://news.example/feed";
        f2.categoryId = tech;
        f2.feedUrl = "https://tech.example/feed";
        db.feedDao().insertAll(Arrays.asList(f1, f2));
        feedNews = db.feedDao().getByCategoryId(news).get(0).id;
        feedTech = db.feedDao().getByCategoryId(tech).get(0).id;
        // Dates put descending order at u2 and u3 with 300, u5 with 250, u4 with 200, u1 with 100
        // and u6 with 50.
        List<Long> ids = dao.insertEntries(Arrays.asList(
                entry(feedNews, "alpha news", 100, "u1", 1, 0, 0),
                entry(feedNews, "beta", 300, "u2", 0, 1, 0),
                entry(feedNews, "gamma alpha", 300, "u3", 0, 0, 1),
                entry(feedNews, "delta", 200, "u4", 0, 0, 0),
                entry(feedTech, "alpha tech", 250, "u5", 1, 0, 1),
                entry(feedTech, "epsilon", 50, "u6", 0, 0, 0),
                // same url as the previous alpha tech row: lists show the url once
                entry(feedTech, "alpha tech", 250, "u5", 1, 0, 1)));
        e1 = ids.get(0).intValue();
        e2 = ids.get(1).intValue();
        e3 = ids.get(2).intValue();
        e4 = ids.get(3).intValue();
        e6 = ids.get(5).intValue();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void pagedListsMatchTheirIdListsInBothOrders() {
        // Descending date order, with u2 before u3 at the tie of 300.
        assertEquals(Arrays.asList("u2", "u3", "u5", "u4", "u1", "u6"), urls(page(dao.pagedAllDesc())));

        // Expected sizes: all entries 6; unread or recent u1, u2 and u5, so 3; bookmarked u3 and
        // u5, so 2; News u1 to u4, so 4; News unread or recent u1 and u2, so 2.
        Object[][] pairs = {
                {dao.pagedAllDesc(), dao.getAllIdsDesc(), dao.pagedAllAsc(), dao.getAllIdsAsc(), 6},
                {dao.pagedUnreadOrRecentDesc(), dao.getUnreadOrRecentIdsDesc(), dao.pagedUnreadOrRecentAsc(), dao.getUnreadOrRecentIdsAsc(), 3},
                {dao.pagedBookmarkedDesc(), dao.getBookmarkedIdsDesc(), dao.pagedBookmarkedAsc(), dao.getBookmarkedIdsAsc(), 2},
                {dao.pagedCategoryEntriesDesc(news), dao.getCategoryIdsDesc(news), dao.pagedCategoryEntriesAsc(news), dao.getCategoryIdsAsc(news), 4},
                {dao.pagedCategoryUnreadDesc(news), dao.getCategoryUnreadOrRecentIdsDesc(news), dao.pagedCategoryUnreadAsc(news), dao.getCategoryUnreadOrRecentIdsAsc(news), 2},
        };
        for (Object[] p : pairs) {
            @SuppressWarnings("unchecked") int[] desc = ids(page((DataSource.Factory<Integer, Entry>) p[0]));
            @SuppressWarnings("unchecked") int[] asc = ids(page((DataSource.Factory<Integer, Entry>) p[2]));
            assertEquals(p[4], desc.length);
            assertArrayEquals((int[]) p[1], desc);
            assertArrayEquals((int[]) p[3], asc);
            // The ascending list must be the exact reverse of the descending one, so ties such as
            // u2 and u3 at 300 break the same way in both orders.
            for (int i = 0; i < desc.length; i++) assertEquals(desc[i], asc[desc.length - 1 - i]);
        }
        // Descending date within News: e2 at 300 comes before e1 at 100.
        assertArrayEquals(new int[]{e2, e1}, dao.getCategoryUnreadOrRecentIdsDesc(news));

        // alpha appears in u1, u3 and u5, and e3 comes first as the newest at 300.
        int[] found = ids(page(dao.pagedSearch("alpha")));
        assertEquals(3, found.length);
        assertArrayEquals(dao.searchIds("alpha"), found);
        assertEquals(e3, found[0]);
        int[] bookmarkedFound = ids(page(dao.pagedBookmarkedSearch("alpha")));
        // Of those, only u3 and u5 are bookmarked.
        assertEquals(2, bookmarkedFound.length);
        assertArrayEquals(dao.searchBookmarkedIds("alpha"), bookmarkedFound);
    }

    @Test
    public void flagsChangeByUrlAndUnreadCountsFollow() {
        // Counts go by row: u1 plus both u5 rows give 3, although paged lists show u5 once. News
        // has only u1 unread.
        assertEquals(3, dao.getUnreadCount());
        assertEquals(1, dao.getUnreadCountByCategory(news));

        // opening an entry: its url by id, then unread 0 and recent-read 1
        List<String> opened = Collections.singletonList(dao.getUrlById(e1));
        dao.setUnread(0, opened);
        dao.setRecentRead(1, opened);
        assertEquals(0, dao.getUnreadCountByCategory(news));
        // e1 stays listed because it is now recent-read, though no longer unread.
        assertArrayEquals(new int[]{e2, e1}, dao.getCategoryUnreadOrRecentIdsDesc(news));
        dao.clearRecentRead();
        // Clearing recent-read empties the News list, since nothing there is unread any more.
        assertEquals(0, dao.getCategoryUnreadOrRecentIdsDesc(news).length);

        dao.setBookmarked(1, Arrays.asList("u1", "u4"));
        dao.setBookmarked(0, Collections.singletonList("u3"));
        assertEquals(1, dao.getEntryById(e1).isBookmarked);
        assertEquals(0, dao.getEntryById(e3).isBookmarked);
        // The bookmarks are now u5 at 250, u4 at 200 and u1 at 100, because u3 was cleared.
        assertEquals(Arrays.asList("u5", "u4", "u1"), urls(page(dao.pagedBookmarkedDesc())));

        // mark all read in a category through a caller-built query
        dao.rawCount(new SimpleSQLiteQuery("UPDATE entries SET is_unread = 0 WHERE feed_id IN (SELECT id FROM feed WHERE category_id = ?)", new Object[]{tech}));
        // The update cleared both u5 rows in Tech, the last unread ones, so the total falls to 0.
        assertEquals(0, dao.getUnreadCount());
    }

    @Test
    public void syncInsertsNewEntriesAndUpdatesKnownOnes() {
        assertEquals(1, dao.countByFeedAndUrl(feedNews, "u4"));
        // Url matches are scoped to the feed: u4 exists only in the News feed.
        assertEquals(0, dao.countByFeedAndUrl(feedTech, "u4"));
        assertEquals(1, dao.countByFeedTitleDate(feedNews, "delta", 200));

        Entry known = dao.getEntryByFeedAndUrl(feedNews, "u4");
        known.title = "delta revised";
        known.author = "Ann";
        // updateEntries returns the number of rows it changed, here 1.
        assertEquals(1, dao.updateEntries(Collections.singletonList(known)));
        Entry stored = dao.getEntryById(e4);
        assertEquals("delta revised", stored.title);
        assertEquals("Ann", stored.author);

        long fresh = dao.insertEntry(entry(feedNews, "zeta", 400, "u7", 1, 0, 0));
        // The new entry at 400 is the newest, so its id heads the descending id list.
        assertEquals(fresh, dao.getAllIdsDesc()[0]);
        // News now has five entries, four of them not u7, and the limit of 2 caps the result.
        assertEquals(2, dao.getCategoryEntriesExcludingUrl(news, "u7", 2).size());

        dao.deleteByIds(Arrays.asList(e1, e2));
        assertNull(dao.getEntryById(e1));
        assertFalse(dao.getAllEntryIds().contains(e2));
        // Deleting by id removes only the listed rows, so e6 remains.
        assertTrue(dao.getAllEntryIds().contains(e6));
    }
}
