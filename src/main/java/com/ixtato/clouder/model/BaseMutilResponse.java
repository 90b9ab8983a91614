/*
 * Extends the generic response envelope with a second payload field, list, of type M.
 */
package com.ixtato.clouder.model;

public class BaseMutilResponse<T, M> extends BaseResponse<T> {

    public M list;

}
