/*
 * Runs end-to-end checks of the home screen against the Server. The launcher activity fills its
 * task list and tab filter from the server. The header switches between the user's details and the
 * login button as the session changes on pull-to-refresh. A higher version code on the server
 * brings up the update popup. Server data is changed in place and put back in finally where later
 * tests depend on it.
 */
package com.ixtato.clouder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ixtato.clouder.app.ApiFactory;
import com.ixtato.clouder.app.App;
import com.ixtato.clouder.ui.main.NewMainActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTesting {

    @Test
    public void launcherShowsHomeListFromServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // Resolves the launcher activity from the manifest, so the test follows whichever activity
        // is declared as the launcher.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        Activity home = start(Class.forName(info.name).asSubclass(Activity.class), intent);
        // Waits both for the server to have served index/index and for the list to show the task
        // title, since the request and the rendering finish at different times.
        await(() -> server.served.contains("index/index") && texts(home).contains("星际农场 试玩3分钟"));
        assertTrue(texts(home).contains("新用户完成一个新手任务即可提现"));
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The count is the tab's tasks plus one more adapter item that every tab has: 2 + 1 on the
        // first tab, 1 + 1 on the second.
        assertEquals(2 + 1, list.getAdapter().getItemCount());
        LinearLayout tabs = ((CommonNavigator) ((MagicIndicator) home.findViewById(R.id.header_main_indicator)).getNavigator()).getTitleContainer();
        // Clicking the second title filters the list down to one task; clicking the first title
        // brings both back.
        tabs.getChildAt(1).performClick();
        settle();
        assertEquals(1 + 1, list.getAdapter().getItemCount());
        assertTrue(texts(home).contains("新手任务 绑定微信"));
        tabs.getChildAt(0).performClick();
        settle();
        assertEquals(2 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void headerFollowsSessionOnPullToRefresh() throws Exception {
        login();
        // Takes the expected nickname from the same API, so the header text is compared with the
        // server's data instead of a literal.
        String nickname = ApiFactory.getApiController().getMsg("nickname").blockingFirst().data.nickname;
        NewMainActivity home = start(NewMainActivity.class);
        View login = home.findViewById(R.id.main_action_usr_login);
        TextView name = home.findViewById(R.id.main_usr_name);
        await(name::isShown);
        assertEquals(nickname, name.getText().toString());
        assertTrue(home.findViewById(R.id.main_usr_money_layout).isShown());
        assertFalse(login.isShown());

        server.sessions.clear();
        SwipeRefreshLayout swipe = home.findViewById(R.id.main_swipeRefresh);
        // Calls onRefresh through the private mListener field, because no pull gesture is
        // simulated; setRefreshing(true) first puts the view in the state the gesture would leave.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // With the sessions cleared, the refresh finds the session gone: the login view shows, the
        // user views hide, refreshing stops and the token is emptied.
        await(login::isShown);
        assertFalse(name.isShown());
        assertFalse(home.findViewById(R.id.main_usr_money_layout).isShown());
        assertFalse(swipe.isRefreshing());
        assertEquals("", token());
    }

    @Test
    public void newerVersionOnServerOpensUpdatePopup() {
        JSONObject version = server.d.getJSONObject("version");
        int code = version.getIntValue("code");
        // Raises the server's version code by one so the app sees a newer version; finally
        // restores it, because server.d is shared with later tests.
        version.put("code", code + 1);
        try {
            start(NewMainActivity.class);
            await(() -> popup().contains("修复已知问题"));
        } finally {
            version.put("code", code);
        }
    }
}
