/*
 * Data holder for an integer code plus sign and phone strings.
 */
package com.ixtato.clouder.model;

public class CheckCodeResponse {

    public int code;
    public String sign;
    public String phone;

}
