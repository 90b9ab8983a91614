/*
 * Holder for one list item; every field, commission and counts included, is a String.
 */
package com.ixtato.clouder.model;

public class IndexListResponse {

    public String id;
    public String logo;
    public String tag;
    public String title;
    public String num_surplus;
    public String commission;
    public String kc;

}
