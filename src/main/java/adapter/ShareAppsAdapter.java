/*
 * Grid adapter of the activities that answer an ACTION_SEND intent of type text/plain. The list is
 * queried once, in the constructor, and never changes afterwards, so an app installed later shows
 * up only in a new adapter. Each bind loads the icon and label again through the PackageManager.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lovesmszamahaba.app.R;

import java.util.List;

/**
 * The apps that can share plain text, as icon and label cells for the share dialogs' grid.
 */
public class ShareAppsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final PackageManager packageManager;
    private final List<ResolveInfo> apps;

    public ShareAppsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        apps = packageManager.queryIntentActivities(send, 0);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public ResolveInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, which stay stable only because the list is fixed once it is
        // built.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when one is given, so the cell layout is inflated only for new
        // cells.
        View view = convertView != null ? convertView
                : inflater.inflate(R.layout.list_item_share_app, parent, false);
        ResolveInfo app = apps.get(position);
        ((ImageView) view.findViewById(R.id.share_app_icon)).setImageDrawable(app.loadIcon(packageManager));
        ((TextView) view.findViewById(R.id.share_app_label)).setText(app.loadLabel(packageManager));
        return view;
    }
}
