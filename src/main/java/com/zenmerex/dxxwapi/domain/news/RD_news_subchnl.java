/*
 * Holds the ResChannel list of a subscribed-channels response in field channels, with a plain
 * getter and setter.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订阅栏目 返回数据实体
 */
public class RD_news_subchnl implements Serializable {
    private ArrayList<ResChannel> channels;

    /**
     * 频道
     */
    public ArrayList<ResChannel> getChannels() {
        return channels;
    }

    public void setChannels(ArrayList<ResChannel> channels) {
        this.channels = channels;
    }

}
