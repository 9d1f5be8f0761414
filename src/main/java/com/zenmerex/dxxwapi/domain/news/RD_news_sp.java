/*
 * Wraps one Special topic and presents its entries as the IRD_List list. The list is read through
 * the Special rather than stored separately.
 */
package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题数据 返回数据实体
 */
public class RD_news_sp implements Serializable, IRD_List {

    /**
     * 返回：专题
     */

    private Special data;


    public Special getData() {
        return data;
    }

    public void setData(Special data) {
        this.data = data;
    }

    @Override
    public List<ResInformation> getList() {

        // When data is null, a new empty list is returned on every call, so generic list code gets
        // a list instead of null.
        return data == null ? new ArrayList<ResInformation>() : data.getList();
    }
}
