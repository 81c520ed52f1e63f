package feed.reader.app.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.lovesmszamahaba.app.R;

/**
 * The launcher screen: a toolbar with tabs above the content container.
 */
public class MainActivity extends AppCompatActivity {
    public AppBarLayout appBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appBarLayout = findViewById(R.id.appBarLayout);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }
}
