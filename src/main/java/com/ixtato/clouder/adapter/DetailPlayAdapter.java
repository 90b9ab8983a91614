package com.ixtato.clouder.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.ms.banner.Banner;
import com.ixtato.clouder.BannerDetailHolder;
import com.ixtato.clouder.R;
import com.ixtato.clouder.model.DetailResponse;
import com.ixtato.clouder.util.Util;

/**
 * Binds step rows with a step number, text and images. Depending on intro_img_count, the images go
 * either into a non-auto-playing Banner paged by BannerDetailHolder or into a single ImageView.
 * The ImageView opens an XPopup full-size viewer on tap. Steps with no images hide both views.
 */
public class DetailPlayAdapter extends BaseQuickAdapter<DetailResponse.StepBean, BaseViewHolder> {

    public DetailPlayAdapter() {
        super(R.layout.item_detial_play);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DetailResponse.StepBean item) {

        holder.setText(R.id.item_detail_order, item.getStep_num())
                .setText(R.id.item_detail_play_content, item.getIntro_font());

        if (item.getIntro_img() != null && item.getIntro_img().size() > 0) {

            // The choice reads intro_img_count, not the list size. Any count other than 1 uses the
            // banner, even when the list holds a single entry.
            if (item.getIntro_img_count() != 1) {

                // Hides the single-image layout so that a reused row shows only the banner.
                holder.setGone(R.id.item_detail_play_image_info_layout, false);
                Banner banner = holder.getView(R.id.item_detail_play_banner);
                banner.setVisibility(View.VISIBLE);

                banner.setAutoPlay(false)
                        .setPages(item.getIntro_img(), new BannerDetailHolder(banner, item.getIntro_img()))
                        .start();
                banner.updateBannerStyle(0);
            } else {
                // Hides the banner so that a reused row shows only the single image.
                holder.setGone(R.id.item_detail_play_banner, false);
                holder.setGone(R.id.item_detail_play_image_info_layout, true);
                ImageView imageView = holder.getView(R.id.item_detail_play_image);
                // One converted path is shared by Glide and the viewer, so both show the same URL.
                String path = Util.getImageHttp(item.getIntro_img().get(0));
                Glide.with(mContext).load(path)
                        .into(imageView);
                holder.setOnClickListener(R.id.item_detail_play_image, v -> {
                    new XPopup.Builder(mContext)
                            .asImageViewer(imageView, path, false, -1, -1, 0, true, new ImageLoader())
                            .show();
                });
            }
        } else {
            // A reused row may still show the images of the step it showed before.
            holder.setGone(R.id.item_detail_play_banner, false)
                    .setGone(R.id.item_detail_play_image_info_layout, false);
        }
    }
}
