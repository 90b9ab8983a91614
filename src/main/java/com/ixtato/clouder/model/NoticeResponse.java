package com.ixtato.clouder.model;

/**
 * A page of notices, read from data like PageResponse.
 */
public class NoticeResponse extends PageResponse<NoticeDataResponse> {
}
