/*
 * Exercises the screens reached from the user centre against the fake server: the centre's figures
 * and row navigation, withdrawals, a WeChat QR image upload, bank-card binding with an SMS code,
 * the bank form's missing-field messages, and notices. Each test logs in, reads the user's server
 * record for PHONE, and drives a screen. It then re-reads that record to confirm the change
 * reached the server. Screens are chained by starting each one from the intent the previous screen
 * produced.
 */
package com.ixtato.clouder.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.R;
import com.ixtato.clouder.WebBrowserActivity;
import com.ixtato.clouder.ui.InviteNewActivity;
import com.ixtato.clouder.ui.popup.CashPopup;
import com.ixtato.clouder.ui.popup.CustomerPopup;
import com.ixtato.clouder.ui.popup.ReleasePopup;
import com.ixtato.clouder.ui.user.record.InComeActivity;
import com.ixtato.clouder.ui.user.record.QueryRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCentreTest extends AppTesting {

    /**
     * Returns the server-side record for PHONE; calling it again after an action sees the updated
     * values.
     */
    private static JSONObject user() {
        return AppTesting.<JSONObject>state("users").get(PHONE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void centreShowsFiguresAndEachRowOpensItsScreen() throws Exception {
        login();
        JSONObject u = user();
        UsrControlActivity a = start(UsrControlActivity.class);
        // The centre must show the nickname and the three money figures exactly as stored.
        assertTrue(texts(a).containsAll(Arrays.asList(u.getString("nickname"), u.getString("money"),
                u.getString("today_money"), u.getString("total_money"))));
        // rows and screens are parallel, so clicking rows[i] must start screens[i].
        int[] rows = {R.id.usr_action_invitation, R.id.usr_action_notice, R.id.usr_action_query_record,
                R.id.usr_action_income, R.id.usr_action_help, R.id.usr_docker_cash_money, R.id.usr_control_setting};
        Class<?>[] screens = {InviteNewActivity.class, MineNoticeActivity.class, QueryRecordActivity.class,
                InComeActivity.class, WebBrowserActivity.class, CashOutActivity.class, SettingActivity.class};
        // Holds the last intent, which opens settings, so that screen can be started after the
        // loop.
        Intent next = null;
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        assertEquals(PHONE, text(start(SettingActivity.class, next), R.id.setting_usr_phone));
        a.findViewById(R.id.usr_action_kf).performClick();
        // The customer-service row shows a popup instead of starting a screen.
        assertTrue(popupView() instanceof CustomerPopup);
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void withdrawComputesRefusesTooMuchAndLowersBalance() throws Exception {
        login();
        BigDecimal before = new BigDecimal(user().getString("money"));
        CashOutActivity a = start(CashOutActivity.class);
        EditText num = a.findViewById(R.id.cash_num);
        // The amount field starts filled with the whole balance.
        assertEquals(before, new BigDecimal(num.getText().toString()));
        // Expected fixed texts are the amount 10, a 6.0% rate, a fee of 1, and the user's deposit.
        assertTrue(texts(a).containsAll(Arrays.asList("¥ 10", "6.0%", "¥ 1", "¥ " + user().getString("deposit"))));
        num.setText("100");
        settle();
        // For 100, subtracting 6.0% (6) and then the fee of 1 gives 93.0.
        assertTrue(texts(a).contains("¥ 93.0"));
        num.setText(".");
        // A lone decimal point is rewritten as "0.".
        assertEquals("0.", num.getText().toString());

        // The refusals run in order: zero, one more than the balance, then 5, which is below the
        // 10 accepted later.
        num.setText("0");
        a.findViewById(R.id.cash_num_action).performClick();
        assertTrue(texts(popupView()).contains("提现金额不能为零哦"));
        num.setText(before.add(BigDecimal.ONE).toPlainString());
        a.findViewById(R.id.cash_num_action).performClick();
        assertTrue(texts(popupView()).contains("余额不足!可用余额" + before.toPlainString()));
        num.setText("5");
        a.findViewById(R.id.cash_num_action).performClick();
        await(() -> texts(popupView()).contains("未达到最低提现金额"));
        // A refused request must leave the stored balance unchanged.
        assertEquals(before, new BigDecimal(user().getString("money")));
        num.setText("10");
        a.findViewById(R.id.cash_num_action).performClick();
        await(() -> popupView() instanceof CashPopup);
        // A successful withdrawal of 10 lowers the stored balance by exactly 10.
        assertEquals(before.subtract(BigDecimal.TEN), new BigDecimal(user().getString("money")));

        ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.item_cash_icon).performClick();
        // Tapping the icon in the first list row opens a ReleasePopup.
        assertTrue(popupView() instanceof ReleasePopup);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void weChatImagePickedCompressedUploadedSavedAndShownNextTime() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UsrWeixinActivity a = start(UsrWeixinActivity.class);
        // Kept so the later wait can tell when an upload has replaced the current path.
        String old = a.getImgPath();
        View open = a.findViewById(R.id.usr_weixin_open);
        (open.getVisibility() == View.VISIBLE ? open : a.findViewById(R.id.usr_weixin_icon)).performClick();
        settle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A 1600x1200 noise JPEG, well above Luban's 100 KB threshold.
        int[] pixels = new int[1600 * 1200];
        // The fixed seed makes the noise image, and so the file size, the same on every run; the
        // OR sets full alpha, so every pixel is opaque.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        File file = new File(a.getCacheDir(), "qr.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // The source must exceed 100 KB so that the later size comparison shows compression took
        // place.
        assertTrue(file.length() > 100 * 1024);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> a.getImgPath() != null && !a.getImgPath().equals(old));
        String url = a.getImgPath();
        // The uploaded bytes are looked up by the file name after the URL's last slash.
        byte[] stored = AppTesting.<byte[]>state("images").get(url.substring(url.lastIndexOf('/') + 1));
        assertTrue(stored.length < file.length());
        // The 1600-pixel-wide source is stored 800 pixels wide, half its width.
        assertEquals(800, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
        ImageView icon = a.findViewById(R.id.usr_weixin_icon);
        await(() -> icon.getDrawable() != null);

        a.findViewById(R.id.usr_weixin_push_img).performClick();
        // Pushing saves the URL as the user's wx_img, and a new screen then starts with that path.
        await(() -> url.equals(user().getString("wx_img")));
        assertTrue(texts(popupView()).contains("上传成功"));
        UsrWeixinActivity again = start(UsrWeixinActivity.class);
        assertEquals(url, again.getImgPath());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.usr_weixin_open).getVisibility());
    }

    @Test
    public void bankCardBoundFromSettingsWithSmsCode() throws Exception {
        login();
        UsrControlActivity c = start(UsrControlActivity.class);
        c.findViewById(R.id.usr_control_setting).performClick();
        Intent settings = shadowOf(c).getNextStartedActivity();
        SettingActivity s = start(SettingActivity.class, settings);
        // With no card bound, the settings row shows the unset label and can still be clicked.
        assertEquals("未设置", text(s, R.id.setting_usr_bank));
        s.findViewById(R.id.setting_usr_bank_layout).performClick();
        UsrBankActivity b = start(UsrBankActivity.class, shadowOf(s).getNextStartedActivity());
        b.findViewById(R.id.bank_type).performClick();
        settle();
        // The bank picker lists exactly these three entries, in this order.
        assertEquals(Arrays.asList("工商银行", "建设银行", "招商银行"), texts(popupView()));
        clickText(popupView(), "建设银行");
        ((TextView) b.findViewById(R.id.bank_name)).setText("张三");
        ((TextView) b.findViewById(R.id.bank_content)).setText("6222000011112222");
        b.findViewById(R.id.bank_code_action).performClick();
        settle();
        // Requesting a code disables the code button.
        assertFalse(b.findViewById(R.id.bank_code_action).isEnabled());
        // The code for this flow is stored under the phone plus the "#9" suffix.
        String code = AppTesting.<String>state("codes").get(PHONE + "#9");

        TextView confirm = b.findViewById(R.id.bank_confiom);
        ((TextView) b.findViewById(R.id.bank_code)).setText("0" + code);
        confirm.performClick();
        await(() -> confirm.isEnabled());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
        ((TextView) b.findViewById(R.id.bank_code)).setText(code);
        confirm.performClick();
        await(b::isFinishing);
        settle();
        // After the correct code, the server stores the chosen bank.
        assertEquals("建设银行", user().getJSONObject("bank").getString("name"));
        assertEquals("已绑定", text(s, R.id.setting_usr_bank));
        // Once the card is bound, the row has no click listener, and a settings screen started
        // again from the same intent also shows it bound.
        assertFalse(s.findViewById(R.id.setting_usr_bank_layout).hasOnClickListeners());
        assertEquals("已绑定", text(start(SettingActivity.class, settings), R.id.setting_usr_bank));
    }

    @Test
    public void bankFormAsksForEachMissingField() {
        login();
        // Opened directly with a phone extra, skipping the settings screen.
        UsrBankActivity b = start(UsrBankActivity.class, new Intent().putExtra("phone", PHONE));
        TextView confirm = b.findViewById(R.id.bank_confiom);
        // Each click reports the first field still missing, in the order name, card number, bank,
        // code.
        confirm.performClick();
        assertTrue(texts(popupView()).contains("请输入姓名！"));
        ((TextView) b.findViewById(R.id.bank_name)).setText("张三");
        confirm.performClick();
        assertTrue(texts(popupView()).contains("请输入银行卡号！"));
        ((TextView) b.findViewById(R.id.bank_content)).setText("6222000011112222");
        confirm.performClick();
        assertTrue(texts(popupView()).contains("请选择银行！"));
        b.findViewById(R.id.bank_type).performClick();
        settle();
        clickText(popupView(), "工商银行");
        confirm.performClick();
        assertTrue(texts(popupView()).contains("请填写验证码！"));
        // A refused form keeps the confirm button enabled.
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void noticesListBusinessNoticeAndDetail() throws Exception {
        login();
        MineNoticeActivity a = start(MineNoticeActivity.class);
        assertTrue(texts(a).containsAll(Arrays.asList("提现到账时间调整", "欢迎加入")));
        ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        NoticeDetailActivity d = start(NoticeDetailActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("欢迎加入", text(d, R.id.notice_detail_title));
        assertEquals("完成任务即可获得收益。", text(d, R.id.notice_detail_content));
        // The time only has to be non-empty, since its exact text is not fixed.
        assertNotEquals("", text(d, R.id.notice_detail_time));

        // Choosing the tab by its label moves the pager to page 1 and shows the business notice.
        clickText(a.getWindow().getDecorView(), "商家公告");
        assertEquals(1, ((ViewPager) a.findViewById(R.id.mine_notice_pager)).getCurrentItem());
        assertEquals("每天10点上新任务，审核一般在24小时内完成。", text(a, R.id.notice_bus_content));
    }
}
