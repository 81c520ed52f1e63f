package feed.reader.app.db;

import androidx.room.RoomDatabase;

import app.data.EntryDao;
import app.data.YoutubeSearchDao;
import app.data.EntrySearchDao;
import app.data.CategoryDao;
import app.data.FeedDao;
import app.data.YoutubeTypeDao;
import app.data.YoutubeVideoDao;

/**
 * The app's Room database; Room.databaseBuilder finds AppDatabase_Impl from this class by name.
 */
public abstract class AppDatabase extends RoomDatabase {
    /** category table (Folder rows). */
    public abstract CategoryDao categoryDao();

    /** feed table (SearchProvider rows). */
    public abstract FeedDao feedDao();

    /** entries table and its full-text index. */
    public abstract EntryDao entryDao();

    /** entry_search table (EntrySearchResult rows). */
    public abstract EntrySearchDao entrySearchDao();

    /** youtube_type table (YoutubeType rows). */
    public abstract YoutubeTypeDao youtubeTypeDao();

    /** youtube_search table (YoutubeSearchResult rows). */
    public abstract YoutubeSearchDao youtubeSearchDao();

    /** youtube_video table (VideoItem rows). */
    public abstract YoutubeVideoDao youtubeVideoDao();
}
