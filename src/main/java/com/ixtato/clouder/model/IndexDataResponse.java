/*
 * Adds an is_bank flag, note text and banner list to UsrResponse's fields.
 */
package com.ixtato.clouder.model;

import java.util.List;

public class IndexDataResponse extends UsrResponse {

    public boolean is_bank;
    public String note;
    public List<IndexBannerResponse> banner;

}
