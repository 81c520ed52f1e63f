/*
 * Adapter that feeds paged Entry rows into a RecyclerView, with one layout chosen by the caller.
 * The DIFF callback lets the paging library rebind only the rows that changed. Each ViewHolder
 * looks up its views once. It then binds either an entry or a blank placeholder. Clicks go to the
 * adapter's listener with the holder's absolute position.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lovesmszamahaba.app.R;

import feeddata.Entry;

/**
 * Paged grid of entries. The item layout is chosen by the caller (compact, compact with media,
 * large, compact tight); all of them carry the same view ids.
 */
public class EntryAdapter extends PagedListAdapter<Entry, EntryAdapter.ViewHolder> {

    /** Click on an item; the position is the RecyclerView's (it may count ads placed in front). */
    public interface OnEntryClickListener {
        void onEntryClick(View view, int position);
    }

    /**
     * Rows are matched by id, so an edited entry keeps its row and is only rebound. The contents
     * check covers the shown text and the flags, so a change to any of them redraws the row.
     */
    public static final DiffUtil.ItemCallback<Entry> DIFF = new DiffUtil.ItemCallback<Entry>() {
        @Override
        public boolean areItemsTheSame(@NonNull Entry a, @NonNull Entry b) {
            return a.id == b.id;
        }

        @Override
        public boolean areContentsTheSame(@NonNull Entry a, @NonNull Entry b) {
            // TextUtils.equals counts two nulls as equal, so fields missing on both sides do not
            // force a rebind.
            return TextUtils.equals(a.title, b.title) && TextUtils.equals(a.date, b.date)
                    && TextUtils.equals(a.excerpt, b.excerpt)
                    && TextUtils.equals(a.thumbUrl, b.thumbUrl)
                    && a.isUnread == b.isUnread && a.isRecentRead == b.isRecentRead
                    && a.isBookmarked == b.isBookmarked;
        }
    };

    public final Context context;
    public final int layoutId;
    public final OnEntryClickListener listener;

    public EntryAdapter(Context context, int layoutId, OnEntryClickListener listener) {
        super(DIFF);
        this.context = context;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    /** The entry at a data position, or null while it is a placeholder. */
    @Override
    public Entry getItem(int position) {
        // The paged list also uses this call to load the pages around the position. A null result
        // means that page has not arrived yet.
        return super.getItem(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layoutId, and viewType is ignored. The layout must contain
        // entry_title. The other views may be absent, and bind() checks them for null.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With placeholders enabled, getItem may return null here. bind() then shows an empty row.
        holder.bind(getItem(position));
    }

    /**
     * Holds one row's views, found once when the row is created, so that binding does no view
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView title;
        public final TextView date;
        public final TextView excerpt;
        public final ImageView image;
        public final ImageView bookmark;
        /**
         * Back-reference used to reach the adapter's listener when the row is clicked.
         */
        private final EntryAdapter adapter;

        public ViewHolder(View itemView, EntryAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            title = itemView.findViewById(R.id.entry_title);
            date = itemView.findViewById(R.id.entry_date);
            excerpt = itemView.findViewById(R.id.entry_excerpt);
            image = itemView.findViewById(R.id.entry_image);
            bookmark = itemView.findViewById(R.id.entry_bookmark);
            // The holder is its own click listener, set once here rather than on every bind.
            itemView.setOnClickListener(this);
        }

        /** A null entry is a placeholder row: shown empty until its page loads. */
        public void bind(Entry entry) {
            title.setText(entry == null ? "" : entry.title);
            // unread entries stand out in bold
            title.setTypeface(null, entry != null && entry.isUnread == 1
                    ? Typeface.BOLD : Typeface.NORMAL);
            // Views that the chosen layout lacks are null and are skipped.
            if (date != null) {
                date.setText(entry == null ? "" : entry.date);
            }
            if (excerpt != null) {
                excerpt.setText(entry == null ? "" : entry.excerpt);
            }
            if (image != null) {
                // Only the visibility is set here. A non-empty thumbUrl shows the image view, and
                // a null or empty one hides it.
                image.setVisibility(entry != null && !TextUtils.isEmpty(entry.thumbUrl)
                        ? View.VISIBLE : View.GONE);
            }
            if (bookmark != null) {
                // isBookmarked is an int flag. Only the value 1 shows the marker; any other value
                // hides it, just as isUnread controls bold.
                bookmark.setVisibility(entry != null && entry.isBookmarked == 1
                        ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The position is read when the click happens, so it follows moves. NO_POSITION (row
            // removed or layout pending) drops the click, and so does a null listener.
            int position = getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION && adapter.listener != null) {
                adapter.listener.onEntryClick(v, position);
            }
        }
    }
}
