/*
 * Hosts the entry lists as ViewPager pages, one per folder, and links them to the activity's tab
 * strip. onCreateView installs one placeholder page, then onActivityCreated starts
 * CategoryLoadTask, which reads folders in the background and swaps in an adapter of
 * EntryListFragments. DefaultFeedsSeedTask rewrites the feed tables from the default feeds of the
 * chosen language and then reloads the folders the same way. Both tasks hold the fragment weakly
 * and touch it only while it is still added. The options menu changes settings (language, unread
 * view, sort order, layout), and the preference listener is live from onAttach to onDetach.
 */
package app.ui.entries;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lovesmszamahaba.app.R;

import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;

import app.support.DatabaseCheckTask;
import app.support.TaskRunnable;
import config.RemoteConfig;
import app.bridge.DatabaseHolder;
import feeddata.Folder;
import feeddata.YoutubeType;
import feeddata.SearchProvider;
import feeds.DefaultFeedsParser;
import prefs.PrefsChangeListener;
import utils.AppSettings;
import utils.AppUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewModeFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * Replaced as a whole by CategoryLoadTask. Its two lists must stay the same length.
     */
    public TabPagerAdapter pagerAdapter;

    public ViewPager viewPager;

    /**
     * The page to show once folders load. Only saved state sets it, and CategoryLoadTask applies
     * it.
     */
    public int currentItem;
    /**
     * Read from the "position" argument or from saved state. The value 1 allows tabs to show, 2
     * hides the unread toggle, and it is passed to each EntryListFragment.
     */
    public int position;

    public TabLayout tabLayout;

    public static final int DEFAULT_STATE = 0;

    /**
     * One listener instance, so the same object is registered in onAttach and unregistered in
     * onDetach.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefListener = new PrefsChangeListener(this);

    /**
     * Blocks until the response arrives, so it must run off the main thread. A malformed url makes
     * HttpUrl.parse return null, and requireNonNull throws before any request is sent. The caller
     * owns the returned Response and must close it.
     */
    public final Response executeRequest(OkHttpClient client, String url) throws IOException {
        Request.Builder builder = new Request.Builder();
        HttpUrl httpUrl = HttpUrl.parse(url);
        Objects.requireNonNull(httpUrl);
        return client.newCall(builder.url(httpUrl).build()).execute();
    }

    /**
     * Starts loading folders as soon as this runs. The result replaces the placeholder adapter
     * that onCreateView sets up.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so viewPager and the placeholder adapter exist when the task's
        // result replaces them.
        loadCategories();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager, container, false);

        // Saved state wins over the arguments. Only saved state restores currentItem, so a fresh instance
        // always opens on the first page.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");
            currentItem = savedInstanceState.getInt("currentItem");
        } else if (getArguments() != null) {
            position = getArguments().getInt("position");
        }

        viewPager = view.findViewById(R.id.view_pager);

        // The child fragment manager makes the pages children of this fragment, tied to its
        // lifecycle.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

        // The pager gets one page to show before folders are read.
        pagerAdapter.fragmentList.add(new DummyFragment());
        pagerAdapter.fragmentTitleList.add("");
        viewPager.setAdapter(pagerAdapter);

        if (getActivity() != null) {
            // The tab strip belongs to the activity's layout, not this view, so it may be absent.
            tabLayout = getActivity().findViewById(R.id.tabs);

            if (tabLayout != null) {
                // With autoRefresh true, the tabs rebuild whenever the pager's adapter changes,
                // which CategoryLoadTask relies on.
                tabLayout.setupWithViewPager(viewPager, true);
                // TabLayout adds a listener only once, so this fragment is not added twice when
                // the view is created again.
                tabLayout.addOnTabSelectedListener(this);

                // Right after setup only the placeholder tab exists, so the count is 1 and the
                // strip is hidden here. CategoryLoadTask checks again once the real pages exist.
                if (1 == position && tabLayout.getTabCount() > 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }
        }

        // Shows the placeholder. A restored currentItem is applied only after folders load.
        viewPager.setCurrentItem(0);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The activity-owned tab strip outlives this view, so the listener is removed here to stop
        // tab events reaching a destroyed view.
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach, so the preference listener lives exactly as
        // long as the fragment is attached.
        AppSettings.unregisterPrefsListener(getActivity(), prefListener);
        super.onDetach();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the page of the tapped tab.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        AppSettings.notifyTabReselected(getActivity());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Language ids and names are read from "default_feeds_json" in remote config, falling back
        // to the bundled asset when that is empty. If the saved language matches, for instance the
        // second id in "defaults", index 1 is checked. An unknown language leaves index 0 checked.
        if (menuItem.getItemId() == R.id.action_language) {
            if (getActivity() == null) {
                return false;
            }

            final List<String> selectedValueList = new ArrayList<>();
            int selectedIndex = 0;
            try {
                String remoteFeedsJson = RemoteConfig.getInstance().getString("default_feeds_json");

                if (TextUtils.isEmpty(remoteFeedsJson)) {
                    remoteFeedsJson = AppUtils.readAssetFile(getActivity(), "default_feeds.json");
                }

                JSONObject feedsJsonObj = new JSONObject(remoteFeedsJson);
                JSONArray defaultsJsonArray = feedsJsonObj.getJSONArray("defaults");

                // Names are stored at the same index as their ids in selectedValueList, which lets
                // the click listener map a chosen row back to an id.
                String[] titleStringArray = new String[defaultsJsonArray.length()];

                for (int i = 0; i < defaultsJsonArray.length(); i++) {
                    String lang = defaultsJsonArray.getJSONObject(i).getString("id");
                    selectedValueList.add(lang);

                    String title = defaultsJsonArray.getJSONObject(i).getString("name");
                    titleStringArray[i] = title;
                }

                String selectedLanguage = AppSettings.getFeedLanguage(getActivity());

                if (selectedValueList.contains(selectedLanguage)) {
                    selectedIndex = selectedValueList.indexOf(selectedLanguage);
                }

                String dialogTitle = getString(R.string.pref_title_post_language);

                LanguageClickListener listener = new LanguageClickListener(this, selectedIndex, selectedValueList);
                // single choice list with the current language checked
                // If reading or parsing throws, no dialog appears, but the item still counts as
                // handled.
                new AlertDialog.Builder(getActivity()).setTitle(dialogTitle)
                        .setSingleChoiceItems(titleStringArray, selectedIndex, listener).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (menuItem.getItemId() == R.id.action_toggle_unread) {
            // The toggle work runs on a new thread, off the main thread.
            new Thread(new TaskRunnable(this)).start();

            return true;
        } else if (menuItem.getItemId() == R.id.action_sort_by_date) {
            FragmentActivity activity = getActivity();
            // Stores the negation of isSortAscending under KEY_SORT_BY_DATE, so each tap stores
            // the opposite value.
            boolean sortByDate = !AppSettings.isSortAscending(activity);

            try {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putBoolean(AppSettings.KEY_SORT_BY_DATE, sortByDate).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (menuItem.getItemId() == R.id.action_toggle_layout) {
            final String currentLayoutType = AppSettings.getLayoutType(getActivity());

            // Cycles list, then double, then large, then back to list. An unrecognised type is
            // left as it is.
            if ("layout_type_list".equals(currentLayoutType)) {
                AppSettings.setLayoutType(getActivity(), "layout_type_double");
            } else if ("layout_type_double".equals(currentLayoutType)) {
                AppSettings.setLayoutType(getActivity(), "layout_type_large");
            } else if ("layout_type_large".equals(currentLayoutType)) {
                AppSettings.setLayoutType(getActivity(), "layout_type_list");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem languageItem = menu.findItem(R.id.action_language);
        if (languageItem != null) {
            // Shown only when the remote-config flag is true.
            languageItem.setVisible(RemoteConfig.getInstance().getBoolean("is_enable_feed_language_option"));
        }

        MenuItem layoutToggleItem = menu.findItem(R.id.action_toggle_layout);
        if (layoutToggleItem != null) {
            final String currentLayoutType = AppSettings.getLayoutType(getActivity());

            if ("layout_type_list".equals(currentLayoutType)) {
                // Each known layout type gets its own icon. An unrecognised type keeps the icon
                // from the menu resource.
                layoutToggleItem.setIcon(2131230899);
            } else if ("layout_type_double".equals(currentLayoutType)) {
                layoutToggleItem.setIcon(2131230900);
            } else if ("layout_type_large".equals(currentLayoutType)) {
                layoutToggleItem.setIcon(2131230901);
            }

            // Tinting comes after setIcon, since setting an icon replaces the drawable that would
            // be tinted.
            AppUtils.tintMenuIcon(getActivity(), layoutToggleItem);

            layoutToggleItem.setVisible(RemoteConfig.getInstance().getBoolean("is_enable_layout_toggle"));
        }

        MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
        if (refreshItem != null) {
            // Refresh and mark-all-as-read are always hidden on this screen, and so is sort by
            // date below.
            refreshItem.setVisible(false);
        }

        MenuItem markAllAsRead = menu.findItem(R.id.action_mark_all_as_read);
        if (markAllAsRead != null) {
            markAllAsRead.setVisible(false);
        }

        MenuItem readItem = menu.findItem(R.id.action_toggle_unread);
        if (readItem != null) {
            // The title names the mode a tap switches to: in unread mode the item offers to view
            // all. Only the unread-mode icon is tinted.
            if ("unread".equals(AppSettings.getViewMode(getActivity()))) {
                readItem.setTitle(R.string.action_view_all).setIcon(2131230932);
                AppUtils.tintMenuIcon(getActivity(), readItem);
            } else {
                readItem.setTitle(R.string.action_view_only_unread).setIcon(2131230931);
            }

            // For example, with position 2 the item is hidden; every other position shows it.
            readItem.setVisible(2 != position);
        }

        MenuItem sortByDateItem = menu.findItem(R.id.action_sort_by_date);
        if (sortByDateItem != null) {
            sortByDateItem.setVisible(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        try {
            // If inflation fails the menu simply lacks these items, and onPrepareOptionsMenu finds
            // nulls and skips them.
            inflater.inflate(R.menu.menu_entry_list, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPageScrolled(final int currentPage, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int currentPage) {
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onPageScrollStateChanged(final int currentState) {
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // onCreateView reads both values back.
        outState.putInt("position", position);
        // Saves the pager's live page rather than the field, which only holds a restored value.
        outState.putInt("currentItem", viewPager.getCurrentItem());
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Unregistered again in onDetach.
        AppSettings.registerPrefsListener(context, prefListener);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        // The check starts only while "is_rss_db_checked" is false or absent, so it runs on each
        // view creation until that flag is set.
        if (!sharedPreferences.getBoolean("is_rss_db_checked", false)) {
            final Context context = requireContext();
            // A new single-thread executor is created for each check.
            final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

            ioExecutor.execute(new DatabaseCheckTask(this, context));
            // The check still runs; the executor's thread then ends instead of idling forever.
            ioExecutor.shutdown();
        }
    }

    // Reloads the default feeds of the selected language into the database.
    public static class DefaultFeedsSeedTask extends AsyncTask<Void, Void, Void> {
        /**
         * A weak reference so the running task does not keep a destroyed fragment in memory.
         */
        public final WeakReference<ViewModeFragment> fragmentRef;

        public DefaultFeedsSeedTask(final ViewModeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public Void doInBackground(final Void... params) {
            try {
                final ViewModeFragment fragment = fragmentRef.get();

                // Stops if the fragment has been collected or is no longer attached to its activity.
                // The application context used below outlives the fragment.
                if (fragment == null || !fragment.isAdded() || fragment.getActivity() == null) {
                    return null;
                }

                // Taken while the fragment is still attached, so the long work below no longer
                // needs the fragment.
                Context context = fragment.getActivity().getApplicationContext();

                // Assumes the application object is a MyApplication.
                final DatabaseHolder holder
                        = ((MyApplication) context).getDatabaseHolder();

                // The three tables are emptied only once the new defaults are read. If reading
                // throws, the outer catch swallows it and the tables keep the old feeds.
                final String feedsJsonData;

                // Remote JSON wins over the asset. Only the remote path stores a "version", so
                // reading the asset leaves the stored version unchanged.
                String remoteFeedsJson = RemoteConfig.getInstance().getString("default_feeds_json");

                if (TextUtils.isEmpty(remoteFeedsJson)) {
                    feedsJsonData = AppUtils.readAssetFile(context, "default_feeds.json");
                } else {
                    feedsJsonData = remoteFeedsJson;

                    JSONObject feedsJsonObj = new JSONObject(remoteFeedsJson);

                    if (!feedsJsonObj.isNull("version")) {
                        AppSettings.setDefaultFeedsVersion(context, feedsJsonObj.getInt("version"));
                    }
                }

                // On the remote path the same JSON is parsed a second time here.
                JSONObject feedsJsonObj = new JSONObject(feedsJsonData);

                JSONArray defaultsJsonArray = feedsJsonObj.getJSONArray("defaults");

                final List<String> selectedValueList = new ArrayList<>();

                for (int i = 0; i < defaultsJsonArray.length(); i++) {
                    String lang = defaultsJsonArray.getJSONObject(i).getString("id");
                    selectedValueList.add(lang);
                }

                // The saved language picks the entry the same way the language dialog does, so the
                // dialog's checked row and the seeded feeds agree.
                String defaultLanguage = AppSettings.getFeedLanguage(context);

                // Index 0 is the fallback. An empty "defaults" array makes getJSONObject(0) throw,
                // and nothing is deleted or inserted.
                int selectedIndex = 0;

                if (selectedValueList.contains(defaultLanguage)) {
                    selectedIndex = selectedValueList.indexOf(defaultLanguage);
                }

                JSONObject selectedFeedsJsonObject = defaultsJsonArray.getJSONObject(selectedIndex);

                // Deleting the feeds also deletes their entries; the categories go after the feeds
                // that reference them.
                ((AppDatabase) holder.value).feedDao().deleteAll();
                ((AppDatabase) holder.value).categoryDao().deleteAll();
                ((AppDatabase) holder.value).youtubeTypeDao().deleteAll();

                // The parsed feeds and YouTube types come from the selected language's entry only,
                // and are inserted after the three tables were emptied.
                List<SearchProvider> feeds
                        = DefaultFeedsParser.parseSearchProviders((AppDatabase) holder.value, selectedFeedsJsonObject);

                List<YoutubeType> youtubeTypes
                        = DefaultFeedsParser.parseYoutubeTypes(selectedFeedsJsonObject);

                ((AppDatabase) holder.value).feedDao().insertAll(feeds);
                ((AppDatabase) holder.value).youtubeTypeDao().insertAll(youtubeTypes);

                // A failure while resetting folder settings is caught here, so it does not undo
                // the insert above.
                try {
                    List<Folder> folderList = holder.getAllFolders();

                    // With no folders there is nothing to reset. onPostExecute still runs and
                    // reloads the folders.
                    if (folderList == null || folderList.isEmpty()) {
                        return null;
                    }

                    for (int i = 0; i < folderList.size(); i++) {
                        Folder folder = folderList.get(i);
                        int folderId = folder.id;

                        // Each folder's flag goes back to false and its count to 0, so no state
                        // from the old feeds carries over.
                        AppSettings.setFolderFlag(context, folderId, false);
                        AppSettings.setFolderCount(context, folderId, 0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ignored) {

            }

            return null;
        }

        @Override
        public void onPostExecute(final Void result) {
            try {
                final ViewModeFragment fragment = fragmentRef.get();

                // Skips the reload once the fragment is gone or detached.
                if (fragment == null || !fragment.isAdded() || fragment.getActivity() == null) {
                    return;
                }

                // Rebuilds the pages so the pager reflects the newly seeded folders.
                fragment.loadCategories();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadCategories() {
        // Uses AsyncTask's default executor, which runs tasks one after another. The empty array
        // passes no parameters.
        new CategoryLoadTask(this).execute(new Void[0]);
    }

    public static class CategoryLoadTask extends AsyncTask<Void, Void, List<Folder>> {
        public final WeakReference<ViewModeFragment> fragmentRef;

        public CategoryLoadTask(final ViewModeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public List<Folder> doInBackground(final Void... params) {
            try {
                final ViewModeFragment fragment = fragmentRef.get();

                // Returning null here makes onPostExecute leave the current adapter in place.
                if (fragment == null || !fragment.isAdded() || fragment.getActivity() == null) {
                    return null;
                }

                final DatabaseHolder holder
                        = ((MyApplication) fragment.getActivity().getApplicationContext()).getDatabaseHolder();

                // A failure is logged and gives null, which also leaves the current pages
                // unchanged.
                return holder.getAllFolders();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(final List<Folder> folders) {
            try {
                final ViewModeFragment fragment = fragmentRef.get();

                if (fragment != null && fragment.isAdded() && folders != null) {
                    // A fresh adapter is built instead of changing the installed one, and
                    // setAdapter below swaps it in.
                    fragment.pagerAdapter = new TabPagerAdapter(fragment.getChildFragmentManager());

                    // An empty folder list gives one untitled placeholder page, the same as in
                    // onCreateView.
                    if (folders.isEmpty()) {
                        fragment.pagerAdapter.fragmentList.add(new DummyFragment());
                        fragment.pagerAdapter.fragmentTitleList.add("");
                    } else if (RemoteConfig.getInstance().getBoolean("is_show_feed_categories")) {
                        for (int i = 0; i < folders.size(); i++) {
                            // The first folder is passed as not a category and every later one as
                            // a category. For folders [All, News, Sport] that gives false, true,
                            // true.
                            boolean isCategory = i > 0;

                            Folder folder = folders.get(i);

                            EntryListFragment folderEntryListFragment = EntryListFragment
                                    .newInstance(fragment.position, folder.id, isCategory);

                            fragment.pagerAdapter.fragmentList.add(folderEntryListFragment);
                            fragment.pagerAdapter.fragmentTitleList.add(folder.name);
                        }
                    } else {
                        // With categories hidden only the first folder becomes a page, so one page
                        // shows however many folders exist.
                        Folder singleFolder = folders.get(0);

                        EntryListFragment folderEntryListFragment = EntryListFragment
                                .newInstance(fragment.position, singleFolder.id, false);

                        fragment.pagerAdapter.fragmentList.add(folderEntryListFragment);
                        fragment.pagerAdapter.fragmentTitleList.add(singleFolder.name);
                    }

                    if (fragment.viewPager != null) {
                        fragment.viewPager.setAdapter(fragment.pagerAdapter);

                        // ViewPager clamps an index past the end. For example, a saved page 3 with
                        // only 2 folders shows page 1.
                        fragment.viewPager.setCurrentItem(fragment.currentItem);
                    }

                    if (fragment.tabLayout != null) {
                        // setAdapter has already made the tab strip repopulate from the new
                        // adapter. With position 1, three folders show the tabs, while categories
                        // hidden or a single folder hide them.
                        if (1 == fragment.position
                                && fragment.tabLayout.getTabCount() > 1) {
                            fragment.tabLayout.setVisibility(View.VISIBLE);
                        } else {
                            fragment.tabLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pages and titles sit in two lists matched by index. Only the visible page is resumed, while
     * the others stop at started.
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter {
        public final List<Fragment> fragmentList = new ArrayList<>();
        public final List<String> fragmentTitleList = new ArrayList<>();

        public TabPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // Throws if titles are fewer than fragments, so both lists must always be added to
            // together.
            return fragmentTitleList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(final int position) {
            return fragmentList.get(position);
        }
    }
}
