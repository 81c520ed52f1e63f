/*
 * Hosts a ViewPager of video-list tabs, one per YouTube type stored in the database, and ties it
 * to the activity's shared TabLayout. onCreateView shows a single placeholder page.
 * onActivityCreated may enqueue a one-off type-sync worker and then calls loadTabs, which runs
 * LoadTabsTask or, until the policy is accepted, posts a TaskRunnable after a second. LoadTabsTask
 * reads the types on a background thread, then on the main thread swaps in a fresh adapter with
 * one YoutubeVideoListFragment per type. currentItem carries the selected page across recreation
 * and is reapplied after each reload; an activity result with request code 3000 also reloads.
 */
package app.ui.entries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lovesmszamahaba.app.R;

import app.bridge.DatabaseHolder;
import feed.reader.app.MyApplication;
import feed.reader.app.service.YoutubeTypeSyncWorker;
import feed.reader.app.ui.activities.MainActivity;
import feed.reader.app.ui.activities.YoutubeSearchActivity;
import feed.viewmodel.YoutubeFeedViewModel;
import feeddata.YoutubeType;
import app.support.TaskRunnable;
import listeners.PlayerModeClickListener;
import listeners.YoutubePrefsChangeListener;
import utils.AppSettings;
import utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class YoutubeTabsFragment extends Fragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    public static final int DEFAULT_VALUE = 0;

    /*  Views  */
    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Built fresh in onCreateView and again in every LoadTabsTask result. Its lists are always
     * filled before it is set on the pager.
     */
    public TabsPagerAdapter adapter;

    /*  Position of current tab  */
    public int currentItem;

    /**
     * Registered in onAttach and unregistered in onDestroy.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            new YoutubePrefsChangeListener(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDestroy, so preference changes keep reaching the
        // listener from attach until destroy, even while the view is torn down.
        AppSettings.registerPrefsListener(getActivity(), prefsListener);
    }

    @Override
    public void onDestroy() {
        AppSettings.unregisterPrefsListener(getActivity(), prefsListener);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.viewpager, container, false);

        // style background
        if (null != getActivity()) {
            final Resources.Theme theme
                    = getActivity().getTheme();
            final TypedValue typedValue = new TypedValue();
            // Passing true follows attribute references, so typedValue.data holds the final value
            // used as the background colour.
            theme.resolveAttribute(R.attr.videoListBackground, typedValue, true);
            view.setBackgroundColor(typedValue.data);
        }

        // restore instance state
        if (null != savedInstanceState) {
            // Restored before any real tabs exist; LoadTabsTask later applies it with
            // setCurrentItem once the types are loaded.
            currentItem = savedInstanceState.getInt("currentItem");
        }

        // find view pager

        viewPager = view.findViewById(R.id.view_pager);

        // init adapter
        adapter = new TabsPagerAdapter(getChildFragmentManager());
        // A placeholder page with an empty title keeps the pager non-empty until LoadTabsTask
        // supplies the real tabs.
        adapter.mFragments.add(new DummyFragment());
        adapter.mFragmentTitles.add("");
        viewPager.setAdapter(adapter);

        if (null != getActivity()) {

            // set activity title

            ((MainActivity) getActivity())
                    .setTitles(getString(R.string.nav_drawer_youtube),
                            getString(R.string.youtube_api_service));

            // add sliding tabs

            tabLayout = getActivity().findViewById(R.id.tabs);
            if (null != tabLayout) {
                // With autoRefresh true, the tab strip rebuilds its tabs whenever the pager's
                // adapter changes, which happens each time LoadTabsTask swaps adapters.
                tabLayout.setupWithViewPager(viewPager, true);
                tabLayout.addOnTabSelectedListener(this);

                // With only the placeholder page the count is 1, so the strip starts out hidden.
                if (tabLayout.getTabCount() > 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    tabLayout.setVisibility(View.GONE);
                }
            }

        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // The tab strip belongs to the activity and outlives this view.
        if (null != tabLayout) {
            tabLayout.removeOnTabSelectedListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final YoutubeFeedViewModel viewModel = new androidx
                .lifecycle.ViewModelProvider(this).get(YoutubeFeedViewModel.class);
        boolean isTypesUpdated = false;
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // If the key is missing or the read fails, the flag stays false, so the sync below is
            // attempted.
            isTypesUpdated = prefs.getBoolean("is_youtube_types_updated", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isTypesUpdated) {
            // The flag is stored before enqueueing, so later launches skip this block even if
            // enqueueing throws.
            AppSettings.setYoutubeTypesUpdated(getActivity(), true);
            final Context context = viewModel.getApplication().getApplicationContext();
            try {

                HashMap<String, Object> input = new HashMap<>();
                input.put("is_type_video", false);
                androidx.work.Data data = new androidx.work.Data.Builder().putAll(input).build();
                androidx.work.OneTimeWorkRequest.Builder builder
                        = new androidx.work.OneTimeWorkRequest.Builder(YoutubeTypeSyncWorker.class);
                builder.setInputData(data);
                androidx.work.OneTimeWorkRequest syncVideoTypesTask
                        = builder.build();
                // A unique work name with REPLACE means a still-pending sync under
                // type_update_work is cancelled and replaced rather than queued a second time.
                androidx.work.WorkManager.getInstance(context)
                        .beginUniqueWork("type_update_work", androidx.work.ExistingWorkPolicy.REPLACE,
                                syncVideoTypesTask)
                        .enqueue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs on every activity creation, whether or not a sync was queued, so the tabs reflect
        // whatever types the database holds at that moment.
        loadTabs();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            inflater.inflate(R.menu.menu_youtube_list, menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Items in the onAcceptPolicy group are visible only after the policy has been accepted.
        menu.setGroupVisible(R.id.onAcceptPolicy, AppSettings.isPolicyAccepted(getActivity()));
        final MenuItem item = menu.findItem(R.id.action_search);
        if (item != null) {
            AppUtils.tintMenuIcon(getActivity(), item);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreateView reads back into currentItem.
        outState.putInt("currentItem", viewPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_search) {
            final Activity activity = getActivity();
            try {
                final Intent intent = new Intent();
                // A null activity throws inside the try and is caught there; the item still
                // reports itself as handled.
                intent.setClass(activity.getApplicationContext(),
                        YoutubeSearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        if (itemId == R.id.menu_player_options) {
            if (getActivity() != null) { // select player mode
                // The stored mode string is parsed as an integer and used as the dialog's checked
                // index, so it must be a valid position in pref_youtube_player_modes_entries.
                final int playerModeIndex = Integer.parseInt(AppSettings
                        .getPlayerMode(getActivity()));
                final androidx.appcompat.app.AlertDialog.Builder builder
                        = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.youtube_player_options);
                builder.setSingleChoiceItems(getResources()
                        .getStringArray(R.array.pref_youtube_player_modes_entries),
                        playerModeIndex, new PlayerModeClickListener(this, playerModeIndex));

                builder.show();
            }
            return true;
        }
        if (itemId == R.id.menu_youtube_terms) {
            final androidx.fragment.app.DialogFragment dialogFragment
                    = LegalDocsDialogFragment
                    .newInstance(false);
            // Shown through the child fragment manager, which ties the dialog to this fragment
            // rather than to the activity.
            dialogFragment.show
                    (getChildFragmentManager(), "legalDocsFragment");
            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 3000 reloads the tabs; any other result is just passed to super.
        if (requestCode == 3000) {
            loadTabs();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager on the page of the tab tapped in the shared strip.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting the current tab does not change page; it only calls
        // AppSettings.notifyTabReselected.
        AppSettings.notifyTabReselected(getActivity());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Loads the type list off the main thread and rebuilds the pager from it. The fragment is held
     * only weakly, and both phases re-check isAdded and isRemoving before touching it.
     */
    public static class LoadTabsTask extends AsyncTask<Void, Void, List<YoutubeType>> {

        public final WeakReference<YoutubeTabsFragment> fragmentRef;

        public LoadTabsTask(YoutubeTabsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public List<YoutubeType> doInBackground(Void... args) {
            try {
                final YoutubeTabsFragment fragment = fragmentRef.get();
                if (null != fragment && fragment.isAdded() && !fragment.isRemoving()) {

                    if (null != fragment.getActivity()) {
                        final MyApplication app = (MyApplication) fragment
                                .getActivity().getApplicationContext();
                        final DatabaseHolder holder = app.getDatabaseHolder();

                        // Null is returned when the fragment is gone, detached or being removed,
                        // or when the read throws. onPostExecute then does nothing and the current
                        // adapter stays.
                        return holder.getAllYoutubeTypes();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(final List<YoutubeType> tabs) {
            try {
                final YoutubeTabsFragment fragment = fragmentRef.get();
                if (null != fragment && fragment.isAdded() && !fragment.isRemoving() && null != tabs) {

                    // A new adapter is built rather than clearing the old one, so setAdapter sees
                    // a change and the tab strip rebuilds its tabs.
                    fragment.adapter = new TabsPagerAdapter(fragment.getChildFragmentManager());

                    // An empty type list gets the same placeholder as onCreateView, so the pager
                    // always ends up with at least one page.
                    if (tabs.isEmpty()) {
                        final TabsPagerAdapter adapter = fragment.adapter;
                        adapter.mFragments.add(new DummyFragment());
                        adapter.mFragmentTitles.add("");
                    } else {
                        for (YoutubeType tab : tabs) {
                            final TabsPagerAdapter adapter = fragment.adapter;
                            final Fragment videosFragment = new YoutubeVideoListFragment();
                            final Bundle bundle = new Bundle();
                            // These three keys are the ones YoutubeVideoListFragment reads in
                            // onCreateView when it has no saved state.
                            bundle.putInt("type_id", tab.id);
                            bundle.putString("unique_id", tab.uniqueId);
                            bundle.putInt("is_channel", tab.isChannel);
                            videosFragment.setArguments(bundle);
                            adapter.mFragments.add(videosFragment);
                            adapter.mFragmentTitles.add(tab.title);
                        }
                    }

                    final ViewPager viewPager = fragment.viewPager;
                    if (null != viewPager) {
                        viewPager.setAdapter(fragment.adapter);
                        // ViewPager clamps an out-of-range item. For example, a saved index of 4
                        // with three types selects the third tab.
                        fragment.viewPager.setCurrentItem(fragment.currentItem);
                    }

                    final TabLayout tabLayout = fragment.tabLayout;
                    if (null != tabLayout) {
                        // Unlike onCreateView, which hides the strip for a single page, this shows
                        // it for any count above zero, including a lone placeholder.
                        if (tabLayout.getTabCount() > 0) {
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
     * Until the policy is accepted this shows the legal-docs dialog through TaskRunnable after a
     * second instead of loading.
     */
    public final void loadTabs() {
        if (AppSettings.isPolicyAccepted(getActivity())) {
            // A new task is created on each call. When calls overlap, each result rebuilds the
            // adapter and the last one to finish decides the pages.
            new LoadTabsTask(this).execute();
        } else {
            new Handler().postDelayed(new TaskRunnable(this),
                    TimeUnit.SECONDS.toMillis(1));
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * FragmentStatePagerAdapter backed by two parallel lists, where index i of mFragments and of
     * mFragmentTitles describe the same page, so both must be appended together.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, while
     * neighbouring pages stay started.
     */
    public static class TabsPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public final List<Fragment> mFragments = new ArrayList<>();
        public final List<String> mFragmentTitles = new ArrayList<>();

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment rather than creating one; the state adapter asks for
            // it only when that page is not already instantiated.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

}
