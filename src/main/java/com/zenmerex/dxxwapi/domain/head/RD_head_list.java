/*
 * Wraps the list of ResClue items in a headline list response. getList implements IRD_List, so
 * generic list handling can read it; it returns null until setList is called.
 */
package com.zenmerex.dxxwapi.domain.head;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 头条列表 返回数据实体
 */
public class RD_head_list implements Serializable, IRD_List {
    private ArrayList<ResClue> list;

    @Override
    public ArrayList<ResClue> getList() {
        return list;
    }

    public void setList(ArrayList<ResClue> list) {
        this.list = list;
    }
}
