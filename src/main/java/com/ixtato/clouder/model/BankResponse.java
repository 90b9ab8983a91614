/*
 * Plain data holder pairing a bank id string with a name string.
 */
package com.ixtato.clouder.model;

public class BankResponse {

    public String id;
    public String name;

}
