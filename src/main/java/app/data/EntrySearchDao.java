/*
 * Declares storage for search results: a paging factory, bulk insert and update, counts by feed
 * with title and date or with url, lookups by feed and url or by url alone, and a full clear.
 */
package app.data;

import androidx.paging.DataSource;

import feeddata.EntrySearchResult;

import java.util.List;

public interface EntrySearchDao {

	DataSource.Factory<Integer, EntrySearchResult> createPagingFactory();

	List<Long> insertAll(List<EntrySearchResult> results);

	int updateAll(List<EntrySearchResult> results);

	int countByFeedTitleAndDate(int feedId, String title, long dateMillis);

	int countByFeedAndUrl(int feedId, String url);

	EntrySearchResult findByFeedAndUrl(int feedId, String url);

	EntrySearchResult findByUrl(String url);

	void deleteAll();
}
