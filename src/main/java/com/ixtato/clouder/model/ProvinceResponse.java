/*
 * Serializable id-and-name pair, so instances can be put into a Bundle or Intent.
 */
package com.ixtato.clouder.model;

import java.io.Serializable;

public class ProvinceResponse implements Serializable {

    public String id;
    public String name;

}
