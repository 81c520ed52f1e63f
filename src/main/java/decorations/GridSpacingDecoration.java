/*
 * Gives each grid item offsets for even gaps, splitting the side spacing across a row's columns in
 * proportion to the column index so items keep equal widths.
 */
package decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gutters in a grid: side spacing between columns, top/bottom spacing between rows, and with
 * includeEdge the same spacing along the outer edges.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int sideSpacing;
    public final int topBottomSpacing;
    public final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int sideSpacing, int topBottomSpacing,
                                 boolean includeEdge) {
        this.spanCount = spanCount;
        this.sideSpacing = sideSpacing;
        this.topBottomSpacing = topBottomSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The column comes from the position alone, so every item is taken to span one column.
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and spacing 12, column 0 gets left 12 and right 4, column 1 gets 8
            // and 8, and column 2 gets 4 and 12, so every gap, edges included, is 12.
            outRect.left = sideSpacing - column * sideSpacing / spanCount;
            outRect.right = (column + 1) * sideSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = topBottomSpacing;
            }
            outRect.bottom = topBottomSpacing;
        } else {
            // With 3 columns and spacing 12, column 0 gets left 0 and right 8, column 1 gets 4 and
            // 4, and column 2 gets 8 and 0: 12 between columns, none at the sides.
            outRect.left = column * sideSpacing / spanCount;
            outRect.right = sideSpacing - (column + 1) * sideSpacing / spanCount;
            // Only rows after the first get a top gap, so the first row sits flush.
            if (position >= spanCount) {
                outRect.top = topBottomSpacing;
            }
        }
    }
}
