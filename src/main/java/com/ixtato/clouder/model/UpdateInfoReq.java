/*
 * Request holder; the constructor sets info only, leaving text and code null.
 */
package com.ixtato.clouder.model;

public class UpdateInfoReq {

    public String info;
    public String text;
    public String code;

    public UpdateInfoReq(String info) {
        this.info = info;
    }

}
