package feeddata;

/**
 * A row of the feed table: one feed of a category, which is also a search endpoint.
 * Configuration for one search endpoint; isGoogleJson 1 selects googleBlogId and JSON-object
 * parsing, any other value siteUrl and JSON-array parsing.
 */
public class SearchProvider {
    public int id;
    public int categoryId;
    public String name;
    public String feedUrl;
    public String siteUrl;
    public String googleBlogId;
    public int isJson = 0;
    public int isGoogleJson = 1;
    public int isWordpressJson = 0;
}
