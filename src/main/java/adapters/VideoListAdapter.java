/*
 * Paged adapter of VideoItem rows. Each bind fills in the title, an optional channel line, and a
 * details line joined from date, duration and views. It also sets a click listener that passes the
 * item's videoId to the host Callback. Placeholder rows, which are null items, are bound blank and
 * get no listener. The DIFF callback matches rows by id and rebinds a row when its videoId or any
 * shown text changes.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lovesmszamahaba.app.R;

import feeddata.VideoItem;

/**
 * Paged list of the videos of one YouTube channel or playlist; a tap hands the video to the host.
 */
public class VideoListAdapter extends PagedListAdapter<VideoItem, VideoListAdapter.VideoHolder> {

    /** The host of a video list, which plays a tapped video. */
    public interface Callback {
        void onVideoClick(String videoId);
    }

    /** A channel's own videos need no channel line. */
    public boolean isChannel;

    private final LayoutInflater inflater;
    private final Callback callback;

    public VideoListAdapter(Context context, Callback callback) {
        super(DIFF);
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(inflater.inflate(R.layout.list_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        final VideoItem item = getItem(position);
        if (item == null) {
            holder.bind(null, null, null, null, null);
            // The listener is cleared so that a recycled view which last showed a real video
            // cannot open it while it is a placeholder.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // isChannel is read at bind time, so changing it affects only rows bound afterwards, not
        // rows already on screen.
        holder.bind(item.title, isChannel ? null : item.channel, item.date, item.duration,
                item.views);
        // The lambda captures this item, so a tap opens the video that was bound, even if the list
        // changes later.
        holder.itemView.setOnClickListener(v -> callback.onVideoClick(item.videoId));
    }

    @Override
    public long getItemId(int position) {
        final VideoItem item = getItem(position);
        // Placeholders report NO_ID. Real rows report the item's id, the same key that DIFF uses
        // for identity.
        return item == null ? RecyclerView.NO_ID : item.id;
    }

    /** One row: title, channel (when shown) and a line of date, duration and views. */
    public static class VideoHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView channel;
        final TextView details;

        public VideoHolder(View view) {
            super(view);
            title = view.findViewById(R.id.video_title);
            channel = view.findViewById(R.id.video_channel);
            details = view.findViewById(R.id.video_details);
        }

        public void bind(String titleText, String channelText, String date, String duration,
                         String views) {
            title.setText(titleText);
            channel.setText(channelText);
            // A null or empty channel hides the view, so no blank line takes up space.
            channel.setVisibility(TextUtils.isEmpty(channelText) ? View.GONE : View.VISIBLE);
            StringBuilder line = new StringBuilder();
            // Empty parts are skipped, and a separator goes only between parts that are present.
            // For example, date empty, duration "3:25" and views "10K views" give "3:25 · 10K
            // views".
            for (String part : new String[]{date, duration, views}) {
                if (!TextUtils.isEmpty(part)) {
                    if (line.length() > 0) {
                        line.append(" · ");
                    }
                    line.append(part);
                }
            }
            details.setText(line);
        }
    }

    /**
     * Rows are matched by id and rebound when the videoId or any shown text differs.
     * TextUtils.equals treats two nulls as equal.
     */
    private static final DiffUtil.ItemCallback<VideoItem> DIFF =
            new DiffUtil.ItemCallback<VideoItem>() {
                @Override
                public boolean areItemsTheSame(@NonNull VideoItem a, @NonNull VideoItem b) {
                    return a.id == b.id;
                }

                @Override
                public boolean areContentsTheSame(@NonNull VideoItem a, @NonNull VideoItem b) {
                    return TextUtils.equals(a.videoId, b.videoId)
                            && TextUtils.equals(a.title, b.title)
                            && TextUtils.equals(a.channel, b.channel)
                            && TextUtils.equals(a.date, b.date)
                            && TextUtils.equals(a.duration, b.duration)
                            && TextUtils.equals(a.views, b.views);
                }
            };
}
