/*
 * Holds one record: id, a long atime value, money string and info.
 */
package com.ixtato.clouder.model;

public class InComeResponse {

    public String id;
    public long atime;
    public String money;
    public String info;

}
