/*
 * Fetches feed posts over HTTP and stores them as entries. doWork reads the input data and hands a
 * list of feeds to syncFeeds, which gets each feed through fetchFeed, or through fetchSearch for a
 * search. Both download with get and parse with parseJson or parseXml, which build each post with
 * newEntry and parseDate. saveEntries then merges the parsed posts into the entries table. One
 * feed failing neither stops the others nor changes its stored entries. The periodic sync worker
 * also calls the static syncFeeds.
 */
package feed.reader.app.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.data.EntryDao;

import config.RemoteConfig;

import feeddata.Entry;
import feeddata.SearchProvider;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.xmlpull.v1.XmlPullParser;

import util.HttpClientFactory;

import utils.AppSettings;
import utils.AppUtils;

/**
 * Fetches the feeds of one category (or all feeds), or the server-side search of every feed, and
 * stores their posts as entries. Input: id, is_category, is_search, search_query.
 */
public class FeedSyncWorker extends Worker {

    public FeedSyncWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            Context context = getApplicationContext();
            Data input = getInputData();
            // id is a category id only with is_category; it also names the folder flag set below,
            // defaulting to 0.
            int id = input.getInt("id", 0);
            // The application context is cast to MyApplication, whose holder builds the Room
            // database on first use.
            AppDatabase db = (AppDatabase) ((MyApplication) context).getDatabaseHolder().value;

            if (input.getBoolean("is_search", false)) {
                String query = input.getString("search_query");
                // An empty or missing query skips the search, and the work still succeeds.
                if (!TextUtils.isEmpty(query)) syncFeeds(db, db.feedDao().getAll(), query);
            } else {
                List<SearchProvider> feeds = input.getBoolean("is_category", false)
                        ? db.feedDao().getByCategoryId(id) : db.feedDao().getAll();
                // The folder flag is set only when at least one feed was read; a run where every
                // feed fails leaves it as it was.
                if (syncFeeds(db, feeds, null) > 0) AppSettings.setFolderFlag(context, id, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Failures are per feed and leave its entries as they were; the work always ends.
        return ListenableWorker.Result.success();
    }

    /**
     * Fetches each feed (or its search for query, when not null) and saves what parses.
     * Returns the number of feeds read successfully.
     */
    public static int syncFeeds(AppDatabase db, List<SearchProvider> feeds, String query) {
        // A null list reads nothing and returns 0 before any client is built.
        if (feeds == null) return 0;
        OkHttpClient client = HttpClientFactory.create(true, 15, 20);
        int read = 0;
        for (SearchProvider feed : feeds) {
            try {
                // An exception from fetch, parse or save is logged and skips only this feed, and
                // read counts only feeds that got through all three; 5 feeds with 1 failing
                // returns 4.
                List<Entry> entries = query == null ? fetchFeed(client, feed) : fetchSearch(client, feed, query);
                saveEntries(db.entryDao(), entries);
                read++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return read;
    }

    /**
     * The row's flags pick the source: is_google_json the Blogger API,
     * is_wordpress_json the site's WordPress REST, is_json a JSON feed_url,
     * else feed_url as RSS/Atom.
     */
    static List<Entry> fetchFeed(OkHttpClient client, SearchProvider feed) throws Exception {
        // Flags are checked in this order, so a row with several set uses the first match:
        // Blogger, then WordPress, then plain JSON.
        if (feed.isGoogleJson == 1) {
            // The Blogger base URL comes from RemoteConfig, where a missing key reads as an empty
            // string.
            return parseJson(feed.id, get(client, AppUtils.withSlash(RemoteConfig.getInstance().getString("blogger_api_url"))
                    + "blogs/" + feed.googleBlogId + "/posts"));
        } else if (feed.isWordpressJson == 1) {
            // _embed asks WordPress to inline related objects, which parseJson reads for the
            // author name.
            return parseJson(feed.id, get(client, AppUtils.withSlash(feed.siteUrl) + "wp-json/wp/v2/posts?_embed"));
        } else if (feed.isJson == 1) {
            return parseJson(feed.id, get(client, feed.feedUrl));
        }
        // Rows with none of the three flags are read as RSS or Atom XML from feed_url.
        return parseXml(feed.id, get(client, feed.feedUrl));
    }

    /** Same rule as FeedSearchWorker: Blogger search for Blogger rows, else WordPress search of site_url. */
    static List<Entry> fetchSearch(OkHttpClient client, SearchProvider feed, String query) throws Exception {
        // A search never uses feed_url: every non-Blogger row, plain JSON and XML feeds included,
        // is searched through its site_url.
        String url = feed.isGoogleJson == 1
                ? AppUtils.buildBloggerSearchUrl(query, feed.googleBlogId)
                : AppUtils.buildWordpressSearchUrl(query, feed.siteUrl);
        // Both search APIs answer in JSON, so the XML parser is never tried here.
        return parseJson(feed.id, get(client, url));
    }

    static String get(OkHttpClient client, String url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status throws, so syncFeeds logs it and skips the feed instead of parsing
            // an error page.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + url);
            // The body is read fully inside the try because it can no longer be read once the
            // response is closed.
            return response.body().string();
        }
    }

    /**
     * Entries already stored for the feed under the same URL are updated, keeping their id and
     * read/bookmark state; the same title and date under another URL is skipped (no query finds
     * that row); the rest are inserted as unread.
     */
    static void saveEntries(EntryDao dao, List<Entry> entries) {
        List<Entry> inserts = new ArrayList<>();
        List<Entry> updates = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Entry entry : entries) {
            // Posts without a URL are dropped, and a URL repeated in one batch keeps only its
            // first occurrence, so one row is never inserted twice.
            if (entry.url == null || !seen.add(entry.url)) continue;
            // Lookup is by feed and URL, so the same URL in two feeds makes two rows.
            if (dao.countByFeedAndUrl(entry.feedId, entry.url) > 0) {
                Entry old = dao.getEntryByFeedAndUrl(entry.feedId, entry.url);
                // Copying the stored id makes the update hit the existing row; carrying the read,
                // recent-read and bookmark flags keeps a re-sync from resetting them.
                entry.id = old.id;
                entry.isUnread = old.isUnread;
                entry.isRecentRead = old.isRecentRead;
                entry.isBookmarked = old.isBookmarked;
                updates.add(entry);
            } else if (dao.countByFeedTitleDate(entry.feedId, entry.title, entry.dateMillis) == 0) {
                entry.isUnread = 1;
                inserts.add(entry);
            }
        }
        // Inserts and updates run as two batches after all lookups, so the lookups see only rows
        // stored before this call.
        if (!inserts.isEmpty()) dao.insertEntries(inserts);
        if (!updates.isEmpty()) dao.updateEntries(updates);
    }

    /** A WordPress v2 posts array, or a Blogger v3 object with items. */
    static List<Entry> parseJson(int feedId, String body) throws Exception {
        List<Entry> entries = new ArrayList<>();
        // After trimming, the first character picks the format: '[' means a WordPress posts array,
        // anything else is read as a Blogger object.
        String text = body.trim();
        if (text.startsWith("[")) {
            JSONArray posts = new JSONArray(text);
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.getJSONObject(i);
                // Missing content gives an empty string, not null, so newEntry still gets text.
                String content = post.optJSONObject("content") != null ? post.getJSONObject("content").optString("rendered") : "";
                JSONObject excerpt = post.optJSONObject("excerpt");
                JSONObject embedded = post.optJSONObject("_embedded");
                JSONArray authors = embedded != null ? embedded.optJSONArray("author") : null;
                String gmt = post.optString("date_gmt", "");
                // WordPress titles are rendered HTML, so Jsoup reduces them to plain text.
                Entry entry = newEntry(feedId, Jsoup.parse(post.getJSONObject("title").optString("rendered")).text(),
                        post.optString("date"), gmt.isEmpty() ? post.optString("date") : gmt + "Z",
                        post.getString("link"), content);
                // A present excerpt replaces the one newEntry cut from the content.
                if (excerpt != null) entry.excerpt = Jsoup.parse(excerpt.optString("rendered")).text();
                if (authors != null && authors.length() > 0) entry.author = authors.getJSONObject(0).optString("name");
                // A non-empty featured image URL replaces the first image newEntry found in the
                // content.
                String media = post.optString("jetpack_featured_media_url", "");
                if (!media.isEmpty()) entry.thumbUrl = media;
                entries.add(entry);
            }
        } else {
            // A Blogger object without an items array gives an empty list, because the loop checks
            // for null on each pass.
            JSONArray items = new JSONObject(text).optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // published serves as both shown and parsed date; getString makes a missing url
                // throw, which fails the whole feed.
                Entry entry = newEntry(feedId, item.optString("title"), item.optString("published"),
                        item.optString("published"), item.getString("url"), item.optString("content"));
                JSONObject author = item.optJSONObject("author");
                if (author != null) entry.author = author.optString("displayName");
                JSONArray images = item.optJSONArray("images");
                if (images != null && images.length() > 0) entry.thumbUrl = images.getJSONObject(0).optString("url");
                entries.add(entry);
            }
        }
        return entries;
    }

    /** RSS 2.0 items or Atom entries; a document that is not well-formed throws. */
    static List<Entry> parseXml(int feedId, String body) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // prefixed names (content:encoded, dc:creator, media:content) are matched as written
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(body));
        List<Entry> entries = new ArrayList<>();
        String root = null;
        Entry entry = null;
        String date = null;
        String summary = null;
        String thumb = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // When an item or entry closes, the collected fields become one Entry through
            // newEntry, with content:encoded or content taking priority over the summary as the
            // body.
            if (event == XmlPullParser.END_TAG && entry != null && ("item".equals(parser.getName()) || "entry".equals(parser.getName()))) {
                Entry parsed = newEntry(feedId, entry.title, date, date, entry.url, entry.content != null ? entry.content : summary);
                parsed.author = entry.author;
                if (summary != null) parsed.excerpt = Jsoup.parse(summary).text();
                if (thumb != null) parsed.thumbUrl = thumb;
                entries.add(parsed);
                // Clearing entry keeps tags after the item, such as channel elements, from being
                // read into it.
                entry = null;
                continue;
            }
            if (event != XmlPullParser.START_TAG) continue;
            String name = parser.getName();
            // The first start tag must be rss or feed; anything else, such as an HTML page, throws
            // ParseException and fails the feed.
            if (root == null) {
                root = name;
                if (!"rss".equals(root) && !"feed".equals(root)) throw new ParseException("not a feed: " + root, 0);
            } else if ("item".equals(name) || "entry".equals(name)) {
                entry = new Entry();
                // entry holds title, url, content and author, while date, summary and thumb live
                // in locals; all are reset at each new item.
                date = summary = thumb = null;
            } else if (entry != null) {
                switch (name) {
                    case "title": entry.title = Jsoup.parse(parser.nextText()).text(); break;
                    case "link":
                        String href = parser.getAttributeValue(null, "href");
                        // RSS links carry the URL as text; Atom links carry it in href, where the
                        // first link is kept unless a later one has rel alternate.
                        if (href == null) entry.url = parser.nextText().trim();
                        else if (entry.url == null || "alternate".equals(parser.getAttributeValue(null, "rel"))) entry.url = href;
                        break;
                    case "pubDate": case "published": date = parser.nextText().trim(); break;
                    // updated is only a fallback: when pubDate or published has already set a
                    // date, it is kept.
                    case "updated": if (date == null) date = parser.nextText().trim(); break;
                    case "description": case "summary": summary = parser.nextText(); break;
                    case "content:encoded": case "content": entry.content = parser.nextText(); break;
                    case "dc:creator": case "name": entry.author = parser.nextText().trim(); break;
                    case "media:content": case "media:thumbnail": case "enclosure":
                        // The first url attribute found among these elements is kept as the
                        // thumbnail.
                        if (thumb == null) thumb = parser.getAttributeValue(null, "url");
                        break;
                    default: break;
                }
            }
        }
        // A body with no start tag at all has no root and throws instead of returning an empty
        // list.
        if (root == null) throw new ParseException("empty feed", 0);
        return entries;
    }

    /** Fills the text fields; the excerpt and thumbnail default to the content's text and first image. */
    static Entry newEntry(int feedId, String title, String date, String isoOrRfcDate, String url, String content) {
        Entry entry = new Entry();
        entry.feedId = feedId;
        entry.title = title;
        entry.date = date;
        entry.dateMillis = parseDate(isoOrRfcDate);
        entry.url = url;
        entry.content = content;
        // Null content is parsed as an empty document so the text and image lookups still run.
        Document html = Jsoup.parse(content != null ? content : "");
        String text = html.text();
        // The default excerpt is the content's plain text cut to 300 characters; a 1000-character
        // text keeps characters 0 to 299.
        entry.excerpt = text.length() > 300 ? text.substring(0, 300) : text;
        // The first img with a src becomes the default thumbnail, which callers may overwrite.
        Element img = html.selectFirst("img[src]");
        if (img != null) entry.thumbUrl = img.attr("src");
        return entry;
    }

    /** RFC 822 (RSS) or ISO 8601 (Atom, WordPress, Blogger; no zone means UTC); 0 if neither. */
    static long parseDate(String value) {
        if (value == null) return 0;
        String s = value.trim();
        // A dash at index 4 after a four-digit year marks ISO 8601; a value of 10 characters or
        // fewer goes to the RFC 822 pattern and ends up 0.
        if (s.length() > 10 && s.charAt(4) == '-') {
            // Fractional seconds are dropped, Z becomes +0000 and a colon offset is joined, so
            // T10:00:00.123+05:30 becomes T10:00:00+0530, the form the Z pattern reads.
            s = s.replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
            // With no offset left, the time is taken as UTC.
            if (!s.matches(".*[+-]\\d{4}$")) s += "+0000";
            return parse("yyyy-MM-dd'T'HH:mm:ssZ", s);
        }
        return parse("EEE, dd MMM yyyy HH:mm:ss Z", s);
    }

    private static long parse(String pattern, String s) {
        // Locale.US makes English day and month names parse on any device locale.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // parse may stop before the end of the string and still succeed, so trailing text
            // after the zone is ignored.
            return format.parse(s).getTime();
        } catch (ParseException e) {
            // Any unparseable date becomes 0, which callers store as dateMillis.
            return 0;
        }
    }
}
