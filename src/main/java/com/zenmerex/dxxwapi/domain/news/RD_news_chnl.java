/*
 * Holds a list of ResChannel entries behind a getter; no setter is declared, and getList returns
 * null while the field is unset.
 */
package com.zenmerex.dxxwapi.domain.news;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 栏目信息 返回数据实体
 */
public class RD_news_chnl implements Serializable {


    private ArrayList<ResChannel> list;

    public ArrayList<ResChannel> getList() {
        return list;
    }


}
