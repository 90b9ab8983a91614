/*
 * Binds TrialResponse rows into the same item_record layout as RecordAdapter, but maps status
 * codes differently. Code 2 is an order timeout in red, 3 is in progress and 4 is awaiting review,
 * both in accent. Code 5 is approved in green with the "收入" caption, and 6 is not approved, in
 * red, with the reason. Unlike RecordAdapter it never sets the item_record_type icon, so that view
 * keeps the layout's own visibility and image.
 */
package com.ixtato.clouder.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.TrialResponse;
import com.ixtato.clouder.util.TimeUtils;

public class RecordWxAdapter extends BaseQuickAdapter<TrialResponse, BaseViewHolder> {
    public RecordWxAdapter() {
        super(R.layout.item_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TrialResponse item) {
        helper.setText(R.id.item_record_money, item.commission)
                .setText(R.id.item_record_title, item.title)
                .setText(R.id.item_record_time, TimeUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", item.add_time));
        // Status 1 and any code outside 2 to 6 match no case. Label, color and caption then stay
        // as the recycled view left them.
        switch (item.status) {
            case 2:
                helper.setTextColor(R.id.item_record_statue
                        , ContextCompat.getColor(mContext, R.color.colorRed));
                helper.setText(R.id.item_record_dream, "预计收入");
                helper.setText(R.id.item_record_statue, "订单超时");
                break;
            case 3:
                helper.setTextColor(R.id.item_record_statue
                        , ContextCompat.getColor(mContext, R.color.colorAccent));
                helper.setText(R.id.item_record_dream, "预计收入");
                helper.setText(R.id.item_record_statue, "进行中");
                break;
            case 4:
                helper.setTextColor(R.id.item_record_statue
                        , ContextCompat.getColor(mContext, R.color.colorAccent));
                helper.setText(R.id.item_record_dream, "预计收入");
                helper.setText(R.id.item_record_statue, "待审核");
                break;
            case 5:
                helper.setTextColor(R.id.item_record_statue
                        , ContextCompat.getColor(mContext, R.color.colorGreen));
                helper.setText(R.id.item_record_dream, "收入");
                helper.setText(R.id.item_record_statue, "审核通过");
                break;
            case 6:
                helper.setTextColor(R.id.item_record_statue
                        , ContextCompat.getColor(mContext, R.color.colorRed));
                helper.setText(R.id.item_record_dream, "预计收入");
                // A null reason is formatted as the text "null".
                helper.setText(R.id.item_record_statue, String.format("审核未通过：%s", item.reason));
                break;

        }
    }
}
