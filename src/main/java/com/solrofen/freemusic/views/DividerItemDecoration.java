/*
 * Gives each grid cell offsets worked out from its adapter position and the span count. The left
 * and right parts are chosen so that every column gets the same total horizontal space, and every
 * gap between cells adds up to one spacing.
 */
package com.solrofen.freemusic.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid. With includeEdge the outer edges get the same space,
 * otherwise only the gaps between cells do.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean includeEdge;

    public DividerItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Any layout manager other than a GridLayoutManager counts as a single column.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // The column comes from the position alone, which assumes every item takes exactly one
        // span.
        int column = position % spanCount;
        if (includeEdge) {
            // With spacing 12 and 3 spans: column 0 gets left 12 and right 4, column 1 gets 8 and
            // 8, column 2 gets 4 and 12. Each gap is 4+8 or 8+4, so 12, and both outer edges get
            // 12.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top space, and every row gets bottom space, so rows are one
            // spacing apart.
            if (position < spanCount)
                outRect.top = spacing;
            outRect.bottom = spacing;
        } else {
            // With spacing 12 and 3 spans: column 0 gets left 0 and right 8, column 1 gets 4 and
            // 4, column 2 gets 8 and 0. The inner gaps still total 12 and the outer edges get
            // none.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Every row except the first gets top space, which puts one spacing between rows and
            // none above the first.
            if (position >= spanCount)
                outRect.top = spacing;
        }
    }
}
