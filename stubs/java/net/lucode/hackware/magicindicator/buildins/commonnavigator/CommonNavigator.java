// Stand-in for the MagicIndicator library: the adapter's titles in a row (spread evenly in adjust mode,
// scrolling otherwise) over the adapter's indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private int mSelected;
    private float mOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                init();
            }
        });
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    private void init() {
        removeAllViews();
        Context context = getContext();
        int match = LayoutParams.MATCH_PARENT, wrap = LayoutParams.WRAP_CONTENT;
        FrameLayout content = new FrameLayout(context);
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator != null) content.addView((View) mIndicator, new LayoutParams(match, match));
        mTitleContainer = new LinearLayout(context);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mTitleContainer.addView((View) mAdapter.getTitleView(context, i), mAdjustMode
                    ? new LinearLayout.LayoutParams(0, match, 1) : new LinearLayout.LayoutParams(wrap, match));
        }
        content.addView(mTitleContainer, new LayoutParams(mAdjustMode ? match : wrap, match));
        if (mAdjustMode) {
            addView(content, new LayoutParams(match, match));
        } else {
            // The scroll view is never scrolled to follow the selected title here, unlike the
            // library, which keeps it in view.
            HorizontalScrollView scroll = new HorizontalScrollView(context);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(content, new LayoutParams(wrap, match));
            addView(scroll, new LayoutParams(match, match));
        }
        update(mSelected, 0);
    }

    @Override
    public void onPageScrolled(int position, float offset) {
        mOffset = offset;
        if (offset == 0) mSelected = position;
        update(position, offset);
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        // While a pager is still scrolling, onPageScrolled carries the movement.
        if (mOffset == 0) update(position, 0);
    }

    private void update(int position, float offset) {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            float enter = i == position ? 1 - offset : i == position + 1 ? offset : 0;
            if (enter >= 0.5f) {
                // leftToRight is always true in this stub, whereas the library passes the scroll
                // direction.
                title.onEnter(i, count, enter, true);
            } else {
                title.onLeave(i, count, 1 - enter, true);
            }
        }
        if (mIndicator != null && position < count) {
            mIndicator.onPageScrolled(mTitleContainer.getChildAt(position), mTitleContainer.getChildAt(position + 1), offset);
        }
    }
}
