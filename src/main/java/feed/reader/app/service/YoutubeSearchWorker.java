package feed.reader.app.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feeddata.YoutubeSearchResult;
import utils.AppSettings;

/**
 * YouTube video search ("search_query") through the YouTube Data API v3 search at the
 * remote-config base "youtube_api_url" into youtube_search: a new search replaces the stored
 * results, "is_load_more" appends the page of the stored search page token. The next page token
 * is stored and the searching flag cleared.
 */
public class YoutubeSearchWorker extends Worker {

    public YoutubeSearchWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Context context = getApplicationContext();
        final String query = getInputData().getString("search_query");
        final boolean isLoadMore = getInputData().getBoolean("is_load_more", false);
        try {
            // An empty query stores nothing and fails, and the finally block still clears the
            // searching flag.
            if (TextUtils.isEmpty(query)) {
                return Result.failure();
            }
            // A new search sends no page token, so the API returns the first page.
            final String token = isLoadMore ? AppSettings.getSearchPageToken(context) : "";
            final JSONObject page = YoutubeTypeSyncWorker.fetch(
                    YoutubeTypeSyncWorker.apiUrl("search").addQueryParameter("q", query)
                            .addQueryParameter("type", "video"), token);
            final JSONArray items = page.optJSONArray("items");
            final List<YoutubeSearchResult> results = new ArrayList<>();
            // A page without "items" yields no rows, but a new search still empties the stored
            // results and stores the page's token.
            for (int i = 0; items != null && i < items.length(); i++) {
                final JSONObject item = items.getJSONObject(i);
                final String videoId = YoutubeTypeSyncWorker.videoId(item);
                // Items with no video id are skipped and never stored.
                if (TextUtils.isEmpty(videoId)) {
                    continue;
                }
                final JSONObject snippet = item.getJSONObject("snippet");
                final YoutubeSearchResult result = new YoutubeSearchResult();
                result.videoId = videoId;
                result.title = YoutubeTypeSyncWorker.unescape(snippet.optString("title"));
                result.channel = YoutubeTypeSyncWorker.channelTitle(snippet);
                result.date = YoutubeTypeSyncWorker.date(snippet);
                result.dateMillis = YoutubeTypeSyncWorker.dateMillis(snippet);
                result.thumbUrl = YoutubeTypeSyncWorker.thumbUrl(snippet);
                results.add(result);
            }
            final AppDatabase db =
                    (AppDatabase) ((MyApplication) context).getDatabaseHolder().value;
            // Token and flag are written before the rows commit, so the list that Room's change
            // brings already sees them (its end may ask for the next page at once).
            db.runInTransaction(() -> {
                // Only a new search replaces the stored results; a load-more appends its page to
                // them.
                if (!isLoadMore) {
                    db.youtubeSearchDao().deleteAll();
                }
                db.youtubeSearchDao().insertAll(results);
                AppSettings.setSearchPageToken(context, page.optString("nextPageToken", ""));
                AppSettings.setYoutubeSearching(context, false);
            });
            return Result.success();
        } catch (IOException | JSONException | RuntimeException e) {
            e.printStackTrace();
            return Result.failure();
        } finally {
            // This runs on every exit, including failure and an empty query, so the flag never
            // stays set after the worker ends.
            AppSettings.setYoutubeSearching(context, false);
        }
    }
}
