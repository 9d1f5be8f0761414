/*
 * Carries the ResInformation entries of a home list response, together with the channel id and the
 * pull-down refresh time that go with them. getList implements IRD_List for generic list handling.
 */
package com.zenmerex.dxxwapi.domain.news;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主页列表 返回数据实体
 */
public class RD_news_list implements Serializable, IRD_List {
    private ArrayList<ResInformation> list;

    /**
     * Both fields start at 0 and "" instead of null, so their getters give a usable value even
     * when nothing has been set.
     */
    private long dateDownTime = 0;
    private String channelId = "";

    @Override
    public ArrayList<ResInformation> getList() {
        return list;
    }

    public void setList(ArrayList<ResInformation> list) {
        this.list = list;
    }


    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public long getDateDownTime() {
        return dateDownTime;
    }

    /**
     * 设置下拉刷新时间
     *
     * @param dateDownTime
     */
    public void setDateDownTime(long dateDownTime) {
        this.dateDownTime = dateDownTime;
    }
}
