package com.ixtato.clouder.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.NoticeDataResponse;
import com.ixtato.clouder.util.TimeUtils;

/**
 * Binds system notice rows: the notice title, plus atime formatted by TimeUtils as yyyy-MM-dd
 * HH:mm:ss. There are no click handlers or other per-row state.
 */
public class MineNoticeAdapter extends BaseQuickAdapter<NoticeDataResponse, BaseViewHolder> {

    public MineNoticeAdapter() {
        super(R.layout.item_notice_system);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NoticeDataResponse item) {

        helper.setText(R.id.item_notice_sys_content, item.getTitle())
                .setText(R.id.item_notice_sys_time, TimeUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", item.getAtime()));

    }
}
