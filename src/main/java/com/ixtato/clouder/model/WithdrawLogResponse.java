/*
 * One withdrawal record: the amount as text, an atime number and a status code.
 */
package com.ixtato.clouder.model;

/**
 * status 1 is pending, 2 paid, anything else failed.
 */
public class WithdrawLogResponse {

    public String money;
    public long atime;
    public int status;

    public String getMoney() {
        return money;
    }

    public long getAtime() {
        return atime;
    }

    public int getStatus() {
        return status;
    }
}
