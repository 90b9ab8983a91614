/*
 * Holds task id strings, code and image URLs, and two long values, sy and out_time.
 */
package com.ixtato.clouder.model;

public class WxDetailResponse {

    public String id;
    public String task_no;
    public String code_url;
    public String qr_code;
    public String upload_img;
    public long sy;
    public long out_time;

}
