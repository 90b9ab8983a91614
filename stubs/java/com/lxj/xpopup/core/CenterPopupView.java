// Stand-in for the XPopup library: a popup whose content sits centred, capped at getMaxWidth() and maxHeight.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.util.XPopupUtils;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth == 0 ? (int) (XPopupUtils.getWindowWidth(getContext()) * .8f) : popupInfo.maxWidth;
    }

    View createContent(FrameLayout box) {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), box, false);
    }

    @Override
    void init() {
        FrameLayout box = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                ViewGroup.LayoutParams lp = getChildAt(0).getLayoutParams();
                super.onMeasure(cap(widthSpec, getMaxWidth(), lp.width), cap(heightSpec, popupInfo.maxHeight, lp.height));
            }
        };
        box.setClickable(true);
        box.addView(createContent(box));
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Caps a measure spec at max; a match_parent content then takes the whole max. */
    private static int cap(int spec, int max, int contentSize) {
        if (max <= 0 || MeasureSpec.getMode(spec) != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(spec) <= max)
            return spec;
        return MeasureSpec.makeMeasureSpec(max, contentSize == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }
}
