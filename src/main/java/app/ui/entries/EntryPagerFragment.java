/*
 * Shows entries one per page in a ViewPager. onCreateView reads position, categoryId, isCategory,
 * searchQuery and entryId from saved state, or else from the intent extras, and creates the
 * adapter and page listener. onActivityCreated, which the lifecycle calls after onCreateView,
 * starts LoadEntriesTask. That task queries the id array off the main thread, stores it on the
 * adapter, picks the page holding entryId and attaches the adapter. Page selection and moveToEntry
 * keep entryId in step with the visible page, and onPageSelected and the task report the index and
 * total through EntryPageChangeListener.
 */
package app.ui.entries;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import callbacks.PagerPreferenceListener;
import com.lovesmszamahaba.app.R;
import app.bridge.DatabaseHolder;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import logging.Logger;
import utils.AppSettings;
import feed.viewmodel.FeedRefreshViewModel;

import java.lang.ref.WeakReference;

public class EntryPagerFragment extends Fragment
        implements ViewPager.OnPageChangeListener {

    /**
     * DEFAULT_POSITION + 1, that is 1, is the fallback for both position and categoryId when state
     * or extras lack them.
     */
    public static final int DEFAULT_POSITION = 0;

    /**
     * A position of 2 selects bookmarks in LoadEntriesTask.
     */
    public int position;
    /**
     * An entryId of 0 means no entry is chosen, so the loader shows the first id.
     */
    public int entryId;
    public int categoryId;
    public String searchQuery = "";
    public boolean isCategory;

    public ViewPager viewPager;
    public EntryPagerAdapter pagerAdapter;
    public PageChangeListener pageListener;
    public FeedRefreshViewModel viewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is registered here and removed in onDetach, so it receives preference
        // changes only while the fragment is attached.
        AppSettings.registerPrefsListener(getActivity(), mPrefListener);
    }

    @Override
    public void onDetach() {
        AppSettings.unregisterPrefsListener(getActivity(), mPrefListener);
        super.onDetach();
    }

    public final SharedPreferences.OnSharedPreferenceChangeListener mPrefListener =
            new PagerPreferenceListener(this);


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(FeedRefreshViewModel.class);

        // The fields are copied into a Bundle under the keys doInBackground reads, so the
        // background query sees the values as they were at start.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("id", categoryId);
        args.putBoolean("is_category", isCategory);
        args.putString("search_query", searchQuery);
        new LoadEntriesTask(this).execute(args);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.viewpager,
                container, false);

        viewPager = rootView.findViewById(R.id.view_pager);

        // Saved state takes priority over intent extras. Without either, entryId stays at its
        // field default of 0.
        if (savedInstanceState != null) {
            entryId = savedInstanceState.getInt("entry_id", 0);
            position = savedInstanceState.getInt("position", DEFAULT_POSITION + 1);
            categoryId = savedInstanceState.getInt("id", DEFAULT_POSITION + 1);
            isCategory = savedInstanceState.getBoolean("is_category");
            searchQuery = savedInstanceState.getString("search_query", "");
        } else if (getActivity() != null && getActivity().getIntent() != null &&
                getActivity().getIntent().getExtras() != null) {

            entryId = getActivity().getIntent().getIntExtra("entry_id", 0);
            position = getActivity().getIntent().getIntExtra("position", DEFAULT_POSITION + 1);
            categoryId = getActivity().getIntent().getIntExtra("id", DEFAULT_POSITION + 1);
            isCategory = getActivity().getIntent().getBooleanExtra("is_category",
                    false);
            searchQuery = getActivity().getIntent().getExtras().getString("search_query", "");

        }

        // The adapter starts without ids, so getCount is 0 until LoadEntriesTask fills it.
        pagerAdapter = new EntryPagerAdapter(getChildFragmentManager(), categoryId);

        viewPager.addOnPageChangeListener(this);

        // Only ever assigned an EntryPageChangeListener, which the casts elsewhere rely on.
        pageListener = new EntryPageChangeListener(this);

        return rootView;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int viewPosition) {

        // Before the load finishes there are no ids, so a selection changes nothing.
        if (pagerAdapter == null) return;

        // The index in the pager and the index in this array are the same, so viewPosition picks
        // the entry directly.
        int[] entryIds = pagerAdapter.entryIds;

        if (entryIds != null && entryIds.length > 0) {

            entryId = entryIds[viewPosition];
            ((EntryPageChangeListener) pageListener).onPageChanged(viewPosition, entryIds.length);

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // These keys match the ones onCreateView reads back.
        outState.putInt("position", position);
        outState.putInt("entry_id", entryId);
        outState.putInt("id", categoryId);
        outState.putBoolean("is_category", isCategory);
        outState.putString("search_query", searchQuery);
    }

    /**
     * The fragment is held through a WeakReference, and each step checks isAdded, so a fragment
     * that is gone or detached makes the step return early.
     */
    public static class LoadEntriesTask extends AsyncTask<Bundle, Void, int[]> {

        public final WeakReference<EntryPagerFragment> fragmentRef;

        public LoadEntriesTask(EntryPagerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            try {
                EntryPagerFragment fragment = fragmentRef.get();

                // When detached, the progress bar is left as it is.
                if (fragment == null || !fragment.isAdded()) return;

                View view = fragment.getView();

                if (view != null) {

                    ProgressBar progressBar = view.findViewById(R.id.progress);

                    if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int[] doInBackground(Bundle... args) {

            try {
                EntryPagerFragment fragment = fragmentRef.get();

                if (fragment != null && fragment.isAdded() &&
                        fragment.getActivity() != null) {

                    Context context = fragment.getActivity().getApplicationContext();

                    DatabaseHolder databaseHolder = ((MyApplication) context).getDatabaseHolder();

                    int[] entryIds = null;

                    Bundle bundle = args[0];

                    // Missing keys fall back to 1, matching the defaults used in onCreateView.
                    int position = bundle.getInt("position", 1), categoryId = bundle.getInt("id", 1);

                    String searchQuery = bundle.getString("search_query", "");

                    boolean isCategory = bundle.getBoolean("is_category");

                    // A non-empty search replaces the normal listing; at position 2 the search
                    // covers only bookmarked entries.
                    if (!TextUtils.isEmpty(searchQuery)) {

                        entryIds = 2 == position ?
                                ((AppDatabase) databaseHolder.value).entryDao().searchBookmarkedIds(searchQuery) :
                                ((AppDatabase) databaseHolder.value).entryDao().searchIds(searchQuery);

                    } else {
                        // Position 2 gives bookmarks in any mode. In "all_entries" mode isCategory
                        // gives that category, and anything else gives all entries. In any other
                        // mode only unread entries are used. Each case is queried ascending or
                        // descending according to the sort setting.
                        entryIds = 2 == position || "all_entries".equals(AppSettings.getViewMode(context)) ?
                                AppSettings.isSortAscending(context) ?
                                        (2 == position ?
                                                ((AppDatabase) databaseHolder.value).entryDao().getBookmarkedIdsAsc() : (isCategory ?
                                                ((AppDatabase) databaseHolder.value).entryDao().getCategoryIdsAsc(categoryId) :
                                                ((AppDatabase) databaseHolder.value).entryDao().getAllIdsAsc())) :
                                        (2 == position ?
                                                ((AppDatabase) databaseHolder.value).entryDao().getBookmarkedIdsDesc() : (isCategory ?
                                                ((AppDatabase) databaseHolder.value).entryDao().getCategoryIdsDesc(categoryId) :
                                                ((AppDatabase) databaseHolder.value).entryDao().getAllIdsDesc())) :

                                AppSettings.isSortAscending(context) ? (isCategory ?
                                        ((AppDatabase) databaseHolder.value).entryDao().getCategoryUnreadOrRecentIdsAsc(categoryId) :
                                        ((AppDatabase) databaseHolder.value).entryDao().getUnreadOrRecentIdsAsc()) :
                                        (isCategory ?
                                                ((AppDatabase) databaseHolder.value).entryDao().getCategoryUnreadOrRecentIdsDesc(categoryId) :
                                                ((AppDatabase) databaseHolder.value).entryDao().getUnreadOrRecentIdsDesc());
                    }

                    // Null is returned when the fragment is gone or a query throws; onPostExecute
                    // treats that like an empty result.
                    return entryIds;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(int[] entryIds) {

            try {
                EntryPagerFragment fragment = fragmentRef.get();

                // With no ids, or no fragment or adapter, the method returns before hiding the
                // progress bar or setting an adapter.
                if (fragment == null || !fragment.isAdded() ||
                        entryIds == null || entryIds.length == 0 || fragment.pagerAdapter == null)
                    return;

                // The ids are stored before setAdapter, so the pager sees the full count when it
                // attaches.
                fragment.pagerAdapter.entryIds = entryIds;

                int position;
                // With ids [40, 12, 9] and entryId 12, the pager opens at index 1; an entryId
                // missing from the array falls back to index 0.
                if (fragment.entryId != 0) {

                    position = fragment.indexOfEntry(fragment.entryId);

                    if (position == -1) position = 0;

                    if (fragment.pageListener != null) {

                        ((EntryPageChangeListener) fragment.pageListener).onPageChanged(position, entryIds.length);

                    }

                    Logger.INSTANCE.debug("entryId= %s, "
                                    + "position= %s, mId= %s",
                            fragment.entryId, fragment.position,
                            fragment.categoryId);

                } else {

                    // With no entry chosen, the first id becomes the current entry.
                    fragment.entryId = entryIds[0];

                    if (fragment.pageListener != null) {

                        ((EntryPageChangeListener) fragment.pageListener).onPageChanged(0, entryIds.length);

                    }

                    position = 0;
                }

                View view = fragment.getView();

                if (view != null) {

                    // The pager and progress bar are looked up from the view again rather than
                    // taken from fields, so a detached view is skipped.
                    ViewPager viewPager = view.findViewById(R.id.view_pager);

                    ProgressBar progressBar = view.findViewById(R.id.progress);

                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);

                    if (viewPager != null) {
                        viewPager.setAdapter(fragment.pagerAdapter);
                        // Passing false makes the pager jump to the page without animation.
                        viewPager.setCurrentItem(position, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * An empty marker type; the pageListener field is cast to EntryPageChangeListener wherever it
     * is used.
     */
    public interface PageChangeListener {

    }

    /**
     * Steps one page right or left from the current entry. With ids [40, 12, 9] and entryId 12,
     * moving right selects index 2 and sets entryId to 9. If entryId is not in the array, nothing
     * changes.
     */
    public void moveToEntry(boolean isRight) {

        int position = -1;

        position = indexOfEntry(entryId);

        if (position != -1) {

            if (isRight) {
                position++;
            } else {
                position--;
            }

            if (pagerAdapter == null) return;

            int[] ids = pagerAdapter.entryIds;

            // Stepping past either end of ids does nothing.
            if (ids != null && position >= 0 && position < ids.length) {

                entryId = ids[position];

                // indexOfEntry returns the first match, so if an id appears twice, the pager goes
                // to its first occurrence.
                position = indexOfEntry(entryId);

                View view = getView();

                if (view != null) {
                    ViewPager viewPager = view.findViewById(R.id.view_pager);
                    // This call animates the move, and the pager reports the new page to
                    // onPageSelected.
                    viewPager.setCurrentItem(position);
                }

            }

        }
    }

    /**
     * Finds the first index that holds entryId by a linear scan. It returns -1 when there is no
     * adapter, no ids, or no match.
     */
    public final int indexOfEntry(int entryId) {

        if (pagerAdapter == null) return -1;

        int[] entryIds = pagerAdapter.entryIds;

        if (entryIds != null && entryIds.length > 0) {

            for (int i = 0; i < entryIds.length; i++) {
                if (entryIds[i] == entryId) return i;
            }
        }

        return -1;
    }

    public static class EntryPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Each page receives this id under "id", next to its own entry_id.
         */
        public final int categoryId;
        public int[] entryIds;

        public EntryPagerAdapter(FragmentManager fm, int categoryId) {
            // Only the current page's fragment is resumed.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.categoryId = categoryId;
        }

        @Override
        public Fragment getItem(int position) {

            // No entry ids loaded
            if (entryIds == null || entryIds.length <= 0)
                return new EntryDetailFragment();

            // Each page gets a new EntryDetailFragment whose arguments carry its entry id, taken
            // from entryIds at the same index.
            Fragment fragment = new EntryDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", categoryId);
            bundle.putInt("entry_id", entryIds[position]);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // A null array counts as zero pages.
            return entryIds == null ? 0 : entryIds.length;
        }

        // POSITION_NONE: every page counts as changed
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Because of this, a data-set change makes the pager drop and rebuild its pages
            // instead of keeping the existing fragments.
            return POSITION_NONE;
        }

    }


}
