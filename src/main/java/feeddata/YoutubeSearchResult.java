package feeddata;

/**
 * Row of the youtube_search table; videoId is the primary key and must not be null.
 */
public class YoutubeSearchResult {
    public String videoId;
    public String title;
    public String channel;
    public String date;
    /**
     * Same fields as VideoItem, without id and typeId.
     */
    public long dateMillis;
    public String duration;
    public String views;
    public String thumbUrl;
}
