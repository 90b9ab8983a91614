package com.ixtato.clouder.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.IndexListResponse;
import com.ixtato.clouder.util.Util;

/**
 * Binds task list rows: the title, the remaining count as "剩余" plus num_surplus (5 gives "剩余5"),
 * and the commission as "+N元" (3 gives "+3元"). The logo is resolved through Util.getImageHttp
 * before Glide loads it.
 */
public class MainMakeAdapter extends BaseQuickAdapter<IndexListResponse, BaseViewHolder> {

    public MainMakeAdapter() {
        super(R.layout.item_task);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IndexListResponse item) {
        helper.setText(R.id.item_task_title, item.title)
                .setText(R.id.item_notice_sys_type, String.format("剩余%s", item.num_surplus))
                .setText(R.id.item_task_money, String.format("+%s元", item.commission));
        // The logo loads only when it is non-empty and not "#". Otherwise the icon is cleared, so a
        // reused row shows no other task's logo.
        if (!TextUtils.isEmpty(item.logo) && !item.logo.equals("#")) {
            Glide.with(mContext).load(Util.getImageHttp(item.logo)).into(((ImageView) helper.getView(R.id.item_task_icon)));
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.item_task_icon));
        }
    }
}
