/*
 * Converts search answers from two post APIs into EntrySearchResult rows for one feed. Both parse
 * methods start each row from newResult, fill title, link, dates, content, excerpt, author and
 * thumbnail from the JSON, flatten HTML to text with Jsoup, and keep only rows that have a url.
 * Dates are tried against several ISO 8601 patterns and become 0 when none fits.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import feeddata.EntrySearchResult;

/**
 * Turns remote search answers into entry_search rows: a Blogger API v3 posts object
 * ({items:[...]}) or a WordPress REST v2 posts array.
 */
public class SearchResultParser {

    public final int kind;

    public SearchResultParser(int kind) {
        this.kind = kind;
    }

    /** WordPress REST v2: [{id, date, link, title{rendered}, content{rendered}, excerpt{rendered}}]. */
    public List<EntrySearchResult> parseWordpressPosts(int feedId, JSONArray posts) {
        List<EntrySearchResult> results = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            // Array elements that are not objects are skipped instead of throwing.
            JSONObject post = posts.optJSONObject(i);
            if (post == null) continue;
            EntrySearchResult result = newResult(feedId);
            result.title = plainText(rendered(post, "title"));
            result.url = post.optString("link", null);
            result.date = post.optString("date", null);
            // date_gmt is parsed as UTC first. If it is absent or unparseable (0), the local date
            // is parsed instead, in the device's default zone when it has no offset.
            result.dateMillis = parseDate(post.optString("date_gmt", ""), true);
            if (result.dateMillis == 0) result.dateMillis = parseDate(result.date, false);
            // Content keeps its HTML for display; title and excerpt are flattened to text.
            result.content = rendered(post, "content");
            result.excerpt = plainText(rendered(post, "excerpt"));
            result.thumbUrl = post.optString("jetpack_featured_media_url", null);
            JSONObject embedded = post.optJSONObject("_embedded");
            if (embedded != null) {
                JSONArray authors = embedded.optJSONArray("author");
                // Only the first embedded author is read. The first featured media entry is used
                // only when jetpack_featured_media_url gave no thumbnail.
                if (authors != null && authors.optJSONObject(0) != null) {
                    result.author = authors.optJSONObject(0).optString("name", null);
                }
                JSONArray media = embedded.optJSONArray("wp:featuredmedia");
                if (result.thumbUrl == null && media != null && media.optJSONObject(0) != null) {
                    result.thumbUrl = media.optJSONObject(0).optString("source_url", null);
                }
            }
            // optString returns null for a missing link, and such rows are dropped.
            if (result.url != null) results.add(result);
        }
        return results;
    }

    /** Blogger API v3: {items:[{id, title, url, published, content, author{displayName}, images[{url}]}]}. */
    public List<EntrySearchResult> parseBloggerPosts(int feedId, JSONObject response) {
        List<EntrySearchResult> results = new ArrayList<>();
        JSONArray items = response.optJSONArray("items");
        // A response without items gives an empty list.
        if (items == null) return results;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) continue;
            EntrySearchResult result = newResult(feedId);
            result.title = plainText(item.optString("title", ""));
            result.url = item.optString("url", null);
            result.date = item.optString("published", null);
            result.dateMillis = parseDate(result.date, false);
            result.content = item.optString("content", "");
            // Blogger gives no excerpt, so the excerpt is the whole content as plain text.
            result.excerpt = plainText(result.content);
            JSONObject author = item.optJSONObject("author");
            if (author != null) result.author = author.optString("displayName", null);
            JSONArray images = item.optJSONArray("images");
            if (images != null && images.optJSONObject(0) != null) {
                result.thumbUrl = images.optJSONObject(0).optString("url", null);
            }
            if (result.url != null) results.add(result);
        }
        return results;
    }

    /**
     * Every row starts unread, and the other flags stay 0.
     */
    private static EntrySearchResult newResult(int feedId) {
        EntrySearchResult result = new EntrySearchResult();
        result.feedId = feedId;
        result.isUnread = 1;
        return result;
    }

    private static String rendered(JSONObject post, String key) {
        JSONObject field = post.optJSONObject(key);
        // Accepts both the object form with a rendered key and a plain string under the key; if
        // the key is absent, the result is an empty string.
        return field == null ? post.optString(key, "") : field.optString("rendered", "");
    }

    private static String plainText(String html) {
        // Null or empty HTML becomes an empty string without being parsed.
        return html == null || html.isEmpty() ? "" : Jsoup.parse(html).text();
    }

    /** ISO 8601 dates with or without a zone; a date without one is read as UTC when utc is set. */
    private static long parseDate(String date, boolean utc) {
        if (date == null || date.isEmpty()) return 0;
        // Patterns are tried in order: milliseconds with offset, seconds with offset, then no
        // offset. A value ending in seconds and +02:00 fails the first pattern because it has no
        // fraction, and matches the second.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss"};
        for (String pattern : patterns) {
            // A fresh formatter is made on each try, so no SimpleDateFormat is shared. The UTC
            // zone only matters for the pattern without an offset, because the XXX patterns take
            // the zone from the text.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            if (utc) format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date parsed = format.parse(date);
                if (parsed != null) return parsed.getTime();
            } catch (ParseException ignored) {
            }
        }
        // 0 stands for no usable date; the WordPress path checks for it to try its fallback.
        return 0;
    }
}
