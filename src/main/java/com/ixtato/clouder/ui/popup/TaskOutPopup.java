/*
 * Centered dialog offering eight fixed reason labels in a two-column grid. Tapping a label stores
 * it in tag and redraws the grid, so only the matching label shows as selected. The back view only
 * dismisses, while the confirm view dismisses and also finishes the Activity passed to the
 * constructor.
 */
package com.ixtato.clouder.ui.popup;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.core.CenterPopupView;
import com.ixtato.clouder.R;
import com.ixtato.clouder.widget.SpaceDecoration;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class TaskOutPopup extends CenterPopupView {

    /**
     * Currently selected label; it stays null until the first tap, so no item starts selected.
     */
    protected String tag = null;
    private Activity activity;

    public TaskOutPopup(Activity context) {
        super(context);
        this.activity = context;
    }

    class TaskAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        TaskAdapter(List<String> data) {
            super(R.layout.item_task_out, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.task_out_tag, item);
            // Selection is by string equality, so duplicate labels would all highlight; each label
            // in the fixed list is unique.
            helper.getView(R.id.task_out_tag).setSelected(!TextUtils.isEmpty(tag) && tag.equals(item));
        }
    }

    @Override
    protected void onCreate() {
        String[] list = {"找不到", "不想玩了", "无法下载", "没有wifi", "不兼容或版本低", "验证码过不了", "我已玩过", "其它"};
        RecyclerView mRecyclerView = findViewById(R.id.tanchuang_rv);
        mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        mRecyclerView.setNestedScrollingEnabled(false);
        //禁用item动画刷新
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        // 10 dp spacing is converted to pixels, with no padding on the start or outer edges.
        SpaceDecoration itemDecoration = new SpaceDecoration(UIUtil.dip2px(activity, 10));
        itemDecoration.setPaddingStart(false).setPaddingEdgeSide(false);
        mRecyclerView.addItemDecoration(itemDecoration);
        TaskAdapter mAdapter = new TaskAdapter(Arrays.asList(list));
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.view_popup_back).setOnClickListener(v -> dismiss());
        // Confirm closes the dialog and finishes the Activity that created it.
        findViewById(R.id.tanchuang_confirm).setOnClickListener(v -> {
            dismiss();
            activity.finish();
        });
        // notifyDataSetChanged rebinds every row, so the previously selected label is cleared when
        // a new one is picked.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            tag = mAdapter.getItem(position);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_tanchuang;
    }

}
