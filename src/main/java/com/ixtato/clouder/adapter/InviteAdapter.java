package com.ixtato.clouder.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.InviteItemBean;

/**
 * Binds static invite rows, each from an InviteItemBean's title, content and drawable resource id.
 * There is no click handling, so any taps come from listeners set outside convert.
 */
public class InviteAdapter extends BaseQuickAdapter<InviteItemBean, BaseViewHolder> {

    public InviteAdapter() {
        super(R.layout.item_invite);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, InviteItemBean item) {
        helper.setText(R.id.item_invite_content, item.content)
                .setText(R.id.item_invite_title, item.title)
                .setImageResource(R.id.item_invite_icon, item.iconId);
    }
}
