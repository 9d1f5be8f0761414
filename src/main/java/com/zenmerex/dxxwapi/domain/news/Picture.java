/*
 * Serializable picture record whose one-letter fields u, t and d sit behind accessors named url,
 * title and summary. Each accessor reads or writes exactly one field, with no conversion.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;

/**
 * 图片
 */
public class Picture implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form matched across builds, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4467704005490244220L;

    // 字段名即数据中的键名：u 地址，t 标题，d 描述
    private String u;
    private String t;
    private String d;

    public String getUrl() {
        return u;
    }

    public void setUrl(String url) {
        this.u = url;
    }

    public String getTitle() {
        return t;
    }

    public void setTitle(String title) {
        this.t = title;
    }

    public String getSummary() {
        return d;
    }

    public void setSummary(String summary) {
        this.d = summary;
    }
}
