package feeddata;

/**
 * Configuration for one search endpoint; responseFormat 1 selects objectUrl and JSON-object
 * parsing, any other value arrayUrl and JSON-array parsing.
 */
public class SearchProvider {
    public int id;
    public int type;
    public String name;
    public String description;
    public String arrayUrl;
    public String objectUrl;
    public int startPage = 0;
    public int responseFormat = 1;
    public int flags = 0;
}
