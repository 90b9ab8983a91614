/*
 * Base activity that places every subclass layout beneath a toolbar. setContentView builds a
 * vertical LinearLayout holding the toolbar from getLayoutBar, followed by the inflated page, and
 * passes it to the base class. beforeInit then wires the back button to onBackPressed and caches
 * the title view. The setTitle and setTitleColor overrides therefore need beforeInit to have run
 * first, or titleView is still null. Subclasses can swap the toolbar by overriding getLayoutBar,
 * getBackID and getTitleID, as long as the new layout holds views with the returned IDs.
 */
package com.ixtato.clouder.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynevel.android.base.BaseActivity;
import com.ixtato.clouder.R;

public abstract class BaseBarActivity extends BaseActivity {
    protected View tagetView;
    private TextView titleView;

    @Override
    protected void setContentView(int layoutResID, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater layoutInflater = getLayoutInflater();
        layout.addView(layoutInflater.inflate(getLayoutBar(), layout, false));
        // Inflating against the LinearLayout without attaching keeps the page root's layout params
        // valid for its parent. tagetView lets subclasses reach the page root apart from the
        // toolbar.
        tagetView = layoutInflater.inflate(layoutResID, layout, false);
        layout.addView(tagetView);
        super.setContentView(layout, savedInstanceState);
    }

    public View getTagetView() {
        return tagetView;
    }

    public int getLayoutBar() {
        return R.layout.toolbar_main;
    }

    public int getBackID() {
        return R.id.toolbar_action_back;
    }

    public int getTitleID() {
        return R.id.toolbar_title;
    }

    @Override
    public void beforeInit() {
        // If the toolbar layout lacks the back ID, findViewById returns null and this line throws.
        findViewById(getBackID()).setOnClickListener(v -> onBackPressed());
        titleView = (TextView) findViewById(getTitleID());
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    @Override
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
}
