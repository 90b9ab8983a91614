/*
 * Binds SeekResponse rows into item_record_seek, showing the item's phone and its atime formatted
 * as yyyy-MM-dd HH:mm:ss.
 */
package com.ixtato.clouder.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.SeekResponse;
import com.ixtato.clouder.util.TimeUtils;

public class RecordSeekAdapter extends BaseQuickAdapter<SeekResponse, BaseViewHolder> {
    public RecordSeekAdapter() {
        super(R.layout.item_record_seek);
    }

    @Override
    protected void convert(BaseViewHolder helper, SeekResponse item) {
        helper.setText(R.id.item_record_seek_object, item.phone)
                .setText(R.id.item_record_seek_money, "冻结金额￥10")
                .setText(R.id.item_record_seek_time, TimeUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", item.atime));
    }
}
