package com.ixtato.clouder.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;

/**
 * List adapter for String items that inflates item_task_plus rows; convert binds nothing, so every
 * row shows only the layout's fixed content.
 */
public class MainFindAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MainFindAdapter() {
        super(R.layout.item_task_plus);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {


    }
}
