package app.data;

import feeddata.YoutubeType;

import java.util.List;

/**
 * Data access for the youtube_type table (the channels and playlists shown as tabs).
 */
public interface YoutubeTypeDao {
	/**
	 * In tab order (order_num).
	 */
	List<YoutubeType> getAll();

	/**
	 * Returns null when no type has this channel or playlist id.
	 */
	YoutubeType getByUniqueId(String uniqueId);

	void deleteAll();

	/**
	 * Ids are not returned; an id of 0 is inserted as NULL, giving a new id.
	 */
	void insertAll(List<YoutubeType> types);
}
