/*
 * Envelope whose data is IndexDataResponse; list and new_hand are both List<IndexListResponse>.
 */
package com.ixtato.clouder.model;

import java.util.List;

public class IndexResponse extends BaseMutilResponse<IndexDataResponse, List<IndexListResponse>> {

    public List<IndexListResponse> new_hand;

}
