/*
 * Shows withdrawal log entries in the shared item_record layout. Each row has the fixed title "提现"
 * (withdrawal), the money, the formatted atime and a status label, with the income caption hidden.
 */
package com.ixtato.clouder.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.WithdrawLogResponse;
import com.ixtato.clouder.util.TimeUtils;

public class WithDrawLogAdapter extends BaseQuickAdapter<WithdrawLogResponse, BaseViewHolder> {
    public WithDrawLogAdapter() {
        super(R.layout.item_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawLogResponse item) {
        helper.setText(R.id.item_record_title, "提现")
                .setText(R.id.item_record_money, item.getMoney())
                .setTextColor(R.id.item_record_statue
                        , ContextCompat.getColor(mContext, R.color.colorAccent))
                .setVisible(R.id.item_record_dream, false)
                .setText(R.id.item_record_time, TimeUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", item.getAtime()))
                .setText(R.id.item_record_statue, item.getStatus() == 1 ? "处理中" :
                        (item.getStatus() == 2 ? "提现成功" : "提现失败"));
    }
}
