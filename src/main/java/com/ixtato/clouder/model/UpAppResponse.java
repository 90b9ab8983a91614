/*
 * Holds an int status, a url and a list of content strings, the same shapes UpdatePopup.setInfo
 * takes.
 */
package com.ixtato.clouder.model;

import java.util.List;

public class UpAppResponse {

    public String url;
    public int status;
    public List<String> content;

}
