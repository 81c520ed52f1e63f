/*
 * Sets the toolbar as the action bar, then adds EntrySearchFragment to the container, with no up
 * arrow enabled.
 */
package feed.reader.app.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lovesmszamahaba.app.R;

import app.ui.entries.EntrySearchFragment;

/**
 * The remote search screen; EntrySearchFragment puts its search field into this toolbar.
 */
public class EntrySearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment with its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new EntrySearchFragment()).commit();
        }
    }
}
