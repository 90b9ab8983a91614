// Stand-in for the XPopup library: a list of choices placed under the Builder's atView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends CenterListPopupView {

    public AttachListPopupView(Context context, String[] data, int[] iconIds, OnSelectListener listener) {
        super(context, null, data, iconIds, listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View atView = popupInfo.atView, box = getChildAt(0);
        if (atView == null) return;
        int[] at = new int[2], self = new int[2];
        atView.getLocationOnScreen(at);
        getLocationOnScreen(self);
        float x = at[0] - self[0];
        if (popupInfo.isCenterHorizontal) x += (atView.getWidth() - box.getWidth()) / 2f;
        box.setTranslationX(x - box.getLeft());
        // The list is always placed just below atView here; XPopup's own attach list moves above
        // it when there is too little room below.
        box.setTranslationY(at[1] - self[1] + atView.getHeight() - box.getTop());
    }
}
