/*
 * Pager title that scales itself as well as changing color: it grows from mMinScale to full size
 * as its tab is entered and shrinks back as the tab is left.
 */
package com.ixtato.clouder.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    /**
     * Smallest scale, used when the title is fully left; setMinScale changes it.
     */
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 进入的实现
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scales linearly from the minimum to 1; with 0.75 and enterPercent 0.5 the scale is
        // 0.875.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {   // 离开的实现
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The reverse of onEnter: leavePercent 1 gives exactly mMinScale.
        setScaleX(1.0f + (mMinScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (mMinScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

}
