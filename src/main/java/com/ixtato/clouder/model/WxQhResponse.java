/*
 * Row holder with status, price text, area and two long values. The nested WxQhPage is a
 * Serializable pair of int w and string d, while the outer class itself does not implement
 * Serializable.
 */
package com.ixtato.clouder.model;

import java.io.Serializable;

public class WxQhResponse {

    public int status;
    public String atime;
    public String price_show;
    public String id;
    public long sy;
    public long out_time;
    public String area;
    public String task_no;

    public static class WxQhPage implements Serializable {

        public int w;
        public String d;

    }


}
