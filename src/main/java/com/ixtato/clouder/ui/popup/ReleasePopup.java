/*
 * Adds nothing to ProPopup except the layout id it supplies, so all behaviour comes from ProPopup.
 */
package com.ixtato.clouder.ui.popup;

import android.content.Context;

import com.ixtato.clouder.R;

/**
 * A ProPopup explaining the amount waiting to be released; its text is fixed in popup_release.
 */
public class ReleasePopup extends ProPopup {

    public ReleasePopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_release;
    }
}
