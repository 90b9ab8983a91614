/*
 * RecyclerView decoration that reserves height pixels under each qualifying row in getItemOffsets
 * and paints a rectangle into that gap in onDraw. Both methods ask draws, so the gap and the line
 * always agree. dataRows works out the data range of a BaseQuickAdapter from its header count and
 * data size, and SpaceDecoration reuses it.
 */
package com.ixtato.clouder.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Draws a line of the given colour and height below each row of a vertical list, inset by the
 * paddings. The last row and the adapter's header and footer items get one unless told otherwise.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    /**
     * Pixels both reserved below a row and painted there.
     */
    private final int height;
    private final int paddingLeft;
    private final int paddingRight;
    private boolean drawLastItem = true;
    private boolean drawHeaderFooter = true;

    public DividerDecoration(int color, int height) {
        this(color, height, 0, 0);
    }

    public DividerDecoration(int color, int height, int paddingLeft, int paddingRight) {
        paint.setColor(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    public DividerDecoration setDrawLastItem(boolean drawLastItem) {
        this.drawLastItem = drawLastItem;
        return this;
    }

    public DividerDecoration setDrawHeaderFooter(boolean drawHeaderFooter) {
        this.drawHeaderFooter = drawHeaderFooter;
        return this;
    }

    private boolean draws(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Rows without an adapter position, such as ones being removed, get neither a gap nor a
        // line.
        if (adapter == null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        int[] rows = dataRows(adapter);
        int first = rows[0];
        int end = rows[1];
        if (!drawHeaderFooter && (position < first || position >= end)) {
            return false;
        }
        // E.g. with 1 header, 5 data rows and 1 footer (7 items), last is 6 when headers and
        // footers are drawn and 5 otherwise. So setDrawLastItem(false) skips the footer in the
        // first case and the final data row in the second.
        int last = drawHeaderFooter ? adapter.getItemCount() - 1 : end - 1;
        return drawLastItem || position != last;
    }

    /**
     * The first data row and the row after the last one: a BaseQuickAdapter's header and footer
     * items lie outside them.
     */
    static int[] dataRows(RecyclerView.Adapter<?> adapter) {
        if (adapter instanceof BaseQuickAdapter) {
            int first = ((BaseQuickAdapter<?, ?>) adapter).getHeaderLayoutCount();
            // E.g. 2 headers and 3 data items give {2, 5}, so footers sit at position 5 and
            // beyond.
            return new int[]{first, first + ((BaseQuickAdapter<?, ?>) adapter).getData().size()};
        }
        // Any other adapter counts every item as data.
        return new int[]{0, adapter.getItemCount()};
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, draws(parent, parent.getChildAdapterPosition(view)) ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        // The line spans the list's inner width minus the extra paddings.
        int right = parent.getWidth() - parent.getPaddingRight() - paddingRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (draws(parent, parent.getChildAdapterPosition(child))) {
                // Adds translationY so the line moves with rows while they animate.
                int top = child.getBottom() + (int) child.getTranslationY();
                c.drawRect(left, top, right, top + height, paint);
            }
        }
    }
}
