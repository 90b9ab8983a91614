/*
 * Gives each row offsets in getItemOffsets and draws nothing. Header and footer rows are found
 * with DividerDecoration.dataRows. Data rows are placed in columns by their index counted from the
 * first data row.
 */
package com.ixtato.clouder.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space pixels between the rows, and between the columns of a grid. paddingEdgeSide adds it
 * at the left and right edges too, paddingStart above the first row, and paddingHeaderFooter
 * around the adapter's header and footer items.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private boolean paddingEdgeSide = true;
    private boolean paddingStart = true;
    private boolean paddingHeaderFooter = false;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public SpaceDecoration setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
        return this;
    }

    public SpaceDecoration setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
        return this;
    }

    public SpaceDecoration setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        this.paddingHeaderFooter = paddingHeaderFooter;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Resets the offsets first, so every early return leaves no space.
        outRect.set(0, 0, 0, 0);
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        int[] rows = DividerDecoration.dataRows(adapter);
        int first = rows[0];
        int end = rows[1];
        if (position < first || position >= end) {
            if (paddingHeaderFooter) {
                // A header or footer row gets side space when edges are on. It gets top space
                // unless it is item 0 with paddingStart off, and never gets bottom space.
                outRect.set(paddingEdgeSide ? space : 0, position > 0 || paddingStart ? space : 0, paddingEdgeSide ? space : 0, 0);
            }
            return;
        }
        int spans = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // Counting from the first data row keeps headers from shifting the grid. column is index %
        // spans, which matches the grid only when each data item takes one span.
        int index = position - first;
        int column = index % spans;
        if (paddingEdgeSide) {
            // E.g. space 12 with 3 columns gives left/right of 12/4, 8/8 and 4/12. So each column
            // loses 16, and every inner and outer gap is 12.
            outRect.left = space - column * space / spans;
            outRect.right = (column + 1) * space / spans;
        } else {
            // With the same numbers this gives 0/8, 4/4 and 8/0. Inner gaps stay 12, and there is
            // none at the sides.
            outRect.left = column * space / spans;
            outRect.right = space - (column + 1) * space / spans;
        }
        // Only the first row of data items, indexes below spans, can skip its top space, and only
        // when paddingStart is off.
        outRect.top = index >= spans || paddingStart ? space : 0;
    }
}
