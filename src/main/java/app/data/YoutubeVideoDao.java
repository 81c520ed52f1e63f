package app.data;

import androidx.paging.DataSource;

import feeddata.VideoItem;

import java.util.List;

/**
 * Data access for the youtube_video table; typeId is the youtube_type row the videos belong to.
 */
public interface YoutubeVideoDao {
	/**
	 * Videos of a channel, newest first.
	 */
	DataSource.Factory<Integer, VideoItem> getChannelVideos(int typeId);

	/**
	 * Videos of a playlist, in the order they were stored.
	 */
	DataSource.Factory<Integer, VideoItem> getTypeVideos(int typeId);

	/**
	 * Deletes every video stored under typeId; when there are none, nothing changes.
	 */
	void clearVideos(int typeId);

	/**
	 * A row that conflicts with one already stored replaces it instead of failing.
	 */
	void insertAll(List<VideoItem> videos);
}
