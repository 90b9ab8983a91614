/*
 * Banner entry holder: type, id, link and image URL strings, integer source.
 */
package com.ixtato.clouder.model;

public class IndexBannerResponse {

    public String type;
    public String id;
    public String link_url;
    public String img_url;
    public int source;
}
