/*
 * Shows the fragment_dummy layout and adds no options menu items.
 */
package app.ui.entries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lovesmszamahaba.app.R;

public class DummyFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False keeps the inflater from attaching the view, because the fragment manager adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.fragment_dummy, container, false);
    }


}
