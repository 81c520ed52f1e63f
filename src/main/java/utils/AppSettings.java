/*
 * Reads and writes the app's settings through typed getters and setters over the default
 * SharedPreferences, each fixing its key and default in one place. Setters use apply, which
 * updates memory at once and writes to disk in the background, so a read right after already sees
 * the new value. Several keys are built by appending an id to a prefix, giving one entry per
 * category, folder or video type, so readers must use the identical prefix and id. Change
 * listeners registered here hear about every key, including tab reselection, which is signalled by
 * writing a fresh timestamp.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored settings, all in the default shared preferences.
 */
public final class AppSettings {

    /**
     * Public, so a change listener can compare the key it receives with these constants.
     */
    public static final String KEY_VIEW_MODE = "view_mode";
    public static final String KEY_SORT_BY_DATE = "sort_by_date";
    public static final String KEY_LAYOUT_TYPE = "layout_type";
    public static final String KEY_TAB_RESELECTED = "tab_reselected";

    private AppSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        // Looked up on each call; the framework caches the instance per preferences file, so
        // repeated calls stay cheap.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // listeners

    public static void registerPrefsListener(Context context,
                                             SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds listeners weakly, so the caller must keep a strong reference to
        // the listener or it may stop being called.
        prefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterPrefsListener(Context context,
                                               SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // A null context, for example from a fragment already detached, is skipped instead of
        // crashing.
        if (context != null) {
            prefs(context).unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

    /** A reselected tab is announced by a new value of "tab_reselected"; lists scroll to the top. */
    public static void notifyTabReselected(Context context) {
        // Listeners fire only when a stored value actually changes, so a timestamp makes each
        // reselection a new value. Two reselections within the same millisecond would notify once.
        prefs(context).edit().putLong(KEY_TAB_RESELECTED, System.currentTimeMillis()).apply();
    }

    // read filter: "all_entries" or "unread"

    public static String getViewMode(Context context) {
        // Unset means all entries are shown.
        return prefs(context).getString(KEY_VIEW_MODE, "all_entries");
    }

    // sort order: true = oldest first

    public static boolean isSortAscending(Context context) {
        // Unset means false, so entries come newest first.
        return prefs(context).getBoolean(KEY_SORT_BY_DATE, false);
    }

    // list layout: "layout_type_list", "layout_type_double" or "layout_type_large"

    public static String getLayoutType(Context context) {
        return prefs(context).getString(KEY_LAYOUT_TYPE, "layout_type_list");
    }

    public static void setLayoutType(Context context, String layoutType) {
        prefs(context).edit().putString(KEY_LAYOUT_TYPE, layoutType).apply();
    }

    // inline list search

    public static void setIsSearch(Context context, boolean isSearch) {
        prefs(context).edit().putBoolean("is_search", isSearch).apply();
    }

    public static void setSearchQuery(Context context, String query) {
        prefs(context).edit().putString("search_query", query).apply();
    }

    // scroll positions

    public static void saveListPosition(Context context, int categoryId, int position) {
        // The id is appended without a separator: category 7 gives "current_list_position7".
        prefs(context).edit().putInt("current_list_position" + categoryId, position).apply();
    }

    public static void setScrolledPosition(Context context, int typeId, int position) {
        // Same scheme as list positions: type 3 gives "scrolled_position3".
        prefs(context).edit().putInt("scrolled_position" + typeId, position).apply();
    }

    // default feeds and folders

    public static String getFeedLanguage(Context context) {
        // Unset falls back to "en".
        return prefs(context).getString("feeds_language_code", "en");
    }

    public static void setDefaultFeedsVersion(Context context, int version) {
        prefs(context).edit().putInt("default_feeds_version", version).apply();
    }

    /** The first-load refresh flag of a folder, read by the entry list as "is_category_refreshed_<id>". */
    public static void setFolderFlag(Context context, int folderId, boolean refreshed) {
        // Unlike the unseparated keys above, this prefix ends with an underscore, so folder 4
        // gives "is_category_refreshed_4".
        prefs(context).edit().putBoolean("is_category_refreshed_" + folderId, refreshed).apply();
    }

    public static void setFolderCount(Context context, int folderId, int count) {
        // Folder 4 gives "category_count_4".
        prefs(context).edit().putInt("category_count_" + folderId, count).apply();
    }

    // YouTube

    public static void setYoutubeTypesUpdated(Context context, boolean updated) {
        prefs(context).edit().putBoolean("is_youtube_types_updated", updated).apply();
    }

    public static boolean isPolicyAccepted(Context context) {
        return prefs(context).getBoolean("is_policy_accepted", false);
    }

    public static void setPolicyAccepted(Context context, boolean accepted) {
        prefs(context).edit().putBoolean("is_policy_accepted", accepted).apply();
    }

    /** The index of the chosen player mode, as a numeric string. */
    public static String getPlayerMode(Context context) {
        // Unset gives "0", the first index.
        return prefs(context).getString("youtube_player_mode", "0");
    }

    public static void setPlayerMode(Context context, String playerModeIndex) {
        prefs(context).edit().putString("youtube_player_mode", playerModeIndex).apply();
    }

    public static String getVideoPageToken(Context context, int typeId) {
        // Empty when no token has been saved for this type; setPageToken writes the same
        // "video_page_token" plus id key.
        return prefs(context).getString("video_page_token" + typeId, "");
    }

    public static void setPageToken(Context context, int typeId, String token) {
        prefs(context).edit().putString("video_page_token" + typeId, token).apply();
    }

    public static boolean isVideoSyncing(Context context, int typeId) {
        // One flag per type id, false until set.
        return prefs(context).getBoolean("is_video_syncing" + typeId, false);
    }

    public static void setVideoSyncing(Context context, int typeId, boolean syncing) {
        prefs(context).edit().putBoolean("is_video_syncing" + typeId, syncing).apply();
    }

    public static String getSearchPageToken(Context context) {
        // A single token for search, not kept per type, empty until set.
        return prefs(context).getString("search_page_token", "");
    }

    public static void setSearchPageToken(Context context, String token) {
        prefs(context).edit().putString("search_page_token", token).apply();
    }

    /** "is_youtube_searching", which LoadMoreCallback reads directly. */
    public static void setYoutubeSearching(Context context, boolean searching) {
        prefs(context).edit().putBoolean("is_youtube_searching", searching).apply();
    }
}
