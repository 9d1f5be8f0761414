/*
 * Holds the ResInformation results of a news search. getList meets IRD_List and returns null until
 * setList assigns a list.
 */
package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资讯搜索 返回数据实体
 */
public class RD_news_search implements Serializable, IRD_List {
    private ArrayList<ResInformation> list;

    @Override
    public ArrayList<ResInformation> getList() {
        return list;
    }

    public void setList(ArrayList<ResInformation> list) {
        this.list = list;
    }


}
