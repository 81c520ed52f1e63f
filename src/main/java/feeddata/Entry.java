package feeddata;

/**
 * Row of the entries table; paged lists leave author and content unset.
 */
public class Entry {
    public int id;
    public int feedId;
    public String title;
    public String author;
    public String date;
    public long dateMillis;
    public String url;
    public String thumbUrl;
    public String content;
    public String excerpt;
    /**
     * The is* flags are int columns; SearchResultParser sets isUnread to 1.
     */
    public int isUnread;
    public int isRecentRead;
    public int isBookmarked;
}
