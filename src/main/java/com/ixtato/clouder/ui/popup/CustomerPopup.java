/*
 * Centered XPopup dialog that loads a fixed remote image into its icon view with Glide. Tapping
 * the icon opens XPopup's image viewer on the same URL, and tapping the action view dismisses the
 * dialog. Width is capped at 70% of the window unless popupInfo sets a maxWidth.
 */
package com.ixtato.clouder.ui.popup;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.ixtato.clouder.R;
import com.ixtato.clouder.adapter.ImageLoader;

public class CustomerPopup extends CenterPopupView {

    public CustomerPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        ImageView imageView = findViewById(R.id.popup_customer_icon);
        Glide.with(getContext()).load("https://cdn.app.example/image/customer.png").into(imageView);
        findViewById(R.id.popup_customer_action).setOnClickListener(v -> dismiss());
        // The viewer is anchored on imageView and repeats the identical URL string; keep both
        // literals in sync when changing the image.
        imageView.setOnClickListener(v -> new XPopup.Builder(getContext())
                .asImageViewer(imageView, "https://cdn.app.example/image/customer.png", false,
                        -1, -1, 0, true, new ImageLoader()).show());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_customer;
    }

    @Override
    protected int getMaxWidth() {
        // Example: on a 1080 px wide window, maxWidth 0 gives (int)(1080 * 0.7) = 756 px; any
        // nonzero maxWidth wins.
        return popupInfo.maxWidth == 0 ? (int) (XPopupUtils.getWindowWidth(getContext()) * .7f) : popupInfo.maxWidth;
    }
}
