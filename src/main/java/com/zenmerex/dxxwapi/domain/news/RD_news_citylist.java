/*
 * Carries the ResCity list of a city list response. getList hands back the stored list itself, or
 * null before setList has run.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市列表 返回数据实体
 */
public class RD_news_citylist implements Serializable {


    private ArrayList<ResCity> list;


    /**
     * 地名ID列表
     */
    public ArrayList<ResCity> getList() {
        return list;
    }

    public void setList(ArrayList<ResCity> list) {
        this.list = list;
    }

}
