/*
 * Binds task-record rows for a RecyclerView list. Each TrialResponse fills the item_record layout
 * with its commission, title, formatted add time and a task-type icon. Its status code then picks
 * three things: the status label, the label's color and the income caption. Statuses 1, 2, 4 and 6
 * caption the amount "预计收入" (expected income) in accent or red. Statuses 3 and 5 caption it "收入"
 * (income) in green.
 */
package com.ixtato.clouder.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.TrialResponse;
import com.ixtato.clouder.util.TimeUtils;

public class RecordAdapter extends BaseQuickAdapter<TrialResponse, BaseViewHolder> {
    public RecordAdapter() {
        super(R.layout.item_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TrialResponse item) {
        // The type icon is made visible on every bind because rows are recycled. A task_type of 2
        // picks the noob-test icon, and any other value picks the trial-mission icon. add_time is
        // formatted to second precision, for example "2020-01-02 03:04:05".
        helper.setText(R.id.item_record_money, item.commission)
                .setText(R.id.item_record_title, item.title)
                .setText(R.id.item_record_time, TimeUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", item.add_time))
                .setVisible(R.id.item_record_type, true)
                .setImageResource(R.id.item_record_type, item.task_type == 2 ? R.mipmap.ico_noobtest : R.mipmap.ico_trymission);
        // Codes outside 1 to 6 match no case. The status text, its color and the income caption
        // then keep whatever the recycled row last showed.
        switch (item.status) {
            case 1:
                helper.setTextColor(R.id.item_record_statue
                        , ContextCompat.getColor(mContext, R.color.colorAccent));
                helper.setText(R.id.item_record_dream, "预计收入");
                helper.setText(R.id.item_record_statue, "进行中");
                break;
            case 2:
                helper.setTextColor(R.id.item_record_statue
                        , ContextCompat.getColor(mContext, R.color.colorAccent));
                helper.setText(R.id.item_record_dream, "预计收入");
                helper.setText(R.id.item_record_statue, "审核中");
                break;
            case 3:
                helper.setTextColor(R.id.item_record_statue
                        , ContextCompat.getColor(mContext, R.color.colorGreen));
                helper.setText(R.id.item_record_dream, "收入");
                helper.setText(R.id.item_record_statue, "审核成功");
                break;
            case 4:
                helper.setTextColor(R.id.item_record_statue
                        , ContextCompat.getColor(mContext, R.color.colorRed));
                helper.setText(R.id.item_record_dream, "预计收入");
                // The failure label appends the item's reason after the full-width colon. A null
                // reason is printed as the text "null" by String.format.
                helper.setText(R.id.item_record_statue, String.format("审核失败：%s", item.reason));
                break;
            case 5:
                helper.setTextColor(R.id.item_record_statue
                        , ContextCompat.getColor(mContext, R.color.colorGreen));
                helper.setText(R.id.item_record_dream, "收入");
                helper.setText(R.id.item_record_statue, "已完成");
                break;
            case 6:
                helper.setTextColor(R.id.item_record_statue
                        , ContextCompat.getColor(mContext, R.color.colorRed));
                helper.setText(R.id.item_record_dream, "预计收入");
                helper.setText(R.id.item_record_statue, "已过期");
                break;
        }
    }
}
