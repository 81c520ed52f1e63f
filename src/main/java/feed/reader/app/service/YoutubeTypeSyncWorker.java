package feed.reader.app.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.parser.Parser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import config.RemoteConfig;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feeddata.YoutubeType;
import feeddata.VideoItem;
import feeds.DefaultFeedsParser;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import util.HttpClientFactory;
import utils.AppSettings;
import utils.AppUtils;

/**
 * YouTube sync. With "is_type_video" it fetches one page of a channel's videos (search by
 * channelId, newest first) or of a playlist (playlistItems) from the YouTube Data API v3 at the
 * remote-config base "youtube_api_url" into youtube_video: the first page with "is_load_more"
 * false, the page of the stored token otherwise. The next page token is stored for the type and
 * the type's syncing flag cleared. Without "is_type_video" it adds the YouTube types of the
 * default feeds (remote config or asset, feed language) that are not stored yet.
 */
public class YoutubeTypeSyncWorker extends Worker {

    /**
     * Sent as maxResults, so each fetch asks for at most 20 items, for this worker and for
     * YoutubeSearchWorker.
     */
    static final int PAGE_SIZE = 20;

    /**
     * One client is shared by every fetch of both workers, since fetch is static.
     */
    private static final OkHttpClient CLIENT = HttpClientFactory.create(true, 15, 20);

    public YoutubeTypeSyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Data input = getInputData();
        final Context context = getApplicationContext();
        final AppDatabase db =
                (AppDatabase) ((MyApplication) context).getDatabaseHolder().value;
        // Without "is_type_video" this run imports default types and fetches no videos.
        if (!input.getBoolean("is_type_video", false)) {
            return addNewTypes(context, db);
        }
        final int typeId = input.getInt("id", 0);
        final String uniqueId = input.getString("unique_id");
        // A missing "is_channel" means a channel search, not a playlist.
        final boolean isChannel = input.getBoolean("is_channel", true);
        final boolean isLoadMore = input.getBoolean("is_load_more", false);
        try {
            final String token = isLoadMore ? AppSettings.getVideoPageToken(context, typeId) : "";
            final HttpUrl.Builder url = isChannel
                    ? apiUrl("search").addQueryParameter("channelId", uniqueId)
                            .addQueryParameter("order", "date")
                            .addQueryParameter("type", "video")
                    : apiUrl("playlistItems").addQueryParameter("playlistId", uniqueId);
            final JSONObject page = fetch(url, token);
            final JSONArray items = page.optJSONArray("items");
            final List<VideoItem> videos = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); i++) {
                final JSONObject item = items.getJSONObject(i);
                final String videoId = videoId(item);
                if (TextUtils.isEmpty(videoId)) {
                    continue;
                }
                final JSONObject snippet = item.getJSONObject("snippet");
                final VideoItem video = new VideoItem();
                video.typeId = typeId;
                video.videoId = videoId;
                video.title = unescape(snippet.optString("title"));
                video.channel = channelTitle(snippet);
                video.date = date(snippet);
                video.dateMillis = dateMillis(snippet);
                video.thumbUrl = thumbUrl(snippet);
                videos.add(video);
            }
            // Token and flag are written before the rows commit, so the list that Room's change
            // brings already sees them (its end may ask for the next page at once).
            db.runInTransaction(() -> {
                // Both the first page and a load-more only insert; nothing stored for the type is
                // deleted here.
                db.youtubeVideoDao().insertAll(videos);
                AppSettings.setPageToken(context, typeId, page.optString("nextPageToken", ""));
                AppSettings.setVideoSyncing(context, typeId, false);
            });
            return Result.success();
        } catch (IOException | JSONException | RuntimeException e) {
            e.printStackTrace();
            return Result.failure();
        } finally {
            // Runs on every exit, so a failed fetch still clears the type's syncing flag.
            AppSettings.setVideoSyncing(context, typeId, false);
        }
    }

    private static Result addNewTypes(Context context, AppDatabase db) {
        try {
            String json = RemoteConfig.getInstance().getString("default_feeds_json");
            if (TextUtils.isEmpty(json)) {
                json = AppUtils.readAssetFile(context, "default_feeds.json");
            }
            final JSONArray defaults = new JSONObject(json).getJSONArray("defaults");
            // The first entry is the fallback when no entry matches the feed language. An empty
            // "defaults" array throws here and the run fails.
            JSONObject selected = defaults.getJSONObject(0);
            final String language = AppSettings.getFeedLanguage(context);
            // The loop does not stop at a match, so the last entry with a matching id wins.
            for (int i = 0; i < defaults.length(); i++) {
                if (language.equals(defaults.getJSONObject(i).optString("id"))) {
                    selected = defaults.getJSONObject(i);
                }
            }
            final List<YoutubeType> newTypes = new ArrayList<>();
            for (YoutubeType type : DefaultFeedsParser.parseYoutubeTypes(selected)) {
                // Only stored rows are checked, not earlier entries of this same list.
                if (db.youtubeTypeDao().getByUniqueId(type.uniqueId) == null) {
                    // Any id the parsed type carries is dropped before the insert.
                    type.id = 0;
                    newTypes.add(type);
                }
            }
            db.youtubeTypeDao().insertAll(newTypes);
            return Result.success();
        } catch (IOException | JSONException | RuntimeException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }

    /** A request URL under the API base, with part=snippet and the page size. */
    static HttpUrl.Builder apiUrl(String method) {
        final String base = RemoteConfig.getInstance().getString("youtube_api_url");
        // A malformed base makes HttpUrl.get throw IllegalArgumentException, which the callers
        // catch as a RuntimeException and report as failure.
        return HttpUrl.get(AppUtils.withSlash(base) + method).newBuilder()
                .addQueryParameter("part", "snippet")
                .addQueryParameter("maxResults", String.valueOf(PAGE_SIZE));
    }

    /** GETs one page (the given page token, if any) and returns its JSON body. */
    static JSONObject fetch(HttpUrl.Builder url, String pageToken)
            throws IOException, JSONException {
        // A null or empty token means the first page.
        if (!TextUtils.isEmpty(pageToken)) {
            url.addQueryParameter("pageToken", pageToken);
        }
        return new JSONObject(FeedSyncWorker.get(CLIENT, url.build().toString()));
    }

    /** The video id of a search result ({"id":{"videoId"}}) or playlist item (resourceId). */
    static String videoId(JSONObject item) {
        // A playlistItems "id" is a string, not an object, so optJSONObject returns null and the
        // snippet's resourceId is used. A search result whose id object lacks "videoId" gives null
        // and does not fall back.
        final JSONObject id = item.optJSONObject("id");
        if (id != null) {
            return id.optString("videoId", null);
        }
        final JSONObject snippet = item.optJSONObject("snippet");
        final JSONObject resource = snippet == null ? null : snippet.optJSONObject("resourceId");
        return resource == null ? null : resource.optString("videoId", null);
    }

    /** The API escapes markup characters in titles. */
    static String unescape(String text) {
        // With false, the text is handled as body text, not as an attribute value; for example
        // "&amp;" becomes "&".
        return Parser.unescapeEntities(text, false);
    }

    static String channelTitle(JSONObject snippet) {
        // Playlist items carry videoOwnerChannelTitle. It wins when present, and channelTitle is
        // the fallback.
        final String owner = snippet.optString("videoOwnerChannelTitle");
        return TextUtils.isEmpty(owner) ? snippet.optString("channelTitle", null) : owner;
    }

    /** The publication day, yyyy-MM-dd, of an RFC 3339 "publishedAt". */
    static String date(JSONObject snippet) {
        final String published = snippet.optString("publishedAt");
        // Strings shorter than ten characters come back unchanged, and a missing field gives "".
        return published.length() >= 10 ? published.substring(0, 10) : published;
    }

    static long dateMillis(JSONObject snippet) {
        final String published = snippet.optString("publishedAt");
        // This needs at least yyyy-MM-ddTHH:mm:ss, which is 19 characters. Anything after that is
        // cut off, and a short, missing or unparsable value gives 0.
        if (published.length() < 19) {
            return 0;
        }
        // A new format is made on each call because SimpleDateFormat is not thread-safe.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(published.substring(0, 19)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The largest of the high, medium and default thumbnails. */
    static String thumbUrl(JSONObject snippet) {
        final JSONObject thumbnails = snippet.optJSONObject("thumbnails");
        if (thumbnails != null) {
            // The first size present wins. A present size without "url" returns null and does not
            // try the smaller sizes.
            for (String size : new String[]{"high", "medium", "default"}) {
                final JSONObject thumb = thumbnails.optJSONObject(size);
                if (thumb != null) {
                    return thumb.optString("url", null);
                }
            }
        }
        return null;
    }
}
