/*
 * One notice with id, title, content and an atime number; only title and atime have getters.
 */
package com.ixtato.clouder.model;

public class NoticeDataResponse {

    public String id;
    public String title;
    public String content;
    public long atime;

    public String getTitle() {
        return title;
    }

    public long getAtime() {
        return atime;
    }
}
