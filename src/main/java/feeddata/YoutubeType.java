package feeddata;

/**
 * Row of the youtube_type table: a channel (isChannel 1) or playlist, shown as a tab in orderNum
 * order.
 */
public class YoutubeType {
    public int id;
    public String uniqueId;
    public String title;
    public int isChannel;
    /**
     * The position in the defaults' youtube array, counted from 0.
     */
    public int orderNum;
}
