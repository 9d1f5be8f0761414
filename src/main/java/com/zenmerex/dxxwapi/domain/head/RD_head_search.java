/*
 * Carries the ResClue results of a keyword search. getList meets IRD_List so shared list code can
 * consume it, and it stays null until setList assigns a list.
 */
package com.zenmerex.dxxwapi.domain.head;

import com.zenmerex.dxxwapi.IRD_List;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 关键字搜索 返回数据实体
 */
public class RD_head_search implements Serializable, IRD_List {
    private ArrayList<ResClue> list;

    @Override
    public ArrayList<ResClue> getList() {
        return list;
    }

    public void setList(ArrayList<ResClue> list) {
        this.list = list;
    }
}
