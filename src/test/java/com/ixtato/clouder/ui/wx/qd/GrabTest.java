/*
 * Drives the order hall, order detail, location screen and region-error helper against the API the
 * app itself calls. Before each test the user is logged in and given region 1 (北京) through
 * ApiController. Tests grab orders through the screens or through api().toFast(), then check what
 * the screens show and what the API lists afterwards. The helpers read the latest dialog, the next
 * started activity and fragments found by type. Each assertion therefore reads whatever the screen
 * produced most recently.
 */
package com.ixtato.clouder.ui.wx.qd;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.R;
import com.ixtato.clouder.app.ApiController;
import com.ixtato.clouder.app.ApiFactory;
import com.ixtato.clouder.model.BaseResponse;
import com.ixtato.clouder.model.WxQhResponse;
import com.ixtato.clouder.ui.wx.course.WxCourseActivity;
import com.lxj.xpopup.core.ImageViewerPopupView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GrabTest extends AppTesting {

    /** Logged in with 北京 set, so the calls that need a region answer. */
    @Before
    public void inBeijing() {
        login();
        // blockingFirst waits for the answer, so the region is set before any screen starts.
        api().wechatRegionset(1).blockingFirst();
    }

    @Test
    public void hallChoosesProvinceGrabsFastGrabsAndRefreshes() {
        QdMainActivity hall = start(QdMainActivity.class);
        QdMainFragment main = fragment(hall, QdMainFragment.class);
        QdWaitFragment wait = fragment(hall, QdWaitFragment.class);
        hall.findViewById(R.id.header_grab_type_hint).performClick();
        // The province list comes up in a dialog; the test waits until that dialog holds 上海 before
        // clicking it.
        await(() -> dialog() != null && find(dialog().getWindow().getDecorView(), "上海") != null);
        find(dialog().getWindow().getDecorView(), "上海").performClick();
        assertEquals("上海", text(hall, R.id.header_grab_type_title));
        // After switching to 上海 the hall lists exactly one order, QD1003, so adapter position 0
        // below is that row.
        await(() -> nos(main.getAdapter().getData()).equals(Collections.singletonList("QD1003")));

        RecyclerView list = main.requireView().findViewById(R.id.recyclerView);
        // The row's action button starts the detail screen with the order's number in the "no"
        // extra.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_grab_main_action).performClick();
        assertEquals("QD1003", opened(hall, QdDetailActivity.class).getStringExtra("no"));
        // The header grab button picks an order by itself; the regex allows QD1001 or QD1002,
        // never the QD1003 already taken.
        hall.findViewById(R.id.header_grab_action).performClick();
        String fast = opened(hall, QdDetailActivity.class).getStringExtra("no");
        assertTrue(fast, fast.matches("QD100[12]"));

        // The refresh button is disabled right after the click; once the count reads 0, the list
        // must be empty too.
        hall.findViewById(R.id.header_grab_ref).performClick();
        assertFalse(hall.findViewById(R.id.header_grab_ref).isEnabled());
        await(() -> "0".equals(text(hall, R.id.header_grab_num)));
        assertTrue(main.getAdapter().getData().isEmpty());

        // The second tab, 待完成, lists this user's own orders; onRefresh is called directly to
        // reload it.
        find(hall.findViewById(R.id.course_wx_indicator), "待完成").performClick();
        assertEquals(1, ((ViewPager) hall.findViewById(R.id.course_wx_pager)).getCurrentItem());
        wait.onRefresh();
        await(() -> nos(wait.getAdapter().getData()).containsAll(Arrays.asList("QD1003", fast)));
        List<String> mine = nos(wait.getAdapter().getData());
        // The tab title carries the row count: with only the two grabs listed it reads
        // 待完成/待确认订单(2).
        assertEquals("待完成/待确认订单(" + mine.size() + ")", find(hall.findViewById(R.id.course_wx_indicator), "待完成").getText().toString());
        // Both grabs are abandoned through the API so they don't stay in this user's task list for
        // the other tests.
        for (String no : new String[]{"QD1003", fast}) api().taskAbandon(no).blockingFirst();
    }

    @Test
    public void detailCopiesShowsQrAndReportsSuccessOnlyAfterUpload() throws IOException {
        // The detail screen needs an order number; toFast grabs an order through the API, and data
        // holds its number.
        QdDetailActivity detail = start(QdDetailActivity.class, new Intent().putExtra("no", api().toFast().blockingFirst().data));
        TextView url = detail.findViewById(R.id.qd_detail_code_url);
        await(() -> url.length() > 0);
        assertTrue(url.getText().toString().startsWith("https://wx.qd.example/s/100"));
        // Clicking the URL copies its exact text to the clipboard and shows a 复制成功 popup.
        url.performClick();
        assertEquals(url.getText().toString(), ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        popup("复制成功");
        // Clicking the QR image shows an ImageViewerPopupView as the first child of the latest
        // dialog's content view.
        detail.findViewById(R.id.qd_detail_qr_code).performClick();
        assertTrue(((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0) instanceof ImageViewerPopupView);
        dialog().dismiss();

        // Reporting success before any screenshot is uploaded is refused with 请先上传截图.
        detail.findViewById(R.id.qd_detail_statue_success).performClick();
        popup("请先上传截图");

        // A 4x4 PNG in the cache dir serves as the screenshot to be picked.
        File shot = new File(detail.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage permissions are granted before the upload click, which is then expected to start
        // an ACTION_GET_CONTENT pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.qd_detail_icon_layout).performClick();
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The file URI is returned as the pick result; the add icon turning GONE marks the upload
        // as done, after which success is accepted.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        await(() -> detail.findViewById(R.id.qd_detail_icon_add).getVisibility() == View.GONE);
        detail.findViewById(R.id.qd_detail_statue_success).performClick();
        popup("提交成功，等待审核");
    }

    @Test
    public void failReportEndsTheTask() {
        String no = api().toFast().blockingFirst().data;
        QdDetailActivity detail = start(QdDetailActivity.class, new Intent().putExtra("no", no));
        // Reporting failure shows a popup, but the screen stays open until the popup's back view
        // is clicked.
        detail.findViewById(R.id.qd_detail_statue_fail).performClick();
        popup("已反馈失败，订单结束");
        assertFalse(detail.isFinishing());
        dialog().findViewById(R.id.view_popup_back).performClick();
        idle();
        assertTrue(detail.isFinishing());
        // Once the screen finishes, the order no longer appears in wechatQdMemberList.
        assertFalse(nos(api().wechatQdMemberList().blockingFirst().data).contains(no));
    }

    @Test
    public void abandonedTaskLeavesMyTasks() {
        // The order is grabbed through the API first, so it is already in the waiting list when
        // the hall opens.
        String no = api().toFast().blockingFirst().data;
        QdMainActivity hall = start(QdMainActivity.class);
        QdWaitFragment wait = fragment(hall, QdWaitFragment.class);
        RecyclerView list = wait.requireView().findViewById(R.id.recyclerView);
        await(() -> nos(wait.getAdapter().getData()).contains(no));
        // The row is found by the order's index in the adapter data rather than assumed to be
        // first.
        list.findViewHolderForAdapterPosition(nos(wait.getAdapter().getData()).indexOf(no)).itemView
                .findViewById(R.id.item_grab_wait_action).performClick();
        // Robolectric only records started activities, so the detail screen is launched by hand
        // with the intent the row produced.
        QdDetailActivity detail = start(QdDetailActivity.class, opened(hall, QdDetailActivity.class));
        detail.findViewById(R.id.qd_detail_abandon).performClick();
        await(detail::isFinishing);
        // Abandoning finishes the detail screen, and the hall's waiting list drops the order with
        // no refresh called by the test.
        assertFalse(nos(wait.getAdapter().getData()).contains(no));
    }

    @Test
    public void locationShowsAndSetsProvinceThenReopensHall() {
        QdMainActivity hall = start(QdMainActivity.class);
        // The hall is still open when location starts; confirming the province must finish both
        // and reopen the hall with id "1" and province 北京.
        LocationActivity location = start(LocationActivity.class);
        await(() -> "北京".equals(text(location, R.id.location_province)));
        location.findViewById(R.id.location_action).performClick();
        await(location::isFinishing);
        assertTrue(hall.isFinishing());
        Intent reopened = opened(location, QdMainActivity.class);
        assertEquals("1", reopened.getStringExtra("id"));
        assertEquals("北京", reopened.getStringExtra("province"));
    }

    @Test
    public void noRegionAnswerShowsItsMessageThenOpensLocation() {
        // The course screen is only a host activity for the helper.
        WxCourseActivity host = start(WxCourseActivity.class);
        BaseResponse<String> answer = new BaseResponse<>();
        // A 405 status is the no-region answer. Its message is shown in a popup and passed to the
        // fail callback, and LocationActivity opens only once that popup is dismissed.
        answer.statusCode = 405;
        answer.message = "请先设置定位省份";
        List<String> failed = new ArrayList<>();
        WxHelperKt.addWxSubscribeDevOrFail(host, Observable.just(answer), r -> failed.add("next"), failed::add);
        popup(answer.message);
        assertEquals(Collections.singletonList(answer.message), failed);
        assertNull(shadowOf(host).getNextStartedActivity());
        dialog().dismiss();
        idle();
        opened(host, LocationActivity.class);

        // A stream error passes its message ("down") to the fail callback and shows the generic
        // network toast.
        WxHelperKt.addWxSubscribeDevOrFail(host, Observable.<BaseResponse<String>>error(new IOException("down")), r -> failed.add("next"), failed::add);
        await(() -> failed.size() == 2);
        assertEquals(Arrays.asList(answer.message, "down"), failed);
        assertEquals("访问服务器网络异常!请稍后...", ShadowToast.getTextOfLatestToast());
    }

    private static ApiController api() {
        return ApiFactory.getApiController();
    }

    /**
     * The most recent dialog shown, or null when none has been shown.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the latest popup to be a ProPopup with the message. */
    private void popup(String message) {
        // A dialog without prompt_content keeps the wait going instead of throwing on a missing
        // view.
        await(() -> dialog() != null && dialog().findViewById(R.id.prompt_content) != null
                && message.equals(text(dialog().getWindow().getDecorView(), R.id.prompt_content)));
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the next activity started, which must be of the given type. */
    private Intent opened(Activity from, Class<?> type) {
        // peek lets the wait poll without using up the intent; get then removes it, so the next
        // call sees the activity started after it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // Compares class names, so the check fails if some other activity was started first.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // First fragment of the given type, or null when the activity holds none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * Task numbers of the rows, in list order, so whole lists can be compared with equals.
     */
    private static List<String> nos(List<WxQhResponse> rows) {
        List<String> out = new ArrayList<>();
        for (WxQhResponse row : rows) out.add(row.task_no);
        return out;
    }
}
