/*
 * Centered update dialog configured through setInfo before it is shown, because onCreate reads
 * statue, url and content when the view is built. The confirm view opens url through a browser
 * chooser and then dismisses unless statue is 3; with no url it just dismisses. Content lines are
 * joined with no separator into one text view, which is hidden when the list is null or empty.
 */
package com.ixtato.clouder.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.ixtato.clouder.R;

import java.util.List;

public class UpdatePopup extends CenterPopupView {

    private int statue;
    private String url;
    private List<String> content;

    public UpdatePopup(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {

        findViewById(R.id.update_confirm).setOnClickListener(v -> {
            // A null or empty url skips building the Intent entirely, so Uri.parse never sees a
            // null.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                getContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
                // status 3 keeps the popup open
                if (statue != 3) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        });

        TextView contentView = findViewById(R.id.update_content);
        if (content != null && !content.isEmpty()) {
            contentView.setVisibility(VISIBLE);
            // Example: ["a", "b"] renders as "ab", so any line breaks must already be inside the
            // strings.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < content.size(); i++) {
                sb.append(content.get(i));
            }
            contentView.setText(sb.toString());
        } else {
            contentView.setVisibility(GONE);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_update;
    }

    @Override
    protected int getMaxWidth() {
        return popupInfo.maxWidth == 0 ? (int) (XPopupUtils.getWindowWidth(getContext()) * .7f) : popupInfo.maxWidth;
    }

    /**
     * Call this before show(); values set later are not pushed to an already-created view.
     */
    public UpdatePopup setInfo(int statue, String url, List<String> content) {
        this.statue = statue;
        this.url = url;
        this.content = content;
        return this;
    }
}
