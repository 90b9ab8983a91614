/*
 * Holder for three strings: url, code and imgUrl.
 */
package com.ixtato.clouder.model;

public class InvitationImgResponse {

    public String url;
    public String code;
    public String imgUrl;

}
