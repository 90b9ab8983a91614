package com.ixtato.clouder.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.cynevel.android.core.util.ToastUtil;
import com.cynevel.android.rx.RxManager;
import com.ixtato.clouder.PhotoHelper;
import com.ixtato.clouder.R;
import com.ixtato.clouder.app.ApiController;
import com.ixtato.clouder.app.ApiFactory;
import com.ixtato.clouder.model.DetailResponse;
import com.ixtato.clouder.util.Util;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Shows a detail's step images, each with optional intro text, a full-size viewer on tap and an
 * add button for uploading a photo for that step. Tapping add registers a listener on the shared
 * PhotoHelper, which also opens the picker. The picked file is compressed with Luban, encoded as a
 * base64 data URL and sent by uploadImg with the step's id. The returned data is stored in the
 * bean's iconPath, which convert reads on each later bind. The host must forward activity results
 * to the same PhotoHelper for this chain to start.
 */
public class DetailFooterStepAdapter extends BaseQuickAdapter<DetailResponse.StepimgBean, BaseViewHolder> {

    /**
     * Shared with the host; each add tap replaces its listener, so the next pick uploads for the
     * step tapped last.
     */
    private PhotoHelper photoHelper;
    RxManager rxManager;

    public DetailFooterStepAdapter(List<DetailResponse.StepimgBean> data, PhotoHelper photoHelper, RxManager rxManager) {
        super(R.layout.item_step, data);
        this.photoHelper = photoHelper;
        this.rxManager = rxManager;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DetailResponse.StepimgBean item) {

        // TextUtils.isEmpty also covers null, so a missing intro hides the text view instead of
        // leaving a reused row's old text.
        if (!TextUtils.isEmpty(item.getIntro())) {
            helper.setText(R.id.item_step_content, item.getIntro());
            helper.setGone(R.id.item_step_content, true);
        } else {
            helper.setGone(R.id.item_step_content, false);
        }
        ImageView imageView = helper.getView(R.id.item_step_img);

        Glide.with(mContext)
                .load(Util.getImageHttp(item.getImg()))
                .centerCrop()
                .into(imageView);

        imageView.setOnClickListener(v -> {
            new XPopup.Builder(mContext)
                    .asImageViewer(imageView, item.getImg(), false, -1, -1, 0, false, new ImageLoader())
                    .show();
        });

        // A reused row shows this step's own upload, or the add button when it has none.
        helper.setGone(R.id.item_step_add, TextUtils.isEmpty(item.iconPath));
        Glide.with(mContext).load(item.iconPath).into((ImageView) helper.getView(R.id.item_step_icon));

        // Holder and bean are passed on so that the upload callback can check later whether this
        // row still shows the same step.
        helper.setOnClickListener(R.id.item_step_add, v -> {
            choosePhoto(helper, item);
        });
    }

    private void choosePhoto(BaseViewHolder holder, DetailResponse.StepimgBean imgBean) {
        // The picker allows one image, so list.get(0) is the choice. Luban leaves files under 200
        // KB uncompressed.
        photoHelper.setPhotoListener(list -> Luban.with(mContext)
                .load(list.get(0))
                .ignoreBy(200)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        String name = file.getName();

                        // Takes the text after the last dot: "a.jpg" gives "jpg". A name ending in
                        // a dot gives "", which falls back to "png". A name with no dot gives the
                        // whole name, because lastIndexOf returns -1 and substring starts at 0.
                        String typeString = name.substring(name.lastIndexOf(".") + 1);

                        if (TextUtils.isEmpty(typeString)) {
                            typeString = "png";
                        }

                        // Builds a data URL such as data:image/jpg;base64,… from the compressed
                        // file.
                        String dataUrl = String.format("data:image/%s;base64,%s", typeString, Util.imageToBase64(file));
                        //上传图片
                        rxManager.add(ApiFactory.getApiController().uploadImg(String.valueOf(imgBean.getId()), dataUrl), response -> {
                            // On success, while the row still shows this step, the add button is
                            // hidden and the local file is shown as the icon; the returned data is
                            // stored as iconPath. The server message is shown either way.
                            if (response.statusCode == ApiController.Companion.getSUCCESS()) {
                                // The holder may have been rebound to another step while the
                                // upload ran. Comparing its adapter position with the bean's index
                                // in the data limits the view update to a row that still shows
                                // this bean.
                                if (holder.getAdapterPosition() == getData().indexOf(imgBean)) {
                                    holder.setGone(R.id.item_step_add, false);
                                    Glide.with(mContext).load(file)
                                            .into((ImageView) holder.getView(R.id.item_step_icon));
                                }
                                imgBean.iconPath = response.data;
                            }
                            ToastUtil.showToast(response.message);
                        }, e -> ToastUtil.showToast("网络异常上传失败"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If compression fails, nothing is uploaded and iconPath stays as it was.
                        ToastUtil.showToast("图片压缩失败");
                    }
                }).launch(), mContext);
    }
}
