package app.data;

import androidx.paging.DataSource;

import feeddata.YoutubeSearchResult;

import java.util.List;

/**
 * Data access for the youtube_search table (YouTube search results, stored as YoutubeSearchResult rows).
 */
public interface YoutubeSearchDao {
	/**
	 * All results in the order they were stored; each call to create() gives a fresh source.
	 */
	DataSource.Factory<Integer, YoutubeSearchResult> loadFactory();

	/**
	 * Removes every stored result in one statement; an empty table is no error.
	 */
	void deleteAll();

	/**
	 * A result whose video_id is already stored replaces the stored row.
	 */
	void insertAll(List<YoutubeSearchResult> entries);
}
