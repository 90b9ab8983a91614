/*
 * Row model for a cash list: title and content text with content styling (color, size), plus an
 * int type and an optional icon click handler. The two setters return this, so they can be chained
 * after the four-argument constructor, which leaves type at 0 and the handler null.
 */
package com.ixtato.clouder.model;

import android.view.View;

public class CashItemBean {

    public String title;
    public String content;
    public int type;
    public int contentColor;
    public float contentSize;
    public View.OnClickListener iconClickListener;

    public CashItemBean() {
    }

    public CashItemBean(String title, String content, int contentColor, float contentSize) {
        this.title = title;
        this.content = content;
        this.contentColor = contentColor;
        this.contentSize = contentSize;
    }

    public CashItemBean setIconClickListener(View.OnClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
        return this;
    }

    public CashItemBean setType(int type) {
        this.type = type;
        return this;
    }
}
