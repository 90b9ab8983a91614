/*
 * Covers the invite screens. InviteNewActivity shows the invite code, copies it to the clipboard,
 * loads the poster and opens the ranking. RankListActivity shows four tab pages whose lists come
 * from the server's ranks data. TempActivity shows the image resource passed as mid. The tests log
 * in first and wait for the network-filled views before they assert.
 */
package com.ixtato.clouder.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteTest extends AppTesting {

    @Test
    public void inviteShowsCodeCopiesItLoadsPosterAndOpensRanking() {
        login();
        InviteNewActivity activity = start(InviteNewActivity.class);
        TextView code = activity.findViewById(R.id.invite_code);
        ImageView poster = activity.findViewById(R.id.invite_img);
        // The poster's drawable is the wait condition used here to mark the screen's data as
        // loaded.
        await(() -> poster.getDrawable() != null);
        assertEquals("A1B2C3", code.getText().toString());
        activity.findViewById(R.id.invite_copy).performClick();
        settle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the code on the system clipboard and shows a dialog with the success text.
        assertEquals("A1B2C3", clipboard.getText().toString());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("复制成功"));
        activity.findViewById(R.id.invite_action).performClick();
        assertEquals(RankListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankingTabsShowTheirRowsAndPlaces() {
        login();
        JSONArray rows = server.d.getJSONObject("ranks").getJSONArray("total");
        // Pads the server's total list to 14 rows by appending rows with num 1 and price 1; for
        // example, if 4 rows exist, i runs from 5 to 14 and adds ten rows.
        for (int i = rows.size() + 1; i <= 14; i++) rows.add(new JSONObject().fluentPut("phone", "130****00" + i).fluentPut("num", "1").fluentPut("price", "1"));
        RankListActivity activity = start(RankListActivity.class);
        ViewPager pager = activity.findViewById(R.id.rank_pager);
        LinearLayout titles = ((CommonNavigator) ((MagicIndicator) activity.findViewById(R.id.rank_indicator)).getNavigator()).getTitleContainer();
        // These are the expected prices on the first row of each of the four tabs, in tab order.
        String[] firstPrice = {"¥ 30", "¥ 90", "¥ 210", "¥ 880"};
        for (int i = 0; i < 4; i++) {
            titles.getChildAt(i).performClick();
            // Takes tab i's page fragment from the pager adapter and waits until its list has
            // bound at least one row.
            RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).requireView().findViewById(R.id.recyclerView);
            await(() -> list.getChildCount() > 0);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(firstPrice[i], ((TextView) list.getChildAt(0).findViewById(R.id.item_rank_price)).getText().toString());
        }
        RecyclerView total = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).requireView().findViewById(R.id.recyclerView);
        // Fewer than 14 child views means the list recycles rows instead of laying out all 14 of
        // them.
        assertTrue(total.getChildCount() < 14);
        // Scrolling to the end and back makes the top rows bind again through recycled holders, so
        // the checks below test rebinding as well as first binding.
        total.scrollBy(0, 100000);
        settle();
        total.scrollBy(0, -100000);
        settle();
        // The first three places show no medal text, only the medal background.
        for (int i = 0; i < 3; i++)
            assertEquals("", ((TextView) total.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_rank_medal)).getText().toString());
        View fourth = total.findViewHolderForAdapterPosition(3).itemView;
        // From the fourth place on, the medal background is hidden and the place shows as text.
        assertEquals(View.GONE, fourth.findViewById(R.id.item_rank_medal_bg).getVisibility());
        List<String> row = texts(fourth);
        // The fourth row's shown texts appear in order: place, masked phone, invite count and
        // amount.
        assertEquals(Arrays.asList("4", "135****0004", "邀请了 0 位好友", "¥ 0"), row);
        assertEquals(View.VISIBLE, total.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_rank_medal_bg).getVisibility());
    }

    @Test
    public void promoPageShowsItsImageGoesBackAndInvites() {
        // The mid extra names the drawable resource the screen shows.
        TempActivity activity = start(TempActivity.class, new Intent().putExtra("mid", R.mipmap.pic_temp_yq));
        ImageView image = activity.findViewById(R.id.temp_yq_icon);
        // The drawable's shadow records the resource id it was created from.
        assertEquals(R.mipmap.pic_temp_yq, shadowOf(image.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.temp_yq_action).performClick();
        assertEquals(InviteNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.temp_yq_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
