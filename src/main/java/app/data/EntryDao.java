package app.data;

import androidx.paging.DataSource;
import androidx.sqlite.db.SupportSQLiteQuery;

import feeddata.Entry;

import java.util.List;

/**
 * Data access for the entries table and its full-text index entries_fts.
 */
public interface EntryDao {

	// Writes. Inserts replace on conflict; an id of 0 gets a new id.
	long insertEntry(Entry entry);
	List<Long> insertEntries(List<Entry> entries);
	int updateEntries(List<Entry> entries);
	void clearRecentRead();
	void deleteByUrl(String url);

	// Paged lists, all over the same columns, one row per url. Desc is newest first
	// (date_millis DESC, id); Asc is its exact reverse (date_millis, id DESC).
	DataSource.Factory<Integer, Entry> pagedAllDesc();
	DataSource.Factory<Integer, Entry> pagedAllAsc();
	DataSource.Factory<Integer, Entry> pagedUnreadOrRecentDesc();
	DataSource.Factory<Integer, Entry> pagedUnreadOrRecentAsc();
	DataSource.Factory<Integer, Entry> pagedBookmarkedDesc();
	DataSource.Factory<Integer, Entry> pagedBookmarkedAsc();
	DataSource.Factory<Integer, Entry> pagedCategoryEntriesDesc(int categoryId);
	DataSource.Factory<Integer, Entry> pagedCategoryEntriesAsc(int categoryId);
	DataSource.Factory<Integer, Entry> pagedCategoryUnreadDesc(int categoryId);
	DataSource.Factory<Integer, Entry> pagedCategoryUnreadAsc(int categoryId);
	DataSource.Factory<Integer, Entry> pagedSearch(String query);
	DataSource.Factory<Integer, Entry> pagedBookmarkedSearch(String query);

	List<Entry> getCategoryEntriesExcludingUrl(int categoryId, String url, int limit);
	List<Integer> getAllEntryIds();
	List<String> getReadUrls();
	List<String> getBookmarkedUrls();
	Entry getEntryById(int id);
	Entry getEntryByUrl(String url);
	Entry getEntryByFeedAndUrl(int feedId, String url);
	/**
	 * Takes Long ids, the type insertEntries returns, so fresh inserts can be fetched without
	 * conversion.
	 */
	List<Entry> getEntriesByIds(List<Long> ids);

	// Set a flag to value on every row whose url is in the list.
	void setUnread(int value, List<String> urls);
	void setRecentRead(int value, List<String> urls);
	void setBookmarked(int value, List<String> urls);

	/**
	 * Takes Integer ids, unlike getEntriesByIds; Long ids must be narrowed first.
	 */
	void deleteByIds(List<Integer> ids);
	int getUnreadCount();
	/**
	 * A count above zero means an entry with this feed, title and date is already stored.
	 */
	int countByFeedTitleDate(int feedId, String title, long dateMillis);
	/**
	 * Same check by feed and url.
	 */
	int countByFeedAndUrl(int feedId, String url);

	// Id lists of the paged queries above, in the same order, so positions line up.
	int[] getAllIdsDesc();
	int[] getAllIdsAsc();
	int[] searchIds(String query);
	int[] searchBookmarkedIds(String query);
	int[] getUnreadOrRecentIdsAsc();
	int[] getUnreadOrRecentIdsDesc();
	int[] getBookmarkedIdsDesc();
	int[] getBookmarkedIdsAsc();
	int[] getCategoryIdsDesc(int categoryId);
	int[] getCategoryIdsAsc(int categoryId);
	int[] getCategoryUnreadOrRecentIdsDesc(int categoryId);
	int[] getCategoryUnreadOrRecentIdsAsc(int categoryId);

	/**
	 * Counts only unread rows of this category, unlike getUnreadCount over all rows.
	 */
	int getUnreadCountByCategory(int categoryId);
	String getUrlById(int id);
	int getIdByUrl(String url);
	int getFeedIdByUrl(String url);

	// Runs a caller-built query and returns the first column of its first row (0 if none).
	int rawCount(SupportSQLiteQuery query);
}
