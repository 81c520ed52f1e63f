// Stand-in for MoPub's MoPubRecyclerAdapter (SDK not served): only the members this project calls.
// It places no ads: the wrapped adapter's items are shown unchanged, so every position maps to
// itself.
package com.mopub.nativeads;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MoPubRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter original;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    /** Forwards the wrapped adapter's change notifications as this adapter's own. */
    private final RecyclerView.AdapterDataObserver forwarder = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    };

    public MoPubRecyclerAdapter(Activity activity, RecyclerView.Adapter originalAdapter,
                                MoPubNativeAdPositioning.MoPubServerPositioning positioning) {
        this.original = originalAdapter;
        setHasStableIds(originalAdapter.hasStableIds());
        originalAdapter.registerAdapterDataObserver(forwarder);
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void loadAds(String adUnitId) {
    }

    public void loadAds(String adUnitId, RequestParameters requestParameters) {
    }

    public void refreshAds(String adUnitId) {
    }

    public void refreshAds(String adUnitId, RequestParameters requestParameters) {
    }

    public int getOriginalPosition(int position) {
        return position;
    }

    public int getAdjustedPosition(int originalPosition) {
        return originalPosition;
    }

    public void destroy() {
        original.unregisterAdapterDataObserver(forwarder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return original.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        original.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return original.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return original.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return original.getItemId(position);
    }
}
