/*
 * Serializable user fields; money totals are strings and wx is an int, so callers convert or
 * compare them themselves.
 */
package com.ixtato.clouder.model;

import java.io.Serializable;

public class UsrResponse implements Serializable {

    public String phone;
    public int wx;
    public String money;
    public String today_money;
    public String total;
    public String total_money;
    public String wx_img;
    public String nickname;
}
