/*
 * Builds each banner page as a centre-cropped image loaded by Glide and, on tap, opens an XPopup
 * image viewer over all the URLs, starting at the tapped position. When the viewer changes page,
 * the banner jumps to the same index without animation and the viewer is given that page's image
 * as its source view.
 */
package com.ixtato.clouder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;
import com.ixtato.clouder.adapter.ImageLoader;
import com.ixtato.clouder.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图片组件，点击查看大图
 */
public class BannerDetailHolder implements BannerViewHolder<String> {
    /**
     * Its own copy of the URLs, so later changes to the caller's list do not reach the viewer.
     */
    private List<Object> datas = new ArrayList<>();
    /**
     * Kept for the viewer callback, which moves this banner's ViewPager to match the viewer page.
     */
    private Banner       banner;

    public BannerDetailHolder(Banner banner, List<String> urls) {
        this.datas.addAll(urls);
        this.banner = banner;
    }

    @Override
    public View createView(Context context, int position, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(context)
                .load(Util.getImageHttp(url))
                .centerCrop()
                .into(imageView);
        imageView.setOnClickListener(v -> {
            new XPopup.Builder(context).asImageViewer(imageView, position, datas, false, false, -1, -1, -1, true,
                    (popupView, viewerPosition) -> {
                        // The viewer's own page; the modulo keeps the index inside the list, e.g.
                        // page 5 with 3 URLs gives 2. An empty list would throw ArithmeticException.
                        int index = viewerPosition % datas.size();
                        banner.getViewPager().setCurrentItem(index, false);
                        popupView.updateSrcView((ImageView) banner.getViewPager().getChildAt(index));
                    }, new ImageLoader()).show();
        });
        return imageView;
    }
}
