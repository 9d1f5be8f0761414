/*
 * Holds the ResInformation entries of a focus carousel response in field focus, with a plain
 * getter and setter that return null until set.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 幻轮列表 返回数据实体
 */
public class RD_news_focus implements Serializable {
    private ArrayList<ResInformation> focus;

    public ArrayList<ResInformation> getFocus() {
        return focus;
    }

    public void setFocus(ArrayList<ResInformation> focus) {
        this.focus = focus;
    }

}
