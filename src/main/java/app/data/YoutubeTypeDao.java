package app.data;

import feeddata.FeedEntry2;

import java.util.List;

/**
 * Data access for the youtube_type table (the channels and playlists shown as tabs).
 */
public interface YoutubeTypeDao {
	/**
	 * In tab order (order_num).
	 */
	List<FeedEntry2> getAll();

	/**
	 * Returns null when no type has this channel or playlist id.
	 */
	FeedEntry2 getByUniqueId(String uniqueId);

	void deleteAll();

	void insertAll(List<FeedEntry2> types);
}
