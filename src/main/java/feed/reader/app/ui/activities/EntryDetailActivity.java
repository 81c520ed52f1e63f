/*
 * Hosts one fragment under a toolbar whose up arrow finishes the screen. The choice between the
 * single-entry fragment and the pager is made only on first creation; after recreation the
 * fragment manager brings back whichever fragment was chosen.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lovesmszamahaba.app.R;

import app.ui.entries.EntryDetailFragment;
import app.ui.entries.EntryPagerFragment;
import config.RemoteConfig;

/**
 * The entry detail screen: a pager over the list's entries (EntryPagerFragment reads this
 * activity's intent), or a single entry when the intent's `is_single_layout` or the remote flag
 * `show_single_entry_detail_layout` asks for one.
 */
public class EntryDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on first creation: after a configuration change the restored fragment is already in
        // the container, and replacing it again would throw away its state.
        if (savedInstanceState == null) {
            Fragment fragment;
            if (getIntent().getBooleanExtra("is_single_layout", false)
                    || RemoteConfig.getInstance().getBoolean("show_single_entry_detail_layout")) {
                // Missing extras fall back to id 1 and entry_id 0, and search_result_url is null
                // when absent.
                fragment = EntryDetailFragment.newInstance(getIntent().getIntExtra("id", 1),
                        getIntent().getIntExtra("entry_id", 0),
                        getIntent().getStringExtra("search_result_url"));
            } else {
                fragment = new EntryPagerFragment();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home, and finish returns to
        // whatever screen lies below.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
