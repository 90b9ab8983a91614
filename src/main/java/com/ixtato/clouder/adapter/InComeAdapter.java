package com.ixtato.clouder.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.InComeResponse;
import com.ixtato.clouder.util.TimeUtils;

/**
 * Binds income records: info as the title, the amount in red prefixed with ￥, and atime formatted
 * by TimeUtils as yyyy-MM-dd HH:mm:ss. An empty or null money shows as "￥ 0"; money "12.5" shows
 * as "￥ 12.5".
 */
public class InComeAdapter extends BaseQuickAdapter<InComeResponse, BaseViewHolder> {

    public InComeAdapter() {
        super(R.layout.item_record_seek);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InComeResponse item) {

        helper.setText(R.id.item_record_seek_title, item.info)
                .setTextColor(R.id.item_record_seek_object, ContextCompat.getColor(mContext, R.color.colorRed))
                .setText(R.id.item_record_seek_object, String.format("￥ %s", TextUtils.isEmpty(item.money) ? "0" : item.money))
                .setText(R.id.item_record_seek_time, TimeUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", item.atime));
    }
}
