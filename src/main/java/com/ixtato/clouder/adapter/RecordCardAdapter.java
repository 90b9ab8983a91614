/*
 * Adapter for item_record_card rows backed by plain strings; convert binds nothing, so every row
 * shows the layout as inflated.
 */
package com.ixtato.clouder.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;

public class RecordCardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public RecordCardAdapter() {
        super(R.layout.item_record_card);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
