/*
 * Generic response envelope: integer status code, message text and a payload of type T.
 */
package com.ixtato.clouder.model;

public class BaseResponse<T> {

    public int statusCode;
    public String message;
    public T data;

}
