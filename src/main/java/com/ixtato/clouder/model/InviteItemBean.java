/*
 * Item model built in one step from a title string, a content string and an int iconId.
 */
package com.ixtato.clouder.model;

public class InviteItemBean {

    public String title;
    public String content;
    public int iconId;

    public InviteItemBean(String title, String content, int iconId) {
        this.title = title;
        this.content = content;
        this.iconId = iconId;
    }

}
