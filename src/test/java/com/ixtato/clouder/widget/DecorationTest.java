/*
 * Lays out a RecyclerView with a header, three rows and a footer, then checks the item offsets
 * that DividerDecoration and SpaceDecoration give each child under their flags. offsets prints
 * each child's Rect as "left top right bottom", so one string compares all five children.
 */
package com.ixtato.clouder.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.AppTesting;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DecorationTest extends AppTesting {

    @Test
    public void decorationsSkipHeaderFooterAndLastRow() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
            }
        };
        // The header and the footer make five children: header, a, b, c, footer. No load-more row
        // appears because no load-more listener is set.
        adapter.addHeaderView(new TextView(activity));
        adapter.addFooterView(new TextView(activity));
        list.setAdapter(adapter);
        // Measuring and laying out at 480x4000 px attaches the rows as children, and the height
        // leaves room for all five.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        // Without the last-item line the footer, as the final child, gets no divider; the header
        // still gets one.
        assertEquals("[0 0 0 3, 0 0 0 3, 0 0 0 3, 0 0 0 3, 0 0 0 0]",
                offsets(list, new DividerDecoration(Color.GRAY, 3).setDrawLastItem(false)));
        // Turning header/footer off also drops the header's divider, and c, now the last row
        // drawn, gets none.
        assertEquals("[0 0 0 0, 0 0 0 3, 0 0 0 3, 0 0 0 0, 0 0 0 0]",
                offsets(list, new DividerDecoration(Color.GRAY, 3).setDrawLastItem(false).setDrawHeaderFooter(false)));
        // Data rows get space left and right, and a top only between rows, so a has no top without
        // paddingStart; header and footer stay at 0.
        assertEquals("[0 0 0 0, 10 0 10 0, 10 10 10 0, 10 10 10 0, 0 0 0 0]",
                offsets(list, new SpaceDecoration(10).setPaddingStart(false)));
        // With header/footer padding both get sides too, and the footer also gets a top because it
        // follows c.
        assertEquals("[10 0 10 0, 10 0 10 0, 10 10 10 0, 10 10 10 0, 10 10 10 0]",
                offsets(list, new SpaceDecoration(10).setPaddingStart(false).setPaddingHeaderFooter(true)));
    }

    private static String offsets(RecyclerView list, RecyclerView.ItemDecoration decoration) {
        List<String> out = new ArrayList<>();
        // A fresh State and Rect for each child; the offsets depend only on the child's place in
        // the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            Rect r = new Rect();
            decoration.getItemOffsets(r, list.getChildAt(i), list, new RecyclerView.State());
            out.add(r.left + " " + r.top + " " + r.right + " " + r.bottom);
        }
        return out.toString();
    }
}
