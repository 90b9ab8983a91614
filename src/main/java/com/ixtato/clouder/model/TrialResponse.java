/*
 * Record holder: reason, commission, title and price_release strings; add_time long; status and
 * task_type ints.
 */
package com.ixtato.clouder.model;

public class TrialResponse {

    public String reason;
    public String commission;
    public long add_time;
    public int status;
    public String title;
    public int task_type;

    public String price_release;

}
