/*
 * Centered prompt dialog showing one text message. setContent stores the text and also writes it
 * to the view once onCreate has found that view, and onCreate applies any stored value. So content
 * can be set before or after the dialog is shown.
 */
package com.ixtato.clouder.ui.popup;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.ixtato.clouder.R;

public class ProPopup extends CenterPopupView {

    String content;
    TextView contentView;

    public ProPopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        findViewById(R.id.view_popup_back).setOnClickListener(v -> dismiss());
        contentView = findViewById(R.id.prompt_content);
        // Null content leaves the layout's default text, whereas setContent(null) would show the
        // text "null" because of the string concatenation.
        if (content != null)
            contentView.setText("" + content);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_prompt;
    }

    @Override
    protected int getMaxWidth() {
        // On a 1000 px window with no maxWidth: (int)(1000 * .75f) = 750 px.
        return popupInfo.maxWidth == 0 ? (int) (XPopupUtils.getWindowWidth(getContext()) * .75f) : popupInfo.maxWidth;
    }

    public ProPopup setContent(String content) {
        this.content = content;
        if (contentView != null)
            contentView.setText("" + content);
        return this;
    }
}
