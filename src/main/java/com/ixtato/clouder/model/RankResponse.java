/*
 * Holds phone, num and price, all as strings, for one entry.
 */
package com.ixtato.clouder.model;

public class RankResponse {

    public String phone;
    public String num;
    public String price;

}
