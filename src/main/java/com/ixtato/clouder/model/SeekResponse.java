/*
 * Pairs a long atime value with a phone string.
 */
package com.ixtato.clouder.model;

public class SeekResponse {

    public long atime;
    public String phone;

}
