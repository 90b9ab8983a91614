/*
 * Tests DetailPlayActivity against the Server's tasks 101, 201 and 999. Its list holds an intro
 * row, step rows that show one image or a banner, and a footer with the link button, info fields,
 * screenshot uploads and the submit button. Each test opens a task after login and waits for a
 * known text, then finds rows by adapter position. The reuse checks replace an item in an
 * adapter's data and rebind an existing holder by hand, to show that nothing from the old item
 * stays behind.
 */
package com.ixtato.clouder.ui.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixtato.clouder.AppTesting;
import com.ixtato.clouder.R;
import com.ixtato.clouder.WebBrowserActivity;
import com.ixtato.clouder.adapter.DetailFooterInfoAdapter;
import com.ixtato.clouder.adapter.DetailFooterStepAdapter;
import com.ixtato.clouder.adapter.DetailPlayAdapter;
import com.ixtato.clouder.app.ApiFactory;
import com.ixtato.clouder.model.DetailResponse;
import com.ixtato.clouder.model.TrialResponse;
import com.ixtato.clouder.model.UpdateInfoReq;
import com.ms.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The very tall screen keeps every row of the detail list laid out, so row(activity, n) finds a
 * holder for each position used.
 */
@Config(qualifiers = "h3000dp")
public class DetailPlayActivityTest extends AppTesting {

    /**
     * Logs in, opens the task id and waits until the given text shows, which marks the detail as
     * loaded.
     */
    private DetailPlayActivity open(String id, String shown) {
        login();
        DetailPlayActivity activity = start(DetailPlayActivity.class, new Intent().putExtra("id", id));
        await(() -> texts(activity).contains(shown));
        return activity;
    }

    private static List<String> popupTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static View row(Activity activity, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and this
        // then throws; the tall screen qualifier keeps all rows laid out.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void taskDetailUploadsScreenshotAndSubmitsOrder() throws Exception {
        // Storage permissions are granted up front, so the add tile goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailPlayActivity activity = open("101", "2.50");
        // The rules, the step line and the footer labels each appear as separate texts, including
        // their newlines.
        assertTrue(texts(activity).containsAll(Arrays.asList("\n1、新用户才可参与\n2、试玩满3分钟\n",
                "\n*步骤:下载-注册-试玩", "下载并注册", "上传信息", "上传截图", "上传试玩截图")));
        // In row 3, the footer, child 0 holds the link button, child 1 the info list, child 2 the
        // screenshot list, and the last child the submit button.
        ViewGroup footer = (ViewGroup) row(activity, 3);
        footer.getChildAt(0).findViewById(R.id.detail_btn).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        // Task 101's link button opens WebBrowserActivity with the task's url as the url extra.
        assertEquals("https://task.example/101", web.getStringExtra("url"));

        EditText info = footer.findViewById(R.id.usr_phone_set);
        assertEquals("游戏ID", info.getHint().toString());
        View add = footer.findViewById(R.id.item_step_add);
        // The add tile starts a GET_CONTENT picker for a result.
        add.performClick();
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A small file is written into the cache directory, so the picked Uri points at a real
        // file.
        File shot = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Delivers the file to the activity as the picker's result, which starts the upload.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful upload the add tile is hidden.
        assertEquals(View.GONE, add.getVisibility());

        // The last footer child holds the submit button.
        footer.getChildAt(footer.getChildCount() - 1).findViewById(R.id.detail_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && popupTexts().contains("提交成功，请等待审核"));
        // The order list the server returns for these arguments now starts with this task, which
        // shows that the submission reached the server.
        TrialResponse order = ApiFactory.getApiController().trialList(1, 1, "2").blockingFirst().data.data.get(0);
        assertEquals("星际农场 试玩3分钟", order.title);

        // Swaps step 0 for a new bean that copies only img from the old one, then rebinds the
        // existing holder, so nothing the holder showed for the upload may carry over.
        DetailFooterStepAdapter steps = activity.getStepAdapter();
        DetailResponse.StepimgBean other = new DetailResponse.StepimgBean();
        other.img = steps.getData().get(0).img;
        steps.getData().set(0, other);
        RecyclerView stepList = footer.getChildAt(2).findViewById(R.id.footer_detail_new_recycler);
        steps.onBindViewHolder((BaseViewHolder) stepList.findViewHolderForAdapterPosition(0), 0);
        // After the rebind the add tile shows again and the icon has no drawable.
        assertEquals(View.VISIBLE, add.getVisibility());
        assertNull(((ImageView) footer.findViewById(R.id.item_step_icon)).getDrawable());
    }

    @Test
    public void reusedRowsShowOnlyTheirOwnStep() {
        DetailPlayActivity activity = open("101", "2.50");
        // Row 1 is a step with one image, and row 2 is a step with several images shown as a
        // banner.
        View single = row(activity, 1), banner = row(activity, 2);
        assertTrue(single.findViewById(R.id.item_detail_play_image).isShown());
        assertFalse(single.findViewById(R.id.item_detail_play_banner).isShown());
        assertTrue(banner.findViewById(R.id.item_detail_play_banner).isShown());
        assertFalse(banner.findViewById(R.id.item_detail_play_image).isShown());

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        DetailPlayAdapter adapter = (DetailPlayAdapter) list.getAdapter();
        DetailResponse.StepBean bare = new DetailResponse.StepBean();
        bare.step_num = "3";
        bare.intro_img = new ArrayList<>();
        // Puts a step with no images at data index 1, which the test relies on being what adapter
        // position 2 shows, then rebinds that holder.
        adapter.getData().set(1, bare);
        adapter.onBindViewHolder((BaseViewHolder) list.findViewHolderForAdapterPosition(2), 2);
        // With no images, neither the banner nor the single image may stay visible from the
        // previous bind.
        assertFalse(banner.findViewById(R.id.item_detail_play_banner).isShown());
        assertFalse(banner.findViewById(R.id.item_detail_play_image).isShown());

        ViewGroup footer = (ViewGroup) row(activity, 3);
        EditText info = footer.findViewById(R.id.usr_phone_set);
        // Text typed for the old info item must be cleared when the holder is bound to a new item.
        info.setText("A1");
        DetailFooterInfoAdapter infos = activity.getFooterInfoAdapter();
        infos.getData().set(0, new UpdateInfoReq("QQ"));
        RecyclerView infoList = footer.getChildAt(1).findViewById(R.id.footer_detail_new_recycler);
        infos.onBindViewHolder((BaseViewHolder) infoList.findViewHolderForAdapterPosition(0), 0);
        assertEquals("", info.getText().toString());
    }

    @Test
    public void introTakesThePlaceOfTheLinkAndTaskWithoutUploadsHasNoUploadFooters() {
        DetailPlayActivity activity = open("201", "1.00");
        ViewGroup footer = (ViewGroup) row(activity, 1);
        // Task 201 has no uploads, so its footer holds only the button child and the submit child.
        assertEquals(2, footer.getChildCount());
        // For this task the first button shows the intro text in a popup and starts no activity.
        footer.getChildAt(0).findViewById(R.id.detail_btn).performClick();
        settle();
        assertTrue(popupTexts().contains("在个人中心绑定微信即可"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownTaskShowsTheErrorViewOnly() {
        // For the unknown id 999 the screen shows its retry text and a popup with the server's
        // message.
        DetailPlayActivity activity = open("999", "加载失败，点击重试");
        assertTrue(popupTexts().contains("任务不存在"));
        // The submit label never shows, because the task detail never loaded.
        assertFalse(texts(activity).contains("提交审核"));
    }

    @Test
    public void backAsksWhyAndConfirmLeaves() {
        // The activity is opened without an id, since only the back handling is checked.
        DetailPlayActivity activity = start(DetailPlayActivity.class);
        activity.onBackPressed();
        settle();
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(popup).contains("不想玩了"));
        // Back does not finish the activity at once; it only opens a confirm popup.
        assertFalse(activity.isFinishing());
        popup.findViewById(R.id.tanchuang_confirm).performClick();
        // Confirming in the popup finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagingTheViewerMovesTheStepBanner() {
        DetailPlayActivity activity = open("101", "2.50");
        Banner banner = row(activity, 2).findViewById(R.id.item_detail_play_banner);
        assertEquals(0, banner.getViewPager().getCurrentItem());
        // Clicking the first banner page opens a viewer dialog whose first content child holds a
        // ViewPager.
        banner.getViewPager().getChildAt(0).performClick();
        ViewGroup viewer = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0);
        ((ViewPager) viewer.getChildAt(0)).setCurrentItem(1);
        // Paging the viewer to item 1 moves the row's banner to the same page.
        assertEquals(1, banner.getViewPager().getCurrentItem());
    }
}
