package feeddata;

/**
 * Row of the youtube_video table: one video of a channel or playlist (typeId = youtube_type id).
 */
public class VideoItem {
    public int id;
    public int typeId;
    public String videoId;
    public String title;
    public String channel;
    public String date;
    public long dateMillis;
    /**
     * Duration and views are kept as display strings, not numbers.
     */
    public String duration;
    public String views;
    public String thumbUrl;
}
