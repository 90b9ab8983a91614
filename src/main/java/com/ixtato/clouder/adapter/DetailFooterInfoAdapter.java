/*
 * Editable form rows for a list of UpdateInfoReq. Each row's EditText writes its typing back into
 * item.text, with item.info as the hint. A row whose info equals "手机号" also shows a second field
 * that writes into item.code. The watcher is stored in the view's tag, so a later bind can remove
 * it before calling setText on the reused view. Reading the edited values from the list afterwards
 * gives the current input.
 */
package com.ixtato.clouder.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.UpdateInfoReq;

import java.util.List;

public class DetailFooterInfoAdapter extends BaseQuickAdapter<UpdateInfoReq, BaseViewHolder> {

    public DetailFooterInfoAdapter(List<UpdateInfoReq> data) {
        super(R.layout.item_usr_phone, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UpdateInfoReq item) {

        EditText editText = helper.getView(R.id.usr_phone_set);
        // Only this exact info value shows the code layout and its divider; every other row hides
        // them.
        if (item.info.equals("手机号")) {
            helper.setGone(R.id.usr_phone_code_layout, true)
                    .setGone(R.id.usr_phone_code_driver, true);

            EditText phoneCode = helper.getView(R.id.usr_phone_code);

            // The tagged watcher still points at the item this row showed before. Removing it
            // before setText keeps this item's code from being written into that earlier item.
            if (phoneCode.getTag() != null && phoneCode.getTag() instanceof TextWatcher) {
                phoneCode.removeTextChangedListener((TextWatcher) phoneCode.getTag());
            }
            // A reused row shows this item's code, not the text typed for the item before.
            phoneCode.setText(item.code);

            TextWatcher phoneWatch = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty code field is stored as "", while the main field below stores null
                    // when empty.
                    if (s.length() > 0) {
                        item.code = s.toString();
                    } else {
                        item.code = "";
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            phoneCode.addTextChangedListener(phoneWatch);
            phoneCode.setTag(phoneWatch);
        } else {
            helper.setGone(R.id.usr_phone_code_layout, false)
                    .setGone(R.id.usr_phone_code_driver, false);
        }

        // Same order as for the code field: remove the old watcher, set the text, then attach and
        // tag a new watcher bound to this item.
        if (editText.getTag() != null && editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        editText.setText(item.text);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    item.text = s.toString();
                } else {
                    // Clearing the field sets item.text to null, not "".
                    item.text = null;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText.setHint(item.info);
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);

    }
}
