/*
 * Builds each home-page banner page as a padded, stretched image and routes taps: with no saved
 * token the user is sent to LoginActivity, otherwise TempActivity opens with a picture chosen from
 * the banner's link_url.
 */
package com.ixtato.clouder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;
import com.cynevel.android.core.util.SPUtil;
import com.ixtato.clouder.model.IndexBannerResponse;
import com.ixtato.clouder.ui.TempActivity;
import com.ixtato.clouder.ui.security.LoginActivity;
import com.ixtato.clouder.util.Util;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 首页轮播组件
 */
public class BannerMainHolder implements BannerViewHolder<IndexBannerResponse> {

    @Override
    public View createView(Context context, int position, IndexBannerResponse bannerResponse) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 12dp padding on the left and right, 7dp on top and none at the bottom, converted to
        // pixels for the current screen.
        imageView.setPadding(UIUtil.dip2px(context, 12), UIUtil.dip2px(context, 7), UIUtil.dip2px(context, 12), 0);
        // FIT_XY stretches the image to fill the padded area without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context)
                .load(Util.getImageHttp(bannerResponse.img_url))
                .into(imageView);
        imageView.setOnClickListener(v -> {
            // A missing or empty stored token counts as logged out.
            if (TextUtils.isEmpty((String) SPUtil.getInstance().get("token", ""))) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                Intent intent = new Intent(context, TempActivity.class);
                // The first keyword that matches wins, so a link containing both "yqq" and
                // "shoutu" shows the yqq picture; a link with neither keyword opens nothing.
                if (bannerResponse.link_url.contains("yqq")) {
                    intent.putExtra("mid", R.mipmap.pic_temp_yq);
                    context.startActivity(intent);
                } else if (bannerResponse.link_url.contains("shoutu")) {
                    intent.putExtra("mid", R.mipmap.pic_makestudents);
                    // Starts a copy of the intent built above, which carries the same extra.
                    context.startActivity(new Intent(intent));
                }
            }
        });
        return imageView;
    }
}
