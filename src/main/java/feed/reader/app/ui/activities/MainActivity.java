/*
 * Sets the toolbar as the action bar, binds a drawer toggle to it and sends every drawer selection
 * through showDestination. That method clears the stored search state, sets the bar title and
 * swaps the container's fragment. The first destination is shown only on first creation;
 * afterwards the restored fragment and checked item stay as they were.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.lovesmszamahaba.app.R;

import app.ui.entries.ViewModeFragment;
import app.ui.entries.YoutubeTabsFragment;
import utils.AppSettings;

/**
 * The launcher screen: a toolbar with tabs above the content container, and a navigation drawer
 * with the three destinations (all items, bookmarks, YouTube).
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public AppBarLayout appBarLayout;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appBarLayout = findViewById(R.id.appBarLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon in the toolbar and opens or closes the drawer; as a
        // drawer listener it follows the slide, and syncState matches the icon to the drawer's
        // current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // On recreation this is skipped, because the fragment manager restores the container's
        // fragment and the navigation view keeps its checked item.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_all_items);
            showDestination(R.id.nav_all_items);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true shows the picked item as the selected one in the drawer.
        showDestination(item.getItemId());
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Shows a destination in the container: the tabbed entry lists for all items (position 1) or
     * bookmarks (position 2), or the YouTube tabs. Choosing a destination ends a list search.
     */
    private void showDestination(int itemId) {
        // Both search settings are reset on every pick, even when the same destination is chosen
        // again.
        AppSettings.setIsSearch(this, false);
        AppSettings.setSearchQuery(this, "");
        Fragment fragment;
        // Any id other than bookmarks or YouTube, such as nav_all_items, falls to the all-items
        // lists at position 1.
        if (itemId == R.id.nav_bookmarks) {
            setTitles(getString(R.string.nav_drawer_bookmarks), null);
            // A null subtitle removes a query that showSearch put under the title.
            fragment = entryLists(2);
        } else if (itemId == R.id.nav_youtube) {
            setTitles(getString(R.string.nav_drawer_youtube), null);
            fragment = new YoutubeTabsFragment();
        } else {
            setTitles(getString(R.string.nav_drawer_all_items), null);
            fragment = entryLists(1);
        }
        // replace removes whatever fragment is in the container; picking bookmarks after YouTube,
        // for example, discards the YouTube tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * The position goes in the arguments bundle, which the fragment manager keeps when it
     * recreates the fragment.
     */
    private static Fragment entryLists(int position) {
        ViewModeFragment fragment = new ViewModeFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The action bar is null until setSupportActionBar has run, so calls before that are ignored;
     * a null subtitle clears the second line.
     */
    public void setTitles(String title, String subtitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setSubtitle(subtitle);
        }
    }

    /** Shows the list's search query under the given title. */
    public void showSearch(String title, String query) {
        // The query becomes the subtitle, so a later setTitles call with a null subtitle hides it
        // again.
        setTitles(title, query);
    }
}
