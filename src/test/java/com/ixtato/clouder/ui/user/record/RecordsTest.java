/*
 * Checks the record lists behind QueryRecordActivity and the income list. For each record list,
 * the test pads the user's server-side array to at least 11 rows and opens the screen its entry
 * launches. It expects a first page of 10, more rows after scrolling to the end, and then a status
 * filter where one is given. The income test compares filtered counts with the user's stored
 * income array.
 */
package com.ixtato.clouder.ui.user.record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordsTest extends AppTesting {

    private static JSONObject user() {
        return AppTesting.<JSONObject>state("users").get(PHONE);
    }

    /**
     * Opens the record-type picker and taps the given label in its popup.
     */
    private void filter(Activity a, String label) {
        a.findViewById(R.id.record_type).performClick();
        clickText(popupView(), label);
    }

    @Test
    public void eachRecordScreenPagesAndFilters() throws Exception {
        login();
        // lists, rows, entries and filters are parallel by index: the stored array name, a sample
        // row used as padding, the entry that opens the screen, and the status label to filter by.
        String[] lists = {"trial", "withdraw", "invite", "qd"};
        String[] rows = {"{title:'试玩',commission:'1.00',add_time:1717000000,status:2,task_type:1}",
                "{money:'10.00',atime:1717000000,status:1}", "{atime:1717000000,phone:'138****0000'}",
                "{title:'微信辅助',commission:'1.50',add_time:1717000000,status:5,task_type:3}"};
        int[] entries = {R.id.query_record_play, R.id.query_record_money, R.id.query_record_seek, R.id.query_record_grab};
        // The invite list has no filter, so null skips that step.
        String[] filters = {"审核失败", "提现成功", null, "审核通过"};
        QueryRecordActivity q = start(QueryRecordActivity.class);
        for (int i = 0; i < lists.length; i++) {
            JSONArray list = user().getJSONArray(lists[i]);
            while (list.size() < 11) list.add(JSON.parseObject(rows[i]));
            q.findViewById(entries[i]).performClick();
            Intent next = shadowOf(q).getNextStartedActivity();
            // The screen class comes from the intent, so one loop handles all four screens.
            Activity a = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            RecyclerView rv = a.findViewById(R.id.recyclerView);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
            assertEquals(10, adapter.getData().size());
            rv.scrollToPosition(adapter.getItemCount() - 1);
            // After scrolling, the total is capped at 20, so a list of 11 rows ends at 11.
            await(() -> adapter.getData().size() == Math.min(20, list.size()));
            if (filters[i] == null) continue;
            filter(a, filters[i]);
            assertTrue(adapter.getData().size() > 0);
            for (int r = 0; r < rv.getChildCount(); r++) {
                TextView status = rv.getChildAt(r).findViewById(R.id.item_record_statue);
                // Rows without a status view are skipped, and every visible status must begin with
                // the chosen label.
                if (status != null) assertTrue(status.getText().toString().startsWith(filters[i]));
            }
        }
    }

    @Test
    public void incomeFiltersBySource() throws Exception {
        login();
        int all = user().getJSONArray("income").size();
        InComeActivity a = start(InComeActivity.class);
        View rv = a.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) rv).getAdapter();
        assertEquals(all, adapter.getData().size());
        filter(a, "拉新提成");
        // Exactly one income entry matches this source, with amount 10.00, and it is not the task
        // entry.
        assertEquals(1, adapter.getData().size());
        assertTrue(texts(rv).containsAll(Arrays.asList("拉新提成", "￥ 10.00")));
        assertFalse(texts(rv).contains("任务：星际农场"));
        filter(a, "佣金");
        // This source has no entries, so the empty-list text is shown.
        assertTrue(texts(a).contains("暂无数据"));
        // The last label brings the full list back.
        filter(a, "全部");
        assertEquals(all, adapter.getData().size());
    }
}
