/*
 * Centered dialog with a settable hint title and action handler. Setters store their values and
 * also update the views once onCreate has found them, so they work before or after showing.
 * Without a custom listener, the action starts UsrWeixinActivity and dismisses.
 */
package com.ixtato.clouder.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixtato.clouder.R;
import com.ixtato.clouder.ui.user.UsrWeixinActivity;

public class WeiXinPopup extends CenterPopupView {

    private String title;
    private View.OnClickListener listener;

    private TextView titleView;
    private View actionView;

    public WeiXinPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.view_popup_back).setOnClickListener(v -> dismiss());
        titleView = findViewById(R.id.popup_bind_weixin_hint);
        actionView = findViewById(R.id.popup_bind_weixin_action);

        if (title != null) {
            titleView.setText(title);
        }
        if (listener != null) {
            actionView.setOnClickListener(listener);
        } else {
            // The default action opens UsrWeixinActivity and then dismisses; a custom listener
            // must call dismiss itself if the dialog should close.
            actionView.setOnClickListener(v -> {
                getContext().startActivity(new Intent(getContext(), UsrWeixinActivity.class));
                dismiss();
            });
        }
    }

    public WeiXinPopup setTitle(String title) {
        this.title = title;
        if (titleView != null)
            titleView.setText(title);
        return this;
    }

    /**
     * Called after onCreate with null, this clears the click handler rather than restoring the
     * default launch.
     */
    public WeiXinPopup setAction(View.OnClickListener listener) {
        this.listener = listener;
        if (actionView != null)
            actionView.setOnClickListener(listener);
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_bind_weixin;
    }

}
