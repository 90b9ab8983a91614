package com.ixtato.clouder.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.RankResponse;

/**
 * Binds leaderboard rows: the phone, the invite count in "邀请了 N 位好友" and the amount in "¥ N". An
 * empty or null num or price shows as 0.
 */
public class RankListAdapter extends BaseQuickAdapter<RankResponse, BaseViewHolder> {

    public RankListAdapter() {
        super(R.layout.item_rank);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankResponse item) {

        // Position picks the medal: 0, 1 and 2 get medal images. They show no text. Later rows hide
        // the image and show the place (position + 1) as text.
        int adapterPosition = helper.getAdapterPosition();

        helper.setText(R.id.item_rank_name,item.phone);
        helper.setText(R.id.item_rank_friend,String.format("邀请了 %s 位好友",TextUtils.isEmpty(item.num)?"0":item.num));
        helper.setText(R.id.item_rank_price,String.format("¥ %s",TextUtils.isEmpty(item.price)? "0":item.price));

        if (adapterPosition > 2) {
            // A row at position 3 hides the medal image and shows "4".
            helper.setGone(R.id.item_rank_medal_bg,false);
            helper.setText(R.id.item_rank_medal,""+(adapterPosition + 1));
        } else {
            helper.setImageResource(R.id.item_rank_medal_bg,adapterPosition == 0? R.mipmap.ico_medal1: adapterPosition == 1? R.mipmap.pic_medal2: R.mipmap.pic_medal3);
            helper.setGone(R.id.item_rank_medal_bg,true);
            // Clears the place number that a reused row may still show from a later position.
            helper.setText(R.id.item_rank_medal,"");
        }
    }

}
