/*
 * Carries a search hit in the shape of an entry so it can fill the entry_search table; it adds
 * only constructors to the fields it inherits.
 */
package feeddata;

/**
 * Row of the entry_search table, which has the same columns as entries.
 */
public class EntrySearchResult extends Entry {

    /**
     * Used by parsers that set fields one by one; fields left unset keep Java defaults (null or
     * 0).
     */
    public EntrySearchResult() {
    }

    /**
     * Arguments in column order.
     */
    public EntrySearchResult(int id, int feedId, String title, String author, String date,
            long dateMillis, String url, String thumbUrl, String content, String excerpt,
            int isUnread, int isRecentRead, int isBookmarked) {
        this.id = id;
        this.feedId = feedId;
        this.title = title;
        this.author = author;
        this.date = date;
        this.dateMillis = dateMillis;
        this.url = url;
        this.thumbUrl = thumbUrl;
        this.content = content;
        this.excerpt = excerpt;
        this.isUnread = isUnread;
        this.isRecentRead = isRecentRead;
        this.isBookmarked = isBookmarked;
    }
}
