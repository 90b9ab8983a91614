/*
 * List adapter for String items that inflates item_card_apply rows; convert binds nothing, so
 * every row shows only the layout's fixed content.
 */
package com.ixtato.clouder.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;

public class CardApplyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public CardApplyAdapter() {
        super(R.layout.item_card_apply);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {

    }
}
