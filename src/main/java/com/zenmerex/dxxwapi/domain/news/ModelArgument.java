/*
 * Plain serializable holder for three argument values: a url string, an int repcount and a long
 * id. A field that is never set reads back as null, 0 or 0 through its getter.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 参数数据
 */

public class ModelArgument implements Serializable {
    private String url;
    private int repcount;
    private long id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRepcount() {
        return repcount;
    }

    public void setRepcount(int repcount) {
        this.repcount = repcount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
