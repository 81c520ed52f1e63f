/*
 * Tests the Room data-access objects against an in-memory AppDatabase under Robolectric. Each test
 * gets a fresh database from open and loses it in close. Small helpers build folder, feed, YouTube
 * type and video rows; feedIn inserts a feed and reads back its generated id so that later rows
 * can point at it. Each test inserts rows and reads them back through DAO lookups or a paging
 * factory, which EntryDaoTest.page flattens into a list. It then deletes them and checks the
 * result, covering list order, lookups of missing keys, in-place updates, replace-by-key inserts
 * and rows that depend on other rows.
 */
package app.data;

import static app.data.EntryDaoTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteConstraintException;

import androidx.room.Room;

import feed.reader.app.db.AppDatabase;
import feeddata.EntrySearchResult;
import feeddata.YoutubeSearchResult;
import feeddata.YoutubeType;
import feeddata.Folder;
import feeddata.SearchProvider;
import feeddata.VideoItem;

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
public class TablesDaoTest {
    AppDatabase db;

    @Before
    public void open() {
        // allowMainThreadQueries lets the DAO calls run directly on the test thread. The database
        // exists only in memory until close, so no data carries over between tests.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void close() {
        db.close();
    }

    static Folder folder(String name) {
        Folder f = new Folder();
        f.name = name;
        return f;
    }

    /**
     * The id comes from the first feed listed for the category, so it is the new feed's id only
     * while that category holds a single feed. Every test here calls this once per category.
     */
    int feedIn(int categoryId, String url) {
        SearchProvider p = new SearchProvider();
        p.categoryId = categoryId;
        p.feedUrl = url;
        db.feedDao().insertAll(Collections.singletonList(p));
        return db.feedDao().getByCategoryId(categoryId).get(0).id;
    }

    @Test
    public void categoriesKeepInsertOrderAndOutliveTheirFeedsOnly() {
        // Zeta goes in before Alpha, and getAll returns Zeta first, so the list follows insertion
        // order rather than name order.
        db.categoryDao().insertAll(Arrays.asList(folder("Zeta"), folder("Alpha")));
        List<Folder> all = db.categoryDao().getAll();
        assertEquals("Zeta", all.get(0).name);
        assertEquals("Alpha", db.categoryDao().getById(all.get(1).id).name);
        // Looking up an id that was never inserted returns null rather than throwing.
        assertNull(db.categoryDao().getById(999));

        int feedId = feedIn(all.get(1).id, "https://a.example/feed");
        assertEquals(all.get(1).id, db.feedDao().getCategoryId(feedId));
        // Alpha is now referenced by a feed, so deleteAll throws a constraint error. The catch
        // block then finds both categories still present, so no row is removed when the statement
        // fails.
        try {
            db.categoryDao().deleteAll();
            fail("a category still used by a feed must not be deleted");
        } catch (SQLiteConstraintException expected) {
            assertEquals(2, db.categoryDao().getAll().size());
        }
        // The feeds must go first; only then can the categories be deleted.
        db.feedDao().deleteAll();
        db.categoryDao().deleteAll();
        assertEquals(0, db.categoryDao().getAll().size());
    }

    @Test
    public void entrySearchResultsPageOncePerUrlAndUpdateInPlace() {
        // insertAll returns the generated row ids, and the first one is the News category's id,
        // which the feed needs as its parent.
        int categoryId = db.categoryDao().insertAll(Collections.singletonList(folder("News"))).get(0).intValue();
        int feedId = feedIn(categoryId, "https://a.example/feed");
        EntrySearchDao dao = db.entrySearchDao();
        // The second and third rows share the url "s2" and differ only in title.
        dao.insertAll(Arrays.asList(
                new EntrySearchResult(0, feedId, "first", "A", "d1", 10, "s1", null, "c1", "x1", 1, 0, 0),
                new EntrySearchResult(0, feedId, "second", "B", "d2", 20, "s2", null, "c2", "x2", 1, 0, 0),
                new EntrySearchResult(0, feedId, "second again", "B", "d2", 20, "s2", null, "c2", "x2", 1, 0, 0)));
        // The paging factory shows two rows for three inserts, one per url. countByFeedAndUrl
        // still sees both stored "s2" rows.
        assertEquals(2, page(dao.createPagingFactory()).size());
        assertEquals(2, dao.countByFeedAndUrl(feedId, "s2"));
        // Only the row titled "first" with date 10 matches.
        assertEquals(1, dao.countByFeedTitleAndDate(feedId, "first", 10));

        EntrySearchResult old = dao.findByFeedAndUrl(feedId, "s1");
        // The replacement keeps old.id, old.url and the read flags and changes the title, the date
        // to 11, and the last field to 1. updateAll returns the number of rows changed, here 1.
        assertEquals(1, dao.updateAll(Collections.singletonList(new EntrySearchResult(old.id, old.feedId, "first v2",
                "A", "d1", 11, old.url, "t", "c1", "x1", old.isUnread, old.isRecentRead, 1))));
        // Looking the row up by url alone finds the same id, so the row was updated in place
        // rather than added anew.
        EntrySearchResult updated = dao.findByUrl("s1");
        assertEquals(old.id, updated.id);
        assertEquals("first v2", updated.title);
        assertEquals(1, updated.isBookmarked);

        dao.deleteAll();
        // After deleteAll the paging factory yields no pages' worth of rows at all.
        assertEquals(0, page(dao.createPagingFactory()).size());
    }

    static YoutubeType type(String uniqueId, int isChannel, int orderNum) {
        YoutubeType t = new YoutubeType();
        t.uniqueId = uniqueId;
        t.title = uniqueId;
        t.isChannel = isChannel;
        t.orderNum = orderNum;
        return t;
    }

    static VideoItem video(int typeId, String videoId, long millis) {
        VideoItem v = new VideoItem();
        v.typeId = typeId;
        v.videoId = videoId;
        v.dateMillis = millis;
        return v;
    }

    static List<String> videoIds(List<VideoItem> videos) {
        List<String> ids = new ArrayList<>();
        for (VideoItem v : videos) ids.add(v.videoId);
        return ids;
    }

    @Test
    public void youtubeTypesVideosAndSearchResults() {
        YoutubeTypeDao types = db.youtubeTypeDao();
        // PLlist is inserted first with orderNum 2, and UCchan second with orderNum 1. getAll
        // returns UCchan first, so types are listed by orderNum rather than by insertion.
        types.insertAll(Arrays.asList(type("PLlist", 0, 2), type("UCchan", 1, 1)));
        assertEquals("UCchan", types.getAll().get(0).uniqueId);
        YoutubeType channel = types.getByUniqueId("UCchan");
        YoutubeType playlist = types.getByUniqueId("PLlist");
        assertEquals(1, channel.isChannel);
        assertNull(types.getByUniqueId("none"));

        YoutubeVideoDao videos = db.youtubeVideoDao();
        // Each type gets one video dated 1 and one dated 9, inserted in opposite orders for the
        // channel and the playlist.
        videos.insertAll(Arrays.asList(video(channel.id, "old", 1), video(channel.id, "new", 9),
                video(playlist.id, "p1", 9), video(playlist.id, "p2", 1)));
        // Both queries list the newest date first: "new" (9) before "old" (1), and "p1" (9) before
        // "p2" (1), whatever the insert order.
        assertEquals(Arrays.asList("new", "old"), videoIds(page(videos.getChannelVideos(channel.id))));
        assertEquals(Arrays.asList("p1", "p2"), videoIds(page(videos.getTypeVideos(playlist.id))));
        // clearVideos removes only the channel's videos; the playlist keeps both of its videos.
        videos.clearVideos(channel.id);
        assertEquals(0, page(videos.getChannelVideos(channel.id)).size());
        assertEquals(2, page(videos.getTypeVideos(playlist.id)).size());
        // Deleting every type also leaves the playlist with no videos, so videos do not outlive
        // their type.
        types.deleteAll();
        assertEquals(0, page(videos.getTypeVideos(playlist.id)).size());

        YoutubeSearchDao search = db.youtubeSearchDao();
        YoutubeSearchResult a = new YoutubeSearchResult(), b = new YoutubeSearchResult(), a2 = new YoutubeSearchResult();
        a.videoId = "a";
        b.videoId = "b";
        a2.videoId = "a";
        a2.title = "a again";
        // a2 repeats videoId "a". After the second insert there are still two rows: the "a" row
        // now carries a2's title and is listed after "b". An insert therefore replaces the
        // existing row with the same videoId, and the new row sorts last.
        search.insertAll(Arrays.asList(a, b));
        search.insertAll(Collections.singletonList(a2));
        List<YoutubeSearchResult> results = page(search.loadFactory());
        assertEquals(2, results.size());
        assertEquals("b", results.get(0).videoId);
        assertEquals("a again", results.get(1).title);
        search.deleteAll();
        assertEquals(0, page(search.loadFactory()).size());
    }
}
