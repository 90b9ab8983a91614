/*
 * Adds nothing to ProPopup except the layout id it supplies, so all behaviour comes from ProPopup.
 */
package com.ixtato.clouder.ui.popup;

import android.content.Context;

import com.ixtato.clouder.R;

/**
 * A ProPopup shown after a withdrawal is submitted; its text is fixed in popup_cash.
 */
public class CashPopup extends ProPopup {

    public CashPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_cash;
    }
}
