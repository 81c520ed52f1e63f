/*
 * Turns one language block of the default feeds JSON into rows. parseSearchProviders first inserts
 * one Folder per category, then uses the returned ids to tie each feed to its category;
 * parseYoutubeTypes builds YouTube tab rows without touching the database. Required keys are read
 * with getString or getJSONArray and throw JSONException when absent, while optional keys fall
 * back to null or 0.
 */
package feeds;

import feed.reader.app.db.AppDatabase;

import feeddata.YoutubeType;
import feeddata.Folder;
import feeddata.SearchProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one language's block of the default feeds JSON:
 * {@code {"id", "name", "categories": [{"title", "feeds": [{"title", "feed_url", "site_url",
 * "google_blog_id", "is_json", "is_google_json", "is_wordpress_json"}]}],
 * "youtube": [{"unique_id", "title", "is_channel"}]}}.
 */
public final class DefaultFeedsParser {

    private DefaultFeedsParser() {
    }

    /**
     * Stores the block's categories (the feed rows need their ids) and returns its feeds, each
     * pointing at its category.
     */
    public static List<SearchProvider> parseSearchProviders(AppDatabase db, JSONObject defaults)
            throws JSONException {
        // A missing categories array throws before anything is inserted.
        JSONArray categories = defaults.getJSONArray("categories");
        List<Folder> folders = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            Folder folder = new Folder();
            folder.name = categories.getJSONObject(i).getString("title");
            folders.add(folder);
        }
        // The second loop takes folderIds.get(i) as the id of category i, so it relies on
        // insertAll returning ids in the same order as the list.
        List<Long> folderIds = db.categoryDao().insertAll(folders);

        List<SearchProvider> feeds = new ArrayList<>();
        // Categories are walked a second time. A category without a feeds array throws here, after
        // the folders have already been inserted.
        for (int i = 0; i < categories.length(); i++) {
            JSONArray feedsJson = categories.getJSONObject(i).getJSONArray("feeds");
            for (int j = 0; j < feedsJson.length(); j++) {
                JSONObject f = feedsJson.getJSONObject(j);
                SearchProvider feed = new SearchProvider();
                feed.categoryId = folderIds.get(i).intValue();
                feed.name = f.getString("title");
                feed.feedUrl = f.getString("feed_url");
                // With a null fallback, an absent key leaves the field null.
                feed.siteUrl = f.optString("site_url", null);
                feed.googleBlogId = f.optString("google_blog_id", null);
                // Format flags default to 0 when the key is absent.
                feed.isJson = f.optInt("is_json", 0);
                feed.isGoogleJson = f.optInt("is_google_json", 0);
                feed.isWordpressJson = f.optInt("is_wordpress_json", 0);
                feeds.add(feed);
            }
        }
        return feeds;
    }

    /** The block's YouTube channels and playlists, in tab order. */
    public static List<YoutubeType> parseYoutubeTypes(JSONObject defaults) throws JSONException {
        List<YoutubeType> types = new ArrayList<>();
        // A block without a youtube array gives an empty list instead of throwing.
        JSONArray youtube = defaults.optJSONArray("youtube");
        if (youtube == null) {
            return types;
        }
        for (int i = 0; i < youtube.length(); i++) {
            JSONObject t = youtube.getJSONObject(i);
            YoutubeType type = new YoutubeType();
            type.uniqueId = t.getString("unique_id");
            type.title = t.getString("title");
            type.isChannel = t.optInt("is_channel", 0);
            // orderNum is the array position, so three entries get 0, 1 and 2 in file order.
            type.orderNum = i;
            types.add(type);
        }
        return types;
    }
}
