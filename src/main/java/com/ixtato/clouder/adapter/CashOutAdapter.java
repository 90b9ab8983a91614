/*
 * Binds CashItemBean rows in item_cash: the title, the content with the bean's own colour and
 * size, and a clickable icon and hint that appear only when the bean carries a click listener.
 */
package com.ixtato.clouder.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.CashItemBean;

public class CashOutAdapter extends BaseQuickAdapter<CashItemBean, BaseViewHolder> {

    public CashOutAdapter() {
        super(R.layout.item_cash);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CashItemBean item) {
        helper.setTextColor(R.id.item_cash_content,item.contentColor)
                .setText(R.id.item_cash_content, item.content)
                .setText(R.id.item_cash_title, item.title);

        ((TextView) helper.getView(R.id.item_cash_content)).setTextSize(item.contentSize);

        // In BaseViewHolder, setGone(id, true) makes the view visible. The else branch hides both
        // views again, so a reused row does not keep the icon of an earlier bean. The hint and the
        // icon share one listener.
        if (item.iconClickListener != null) {
            helper.setGone(R.id.item_cash_icon, true);
            helper.setGone(R.id.item_cash_hint, true);
            helper.getView(R.id.item_cash_hint).setOnClickListener(item.iconClickListener);
            helper.getView(R.id.item_cash_icon).setOnClickListener(item.iconClickListener);
        } else {
            helper.setGone(R.id.item_cash_hint, false);
            helper.setGone(R.id.item_cash_icon, false);
        }
    }
}
