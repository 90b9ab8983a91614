/*
 * Robolectric tests that open app screens straight from their class and check the texts they show,
 * and that rebuilding the main screen leaves just one MainFindFragment; start, texts and settle
 * come from AppTesting.
 */
package com.ixtato.clouder.ui;

import android.app.Activity;

import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.ui.card.CardApplyActivity;
import com.ixtato.clouder.ui.detail.DetailRegisterActivity;
import com.ixtato.clouder.ui.main.MainActivity;
import com.ixtato.clouder.ui.main.MainFindFragment;
import com.ixtato.clouder.ui.user.UsrPhoneActivity;
import com.ixtato.clouder.ui.user.record.RecordCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UnopenedScreensTest extends AppTesting {

    /** Each expected text begins some text the screen shows. */
    private void assertShows(Class<? extends Activity> type, String... expected) {
        List<String> shown = texts(start(type));
        // An expected text passes if any shown text begins with it, so longer labels still match;
        // on failure the message lists every text found.
        for (String e : expected)
            assertTrue(type.getSimpleName() + " shows " + shown, shown.stream().anyMatch(s -> s.startsWith(e)));
    }

    @Test
    public void screensNoCodeOpensShowTheirContent() {
        assertShows(MainActivity.class, "发现", "赚钱", "试玩任务");
        assertShows(InviteActivity.class, "邀请好友", "选择邀请方式", "微信好友邀请", "QQ邀请", "邀请排行榜");
        assertShows(CardApplyActivity.class, "办卡挣钱", "提交申请", "银行审核", "奖励到账", "立即办卡", "审核通过后奖励自动到账");
        assertShows(DetailRegisterActivity.class, "注册任务详情", "1、必须是新客户", "开始任务");
        assertShows(UsrPhoneActivity.class, "绑定手机号", "绑定");
        assertShows(RecordCardActivity.class, "办卡记录", "办卡成功", "正在审核", "审核驳回", "信用卡申请");
    }

    @Test
    public void recreatedMainScreenKeepsOneOfEachPage() {
        // setup() drives the activity to resumed, recreate() rebuilds it as a configuration change
        // would, and get() then gives the new instance.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        settle();
        // Exactly one MainFindFragment must remain; a restored copy plus a newly added one would
        // count 2 and fail.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFindFragment).count());
    }
}
