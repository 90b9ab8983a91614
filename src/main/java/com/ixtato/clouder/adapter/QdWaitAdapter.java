package com.ixtato.clouder.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.WxQhResponse;
import com.ixtato.clouder.util.TimeUtils;

import java.util.Date;

/**
 * Binds waiting orders: the price with a "+" prefix, "单号：" followed by the task number, and
 * out_time (seconds, scaled to ms) as a fixed yyyy-MM-dd HH:mm:ss date with no countdown. The
 * action button reports taps through the adapter's child-click listener.
 */
public class QdWaitAdapter extends BaseQuickAdapter<WxQhResponse,BaseViewHolder> {

    public QdWaitAdapter() {
        super(R.layout.item_grab_wait);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WxQhResponse item) {
        helper.setText(R.id.item_grab_wait_part, "+"+item.price_show)
                .setText(R.id.item_grab_wait_odd, "单号："+item.task_no);
        helper.setText(R.id.item_grab_wait_time, TimeUtils.getDf("yyyy-MM-dd HH:mm:ss").format(new Date(item.out_time*1000L)));
        helper.addOnClickListener(R.id.item_grab_wait_action);
    }
}
