/*
 * Runs one search query against every feed of the first folder in the database and stores the
 * hits. doWork reads the query from the input data, builds one OkHttp client and calls
 * fetchSearchResults for each provider. fetchSearchResults picks a URL by isGoogleJson and hands
 * the response to parseResponse. An IOException falls back to fetchViaScraper, which fetches the
 * same URL through Jsoup. Both paths parse the body into results and pass them to saveResults,
 * which merges them with existing rows, and the worker reports success whatever happened.
 */
package feed.reader.app.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ads.AdUnits;

import feeddata.EntrySearchResult;
import feeddata.SearchProvider;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

import app.bridge.DatabaseHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import utils.AppUtils;
import util.HttpClientFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import parser.SearchResultParser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class FeedSearchWorker extends Worker {

    /**
     * Public and not final; doWork replaces a null value with the application context, which it
     * then casts to MyApplication.
     */
    public Context appContext;

    public FeedSearchWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.appContext = appContext;
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        try {

            if (appContext == null) appContext = getApplicationContext();
            // The cast requires the application context to be MyApplication; otherwise the
            // ClassCastException is caught by the outer catch and the work still succeeds.
            DatabaseHolder db = ((MyApplication) appContext).getDatabaseHolder();

            // May be null when no search_query was supplied; it reaches the URL builders
            // unchecked.
            String query = getInputData().getString("search_query");

            // One client serves every provider request in this run.
            OkHttpClient client = HttpClientFactory.create(true, 15, 20);

            // Applies an optional request limit from AdUnits to the dispatcher.
            if (AdUnits.isMaxRequestsEnabled()) client.dispatcher().setMaxRequests(AdUnits.getMaxRequests());

            // Only the first folder's feeds are searched; an empty folder list throws here, and
            // the outer catch logs it and ends the run with no results.
            int folderId = db.getAllFolders().get(0).id;
            List<SearchProvider> searchProviders = db.getFeedsByCategoryId(folderId);

            if (searchProviders != null) {
                // Reverses the list in place, so providers are queried in the opposite of the
                // order getFeedsByCategoryId returns.
                Collections.reverse(searchProviders);
                if (!searchProviders.isEmpty()) {
                    for (SearchProvider searchProvider : searchProviders) {
                        // Each provider has its own try, so one failing provider does not stop the
                        // rest.
                        try {
                            fetchSearchResults(db, client, searchProvider, query);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Success is returned even after errors, so WorkManager never retries a failed search.
        return ListenableWorker.Result.success();
    }

    /**
     * Sends a blocking request. Only an IOException triggers the scraper fallback; a URL that
     * HttpUrl cannot parse fails requireNonNull, and that exception propagates to doWork's
     * per-provider catch.
     */
    public final void fetchSearchResults(DatabaseHolder db, OkHttpClient client, SearchProvider searchProvider, String query) {
        try {
            boolean isArray;
            // Only isGoogleJson 1 selects the Blogger object path; 0 or 2, for example, both
            // select the WordPress array path.
            if (searchProvider.isGoogleJson != 1) isArray = true;
            else isArray = false;

            String apiUrl;
            if (isArray) apiUrl = AppUtils.buildWordpressSearchUrl(query, searchProvider.siteUrl);
            else apiUrl = AppUtils.buildBloggerSearchUrl(query, searchProvider.googleBlogId);

            Request request = new Request.Builder().url(Objects.requireNonNull(HttpUrl.parse(apiUrl))).build();
            // A non-2xx response is still passed on; parseResponse then skips parsing but closes
            // the body.
            Response response = client.newCall(request).execute();
            parseResponse(response, db, searchProvider);
        } catch (IOException e) {
            e.printStackTrace();
            // Fall back to the scraper
            fetchViaScraper(db, searchProvider, query);
        }
    }

    /**
     * A second attempt through Jsoup with a desktop browser user agent and a 10-second timeout. It
     * repeats the URL choice of fetchSearchResults and catches every exception, so a failure here
     * is only logged.
     */
    public final void fetchViaScraper(DatabaseHolder db, SearchProvider searchProvider, String query) {
        try {
            boolean isArray;
            if (searchProvider.isGoogleJson != 1) isArray = true;
            else isArray = false;

            String apiUrl;
            if (isArray) apiUrl = AppUtils.buildWordpressSearchUrl(query, searchProvider.siteUrl);
            else apiUrl = AppUtils.buildBloggerSearchUrl(query, searchProvider.googleBlogId);

            org.jsoup.Connection jsoupConnection = Jsoup.connect(apiUrl);
            // Accepts non-HTML bodies
            jsoupConnection.ignoreContentType(true);
            jsoupConnection.userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36");
            // 10 seconds becomes 10000 ms, the int millisecond timeout Jsoup takes.
            jsoupConnection.timeout((int) TimeUnit.SECONDS.toMillis(10));

            // get() parses the reply as an HTML document, so the JSON is read back below as the
            // text of the body element.
            Document response = jsoupConnection.get();
            SearchResultParser parser = new SearchResultParser(9);

            List<EntrySearchResult> searchResults;

            // Parses the body as array or object by the same isGoogleJson rule as the primary
            // path.
            if (isArray) searchResults = parser.parseWordpressPosts(searchProvider.id, new JSONArray(response.body().text()));
            else searchResults = parser.parseBloggerPosts(searchProvider.id, new JSONObject(response.body().text()));

            saveResults(db, searchResults);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits results into inserts and updates so rows that already exist keep their id, link and
     * unread, recent-read and bookmark state.
     */
    public final void saveResults(DatabaseHolder db, List<EntrySearchResult> searchResults) {
        // A null or empty list writes nothing.
        if (searchResults != null && !searchResults.isEmpty()) {

            ArrayList<EntrySearchResult> insertList = new ArrayList<>();
            ArrayList<EntrySearchResult> updateList = new ArrayList<>();

            for (EntrySearchResult result : searchResults) {

                // The first check matches the same feed and link.
                boolean exists_spId_link = false;
                boolean exists_spId_title_date = false;

                try {
                    int count = ((AppDatabase) db.value).entrySearchDao().countByFeedAndUrl(result.feedId, result.url);
                    if (count > 0) exists_spId_link = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The title-and-date check runs only when the link check found no row or failed. A
                // DAO error in either check is logged and counts as not found, so the result is
                // then inserted.
                if (!exists_spId_link) {
                    try {
                        int count = ((AppDatabase) db.value).entrySearchDao().countByFeedTitleAndDate(result.feedId, result.title, result.dateMillis);
                        if (count > 0) exists_spId_title_date = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (exists_spId_link || exists_spId_title_date) {

                    // The existing row can only be looked up by link; a row that matched by title
                    // and date alone is a duplicate under another link and is skipped.
                    EntrySearchResult oldResult = ((AppDatabase) db.value).entrySearchDao().findByFeedAndUrl(result.feedId, result.url);
                    if (oldResult == null) continue;

                    // Content fields come from the fresh result; for example, a title edited on
                    // the site replaces the stored title, while the stored flags survive.
                    EntrySearchResult newSearchResult = new EntrySearchResult(
                            oldResult.id,
                            oldResult.feedId,
                            result.title,
                            result.author,
                            result.date,
                            result.dateMillis,
                            oldResult.url,
                            result.thumbUrl,
                            result.content,
                            result.excerpt,
                            oldResult.isUnread,
                            oldResult.isRecentRead,
                            oldResult.isBookmarked
                    );

                    updateList.add(newSearchResult);
                } else {
                    insertList.add(result);
                }

            }

            // Inserts and updates are each written in one batch after the loop, inserts first.
            if (!insertList.isEmpty()) ((AppDatabase) db.value).entrySearchDao().insertAll(insertList);
            if (!updateList.isEmpty()) ((AppDatabase) db.value).entrySearchDao().updateAll(updateList);

        }
    }

    /**
     * Parses a successful body by the isGoogleJson rule and saves the results. A non-successful
     * response is not parsed but is still closed in the outer finally.
     */
    public final void parseResponse(Response response, DatabaseHolder db, SearchProvider searchProvider) {
        try {

            // isGoogleJson 1 is a JSON object, any other value a JSON array
            boolean isArray;
            if (searchProvider.isGoogleJson != 1) isArray = true;
            else isArray = false;

            if (response.isSuccessful()) {
                try {
                    SearchResultParser parser = new SearchResultParser(9);
                    List<EntrySearchResult> searchResults;
                    // The whole body stream is read into a string before JSON parsing; a parse
                    // error is swallowed and nothing is saved.
                    if (isArray) searchResults = parser.parseWordpressPosts(searchProvider.id, new JSONArray(AppUtils.readStream(response.body().byteStream())));
                    else searchResults = parser.parseBloggerPosts(searchProvider.id, new JSONObject(AppUtils.readStream(response.body().byteStream())));
                    saveResults(db, searchResults);
                } catch (Exception e) {
                    // Parsing errors are ignored
                } finally {
                    // Closing Response Stream
                    try {
                        // Closes the byte stream whether or not parsing succeeded.
                        response.body().byteStream().close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // TODO: check if closing body stream is enough
            // Closing Response
            try {
                // Runs for every response, successful or not, including when the inner finally has
                // already closed its stream.
                response.body().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
